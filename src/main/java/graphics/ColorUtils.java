package graphics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;

/**
 * Colour helpers for views that change colour with their state.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** A text colour that is selectedColor while the view is selected and normalColor otherwise. */
    public static ColorStateList createColorStateList(int normalColor, int selectedColor) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };
        return new ColorStateList(states, new int[]{selectedColor, normalColor});
    }

    /** The text colour of the system's notification titles, for text in custom notification layouts. */
    public static int getNotificationTextColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(android.R.style.TextAppearance_Material_Notification_Title,
                new int[]{android.R.attr.textColor});
        try {
            return a.getColor(0, Color.BLACK);
        } finally {
            a.recycle();
        }
    }

    /** The colour with its alpha set to the fraction (0 to 1). */
    public static int withAlpha(int color, float alpha) {
        return (color & 0x00ffffff) | (Math.round(alpha * 255) << 24);
    }
}
