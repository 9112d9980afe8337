package utils;

import android.util.Log;

/**
 * Logs how long a piece of work took, for performance checks.
 */
public final class PerfLogger {

    public static final String TAG = "PerfLogger";

    private PerfLogger() {
    }

    /** Logs the time since startNanos (from System.nanoTime) in milliseconds with the label. */
    public static void log(long startNanos, String label) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, label + " cost:" + (System.nanoTime() - startNanos) / 1000000f + "ms");
        }
    }
}
