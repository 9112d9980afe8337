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

    /** Keys of the app and user info handed to the analytics components. */
    public static final String KEY_DEBUG = "debug";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_PRODUCT_X = "x";
    public static final String KEY_CORE_VERSION = "cr";
    public static final String KEY_SERVER_PROTOCOL_VERSION = "ver";
    public static final String KEY_LANG_ID = "langId";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_APP_PRODUCT_ID = "appProductId";
    public static final String KEY_GUID = "guid";
    public static final String KEY_XGUID = "xguid";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_SID = "sid";
    public static final String KEY_HEAD_URL = "headUrl";
    public static final String KEY_HEAD_FRAME_URL = "headFrameUrl";
    public static final String KEY_NICKNAME = "nickName";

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
