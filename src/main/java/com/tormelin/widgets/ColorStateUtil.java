package com.tormelin.widgets;

/**
 * Colour helpers.
 */
public final class ColorStateUtil {

    private ColorStateUtil() {
    }

    /** The colour with its alpha set to the fraction (0 to 1) given. */
    public static int withAlpha(int color, float alpha) {
        return (Math.round(alpha * 255) << 24) | (color & 0x00FFFFFF);
    }

    /** Text colours: normal, and the other one when selected. */
    public static android.content.res.ColorStateList createColorStateList(int normal, int selected) {
        return new android.content.res.ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selected, normal});
    }

    /** Same as createColorStateList: normal, and the other one when selected. */
    public static android.content.res.ColorStateList createSelectedColor(int normal, int selected) {
        return createColorStateList(normal, selected);
    }

    /** Same as createColorStateList: normal, and the other one when selected. */
    public static android.content.res.ColorStateList createSelector(int normal, int selected) {
        return createColorStateList(normal, selected);
    }
}
