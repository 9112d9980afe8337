package com.tormelin.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import debug.DebugConfig;

/**
 * Debug switch and debug logging shared by the ad and analytics wrappers.
 */
public final class CommonConfig {

    /** Name of the debug log file in the app's files directory. */
    public static final String LOG_FILE = "debug_log.txt";

    /** Whether the app was built debuggable; read once, when this class is first used. */
    public static boolean isDebug = DebugConfig.getInstance().isDebug();

    /** Whether a toast names the mediation adapter of each ad shown; off unless set. */
    public static boolean showMediationToast = false;

    private CommonConfig() {
    }

    /** In debug builds, appends the tag and message to the debug log file. */
    public static void log(Context context, String tag, String message) {
        if (isDebug) {
            writeLog(context, tag + " " + message);
        }
    }

    /** Logs the message under the tag in debug builds. */
    public static void log(String tag, String message) {
        if (isDebug) {
            Log.d(tag, String.valueOf(message));
        }
    }

    /**
     * Appends the message, with the time, to the debug log file in the app's files directory.
     * Write failures are only logged.
     */
    public static synchronized void writeLog(Context context, String message) {
        if (context == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        File file = new File(context.getFilesDir(), LOG_FILE);
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(time + " " + message + "\n");
        } catch (IOException e) {
            Log.w("CommonConfig", "cannot write " + file, e);
        }
    }
}
