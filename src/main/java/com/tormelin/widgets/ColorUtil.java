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
}
