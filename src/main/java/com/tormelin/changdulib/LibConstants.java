package com.tormelin.changdulib;

/**
 * Keys shared by the app and its library code.
 */
public final class LibConstants {

    /** Version code the app ran with last time; the same key as {@link ChangduLib#KEY_STORED_VERSION}. */
    public static final String KEY_LAST_VERSION = ChangduLib.KEY_STORED_VERSION;

    private LibConstants() {
    }
}
