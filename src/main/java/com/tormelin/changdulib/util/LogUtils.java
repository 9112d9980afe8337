package com.tormelin.changdulib.util;

import android.util.Log;

/**
 * Debug and info lines of the app in the Android log.
 */
public final class LogUtils {

    public static final String TAG = "Changdu";

    private LogUtils() {
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /** Logs the error with its stack trace at debug level. */
    public static void debug(Throwable t) {
        Log.d(TAG, String.valueOf(t), t);
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    /** Same as {@link #debug(Throwable)}. */
    public static void d(Throwable t) {
        debug(t);
    }

    /** Logs the error with its stack trace at error level. */
    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    /** Logs that the request with this action id failed. */
    public static void logError(int actionId) {
        Log.e(TAG, "request " + actionId + " failed");
    }
}
