package logging;

import android.util.Log;

/**
 * Writes caught errors to the Android log, with their stack traces.
 */
public final class ErrorLogger {

    public static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    /** Logs the error with its stack trace. */
    public static void log(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    /** Logs the message together with the error and its stack trace. */
    public static void log(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    /** Same as {@link #log(Throwable)}. */
    public static void logError(Throwable t) {
        log(t);
    }

    /** Same as {@link #log(Throwable)}. */
    public static void print(Throwable t) {
        log(t);
    }

    /** Same as {@link #log(Throwable)}. */
    public static void report(Throwable t) {
        log(t);
    }
}
