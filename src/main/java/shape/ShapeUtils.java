package shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * Shapes drawn in code for ad views: the call-to-action button's gradient, in the reader's dark
 * or light style. Callers set its corners and direction.
 */
public final class ShapeUtils {
    private static final int[] DARK = {0xFF8C5A2B, 0xFF6E3F1C};
    private static final int[] LIGHT = {0xFFFF9E42, 0xFFF2663A};

    private ShapeUtils() {
    }

    public static GradientDrawable createBackground(Context context, boolean dark) {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, (dark ? DARK : LIGHT).clone());
    }
}
