package com.tormelin.changdulib.util;

/**
 * String checks.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** True for null, zero length, or only blanks. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
