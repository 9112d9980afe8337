package com.tormelin.common;

/**
 * The app's display mode for reports: the primary (day) mode, or the secondary (night) mode.
 */
public final class ModeFlags {

    private static volatile boolean primary = true;

    private ModeFlags() {
    }

    public static boolean isPrimary() {
        return primary;
    }

    public static void setPrimary(boolean value) {
        primary = value;
    }
}
