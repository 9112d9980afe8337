package com.tormelin.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import app.adtracking.AppLinkManager;

/**
 * Sends the app's own log events (launch, errors, ignored crashes, event ids, request times) to
 * the analytics SDKs, tagged with the launch parameters given to init.
 */
public final class AnalyticsLogger {

    private static final String TAG = "AnalyticsLogger";

    private static final JSONObject launchParams = new JSONObject();

    private AnalyticsLogger() {
    }

    /** Records the launch parameters sent with every event and logs the launch. */
    public static void init(Context context, String appId, String merchandiseId, String productId,
                            String platform, String channel, String deviceId, int versionCode,
                            String clientTag, String channelId, long userId, String userName,
                            String session, String extra1, String extra) {
        synchronized (launchParams) {
            try {
                launchParams.put("appId", appId);
                launchParams.put("merchandiseId", merchandiseId);
                launchParams.put("productId", productId);
                launchParams.put("platform", platform);
                launchParams.put("channel", channel);
                launchParams.put("deviceId", deviceId);
                launchParams.put("versionCode", versionCode);
                launchParams.put("clientTag", clientTag);
                launchParams.put("channelId", channelId);
                launchParams.put("userId", userId);
                launchParams.putOpt("userName", userName);
                launchParams.putOpt("session", session);
                launchParams.putOpt("extra1", extra1);
                launchParams.putOpt("extra", extra);
            } catch (Exception e) {
                Log.w(TAG, "init", e);
            }
        }
        send("app_launch", null, null);
    }

    private static void send(String eventName, String key, Object value) {
        String json;
        synchronized (launchParams) {
            try {
                JSONObject o = new JSONObject(launchParams.toString());
                if (key != null) {
                    o.put(key, value);
                }
                json = o.toString();
            } catch (Exception e) {
                json = null;
            }
        }
        AppLinkManager.getInstance().logEvent(eventName, json);
    }

    /** Called by the error handler; not passed back to ErrorReporter. */
    public static void reportError(Throwable e, int level) {
        if (e == null) {
            return;
        }
        send("app_error", "stack", "level=" + level + "\n" + Log.getStackTraceString(e));
    }

    /** A main-loop crash that the crash guard swallowed. */
    public static void logIgnoredCrash(String stack) {
        Log.w(TAG, "ignored crash\n" + stack);
        send("ignored_crash", "stack", stack);
    }

    public static void log(String message) {
        Log.i(TAG, message);
        send("app_log", "message", message);
    }

    public static void logError(String trace) {
        Log.e(TAG, trace);
        send("app_error", "stack", trace);
    }

    public static void onAppStart() {
        send("app_start", "time", System.currentTimeMillis());
    }

    public static void logEventId(long eventId) {
        send("event", "eventId", eventId);
    }

    /** The time in ms a request with the given event id took. */
    public static void reportRequestTime(long eventId, long costMillis) {
        send("request_time", "eventId", eventId + ":" + costMillis);
    }

    /** Sends an event given as json text. */
    public static void logEvent(String json) {
        send("event", "data", json);
    }

    /** A page came to the front: json is its event (EventBuilder); source, when given, is added to it. */
    public static void logPageStart(String json, String source) {
        String data = json;
        if (source != null) {
            try {
                JSONObject o = new JSONObject(json);
                o.put("source", source);
                data = o.toString();
            } catch (Exception e) {
                Log.w(TAG, "logPageStart", e);
            }
        }
        send("page_start", "data", data);
    }

    /**
     * A downloaded chapter that could not be unpacked into its text: the url, the file, the
     * error and the chapter.
     */
    public static void logDecodeError(String url, String path, Exception e, String bookId, String chapterId,
                                      String chapterIndex, String chapterName) {
        String detail = "url=" + url + "\npath=" + path + "\nbookId=" + bookId + "\nchapterId=" + chapterId
                + "\nchapterIndex=" + chapterIndex + "\nchapterName=" + chapterName
                + "\n" + Log.getStackTraceString(e);
        Log.w(TAG, "chapter decode error\n" + detail);
        send("chapter_decode_error", "detail", detail);
    }

    /**
     * A chapter download that failed: the url, the file, the error text, the chapter and the
     * position the read was started from.
     */
    public static void logDownloadError(String url, String path, String error, String bookId, String chapterId,
                                        String chapterIndex, String chapterName, String trackPosition) {
        String detail = "url=" + url + "\npath=" + path + "\nerror=" + error + "\nbookId=" + bookId
                + "\nchapterId=" + chapterId + "\nchapterIndex=" + chapterIndex + "\nchapterName=" + chapterName
                + "\ntrackPosition=" + trackPosition;
        Log.w(TAG, "chapter download error\n" + detail);
        send("chapter_download_error", "detail", detail);
    }
}
