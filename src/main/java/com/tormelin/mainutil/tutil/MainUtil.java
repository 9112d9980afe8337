package com.tormelin.mainutil.tutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.tormelin.UrlConfig;
import com.tormelin.common.CommonContext;
import com.tormelin.frame.ActivityUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

/**
 * Process-wide values used at start (device, channel, session, client tag) and small helpers of
 * the reading screens.
 */
public class MainUtil {

    private static final String PREFS = "main_util";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_PRIVACY_CHOICE = "privacy_choice";

    private static volatile boolean reading;
    private static volatile long processStartTime;
    private static volatile String processName;

    private static SharedPreferences prefs() {
        Context context = CommonContext.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getDeviceId(Context context) {
        return ActivityUtils.getDeviceId();
    }

    public static String getChannelId() {
        return UrlConfig.channel;
    }

    /** Client tag sent with analytics and payment: "android_<appId>_<channel>". */
    public static String getClientTag() {
        return "android_" + UrlConfig.appId + "_" + UrlConfig.channel;
    }

    /** Extra analytics fields as a JSON string: process name and process start time. */
    public static String getAnalyticsExtra() {
        JSONObject json = new JSONObject();
        try {
            json.put("process", processName == null ? "" : processName);
            json.put("startTime", processStartTime);
        } catch (Exception ignore) {
        }
        return json.toString();
    }

    /** The session id of this install, created on first use and kept in preferences. */
    public static synchronized String getSessionId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String sessionId = prefs.getString(KEY_SESSION_ID, null);
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_SESSION_ID, sessionId).apply();
        }
        return sessionId;
    }

    /** Remembers when and as which process this process started. */
    public static void onProcessStart(Context context, String name) {
        processName = name;
        processStartTime = System.currentTimeMillis();
    }

    /** Privacy dialog choice: 0 none, 1 agreed, 2 refused. */
    public static int getPrivacyChoice() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getInt(KEY_PRIVACY_CHOICE, 0);
    }

    public static void setPrivacyChoice(int choice) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(KEY_PRIVACY_CHOICE, choice).apply();
        }
    }

    public static boolean isClickAllowed(int key, long intervalMillis) {
        return TUtil.isClickAllowed(key, intervalMillis);
    }

    public static boolean checkClickInterval(int key, long intervalMillis) {
        return TUtil.isClickAllowed(key, intervalMillis);
    }

    public static int dp2px(float dp) {
        return TUtil.dipToPx(dp);
    }

    public static int dpToPx(float dp) {
        return TUtil.dipToPx(dp);
    }

    public static int[] getScreenSize() {
        return TUtil.getScreenSize();
    }

    /** Chapter name without surrounding and repeated whitespace. */
    public static String formatChapterName(String name) {
        return TUtil.formatText(name);
    }

    /** The "from" query parameter of a URL, or "" when it has none. */
    public static String getFromParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String from = Uri.parse(url).getQueryParameter("from");
            return from == null ? "" : from;
        } catch (Exception e) {
            return "";
        }
    }

    /** File name without directory and extension. */
    public static String getNameFromPath(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static void setReading(boolean isReading) {
        reading = isReading;
    }

    public static boolean isReading() {
        return reading;
    }
}
