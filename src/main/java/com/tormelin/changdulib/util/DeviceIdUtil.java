package com.tormelin.changdulib.util;

/**
 * Checks on the id and text values the app reads from devices and urls.
 */
public final class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    /** Whether the text is null or has no characters. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
