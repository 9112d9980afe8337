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
}
