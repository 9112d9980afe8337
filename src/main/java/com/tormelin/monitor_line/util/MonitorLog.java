package com.tormelin.monitor_line.util;

import android.util.Log;

/**
 * Logging for the monitor module. Errors are always written; debug output such as the formatted
 * payload of a rejected upload is only produced while {@link #isDebugEnabled} is true.
 */
public class MonitorLog {

    private static final String TAG = "MonitorLine";

    /**
     * Turns on the extra debug output of the module; off by default.
     */
    public static boolean isDebugEnabled = false;

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Logs a caught exception with its stack trace.
     */
    public static void report(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        Log.e(TAG, throwable.toString(), throwable);
    }
}
