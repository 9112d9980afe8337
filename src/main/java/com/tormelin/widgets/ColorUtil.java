package com.tormelin.widgets;

/**
 * Colour arithmetic on packed ARGB ints.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /** color with its alpha scaled by alpha (0..1). */
    public static int withAlpha(int color, float alpha) {
        int a = Math.round((color >>> 24) * Math.max(0F, Math.min(1F, alpha)));
        return (a << 24) | (color & 0x00FFFFFF);
    }

    /** normal by default; selected while the view is selected, pressed, checked or activated (as DrawableUtils.createSelector). */
    public static android.content.res.ColorStateList createColorStateList(int normal, int selected) {
        return new android.content.res.ColorStateList(new int[][]{{android.R.attr.state_selected},
                {android.R.attr.state_pressed}, {android.R.attr.state_checked}, {android.R.attr.state_activated}, {}},
                new int[]{selected, selected, selected, selected, normal});
    }
}
