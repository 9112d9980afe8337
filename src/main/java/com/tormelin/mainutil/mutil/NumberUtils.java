package com.tormelin.mainutil.mutil;

import android.text.TextUtils;

/**
 * Lenient number parsing for values that come from urls and server data.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** Parses the trimmed text as an int; null, empty or non-numeric text gives defaultValue. */
    public static int parseInt(String text, int defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** True for a non-empty run of digits with an optional leading minus sign. */
    public static boolean isNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int start = text.charAt(0) == '-' ? 1 : 0;
        if (start == text.length()) {
            return false;
        }
        for (int i = start; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A Number gives its double value; anything else is parsed from its text, and null or
     * non-numeric values give 0.
     */
    public static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value == null) {
            return 0d;
        }
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }
}
