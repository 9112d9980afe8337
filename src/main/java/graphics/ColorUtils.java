package graphics;

import android.content.res.ColorStateList;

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
}
