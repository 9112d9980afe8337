package app.adtracking;

import android.os.Bundle;
import android.util.Log;

import com.tormelin.advertise.AdvertiseError;
import com.tormelin.analytics.ErrorHandler;

import java.util.Map;

/**
 * Reports caught errors and diagnostic events. Errors go to the log and to the handler set at
 * startup; events go to the analytics SDKs through AppLinkManager.
 */
public final class ErrorReporter {

    /** Level used when a caller gives none; same as android.util.Log.ERROR. */
    public static final int LEVEL_ERROR = Log.ERROR;

    private static volatile ErrorHandler handler;
    private static volatile boolean started;
    private static volatile String userInfo = "";

    private ErrorReporter() {
    }

    public static void setHandler(ErrorHandler errorHandler) {
        handler = errorHandler;
    }

    /** Turns reporting to the handler on; errors before this are only logged. */
    public static void start() {
        LogConfig.init();
        started = true;
    }

    /** Remembers who is using the app, so later reports carry it. */
    public static void setUserInfo(Object userId, Object userName, Object nickName, Object userLevel,
                                   Object loginType, Object density, Object channel) {
        userInfo = "user=" + userId + ",name=" + userName + ",nick=" + nickName + ",level=" + userLevel
                + ",login=" + loginType + ",density=" + density + ",channel=" + channel;
    }

    public static void report(Throwable e) {
        report(e, LEVEL_ERROR);
    }

    public static void report(Throwable e, int level) {
        if (e == null) {
            return;
        }
        Log.println(level, LogConfig.getDefault().tag, userInfo + "\n" + Log.getStackTraceString(e));
        ErrorHandler h = handler;
        if (started && h != null) {
            try {
                h.onError(e, level);
            } catch (Throwable ignore) {
            }
        }
    }

    /** Reports the error with the extra values added to its message. */
    public static void report(Throwable e, Map<String, ?> extras) {
        if (e == null) {
            return;
        }
        report(extras == null ? e : new ReportedException(String.valueOf(extras), e), LEVEL_ERROR);
    }

    /** Reports a message that is not an exception, under the config's tag and level. */
    public static void report(LogConfig config, String message) {
        LogConfig c = config == null ? LogConfig.getDefault() : config;
        report(new ReportedException(c.tag + ": " + message, null), c.level);
    }

    /** Reports a stack trace captured as text; extra1 and extra2 are appended when given. */
    public static void report(String tag, String stack, Object context, Object extra1, Object extra2) {
        StringBuilder sb = new StringBuilder(tag == null ? "" : tag).append(": ").append(stack);
        if (context != null) {
            sb.append("\ncontext=").append(context);
        }
        if (extra1 != null) {
            sb.append("\n").append(extra1);
        }
        if (extra2 != null) {
            sb.append("\n").append(extra2);
        }
        report(new ReportedException(sb.toString(), null), LEVEL_ERROR);
    }

    /** Same as report(String, String, Object, Object, Object) with a LogConfig. */
    public static void reportError(String tag, String stack, LogConfig config, Object extra1, Object extra2) {
        report(tag, stack, config == null ? null : config.tag, extra1, extra2);
    }

    public static void reportError(Throwable e) {
        report(e);
    }

    public static void reportException(Throwable e) {
        report(e);
    }

    public static void logException(Throwable e) {
        report(e, Log.WARN);
    }

    public static void log(Throwable e, int level) {
        report(e, level);
    }

    /** Logs a tagged diagnostic line and sends it as an event named after the tag. */
    public static void log(String tag, String message, String detail) {
        Log.w(tag, message + " " + detail);
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("detail", detail);
        AppLinkManager.getInstance().onEvent(null, tag, bundle);
    }

    /** Reports the error with its json data and a source name. */
    public static void reportDetailed(Throwable e, Object json, int level, String source) {
        report(e == null ? null : new ReportedException(source + ": " + json, e), level);
    }

    /** Sends an event whose data is a json object or a map. */
    public static void reportEvent(String eventName, Object data) {
        AppLinkManager.getInstance().logEvent(eventName, data == null ? null : toJson(data));
    }

    public static void track(String eventName, Object json) {
        reportEvent(eventName, json);
    }

    public static void reportInfo(String eventName, Object json) {
        reportEvent(eventName, json);
    }

    /** Sends how long the step with the given id took, in milliseconds. */
    public static void reportTime(long eventId, long costMillis) {
        AppLinkManager.getInstance().logEvent("cost_time",
                "{\"id\":" + eventId + ",\"cost\":" + costMillis + "}");
    }

    public static void recordTiming(long eventId, long costMillis) {
        reportTime(eventId, costMillis);
    }

    /** Reports an ad failure for the given place. */
    public static void reportAdError(AdvertiseError error, String position) {
        report(new ReportedException("ad error at " + position + ": " + error, null), Log.WARN);
    }

    public static void reportAdError(AdvertiseError error, String position, boolean fatal) {
        report(new ReportedException("ad error at " + position + ": " + error, null), fatal ? LEVEL_ERROR : Log.WARN);
    }

    private static String toJson(Object data) {
        if (data instanceof Map) {
            return new org.json.JSONObject((Map<?, ?>) data).toString();
        }
        return String.valueOf(data);
    }

    /** Carries a reported message, with the original error as its cause. */
    static final class ReportedException extends RuntimeException {
        ReportedException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
