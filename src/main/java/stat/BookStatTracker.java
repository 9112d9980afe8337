package stat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.tormelin.analytics.saanalytics.PageIdProvider;
import com.tormelin.common.data.ObjectPoolCenter;

import logging.ErrorLogger;

/**
 * Reports taps and automatic opens of ndaction links to Sensors Analytics, with the page and the
 * position they came from.
 */
public final class BookStatTracker {

    public static final String EVENT_ACTION = "ndaction_click";

    private BookStatTracker() {
    }

    /**
     * Reports the link as opened: by the app itself (isAutoLaunch) or by a tap of the user.
     */
    public static void trackAction(Context activity, String href, String positionId, boolean isAutoLaunch, EventParams params) {
        JSONObject props = parse(params == null ? null : params.sensorsData);
        try {
            if (params != null) {
                JSONObject ext = parse(params.extParams);
                for (Iterator<String> it = ext.keys(); it.hasNext(); ) {
                    String key = it.next();
                    props.put(key, ext.get(key));
                }
            }
            if (!TextUtils.isEmpty(href)) {
                props.put("action_url", href);
            }
            props.put("position_id", positionId);
            props.put("is_auto", isAutoLaunch);
            if (activity instanceof PageIdProvider) {
                props.put("page_id", ((PageIdProvider) activity).getPageId());
            }
            SensorsDataAPI.sharedInstance().track(EVENT_ACTION, props);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /** Reports a link opened by a tap of the user from the given position. */
    public static void track(Context activity, String href, String positionId) {
        trackAction(activity, href, positionId, false, null);
    }

    /** Reports the tap on a book at positionId, with the list's data (srcModule) in params. */
    public static void reportBookClick(Context context, String bookId, String positionId, EventParams params) {
        app.adtracking.SensorsTracker.trackBookClick(context, bookId, params.srcModule, positionId, params);
    }

    /** Reports a book shown at positionId, with the list's data (srcModule) in params. */
    public static void reportBookShow(Context context, String bookId, String positionId, EventParams params) {
        app.adtracking.SensorsTracker.trackBookExposure(null, bookId, params.srcModule, positionId, false, params);
    }

    /** The report properties of a page element: a pooled object holding its id; the caller releases it. */
    public static com.alibaba.fastjson.JSONObject parseExtra(String elementId) {
        com.alibaba.fastjson.JSONObject ext = ObjectPoolCenter.getInstance(com.alibaba.fastjson.JSONObject.class).create();
        ext.put("element_id", elementId);
        return ext;
    }

    /** A new set of event properties holding the event key under "event". */
    public static com.alibaba.fastjson.JSONObject createEvent(String key) {
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        obj.put("event", key);
        return obj;
    }

    /** Sends the event with the given properties, adding the page id of the screen. */
    public static void report(Context activity, String eventName, com.alibaba.fastjson.JSONObject props) {
        try {
            JSONObject json = parse(props == null ? null : props.toJSONString());
            if (activity instanceof PageIdProvider) {
                json.put("page_id", ((PageIdProvider) activity).getPageId());
            }
            SensorsDataAPI.sharedInstance().track(eventName, json);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /** Sent when a link opens a book. */
    public static final String EVENT_BOOK_OPEN = "book_open";

    /**
     * Reports that a link opened the book, with the source it came from (action) and the page id
     * of the screen.
     */
    public static void trackOpen(Activity activity, String bookId, String action) {
        try {
            JSONObject props = new JSONObject();
            props.put("book_id", bookId == null ? "" : bookId);
            props.put("source", action == null ? "" : action);
            if (activity instanceof PageIdProvider) {
                props.put("page_id", ((PageIdProvider) activity).getPageId());
            }
            SensorsDataAPI.sharedInstance().track(EVENT_BOOK_OPEN, props);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Report properties for an action: a pooled object holding the action under "action" and the
     * entries of extra (may be null); the caller releases it to the pool.
     */
    public static com.alibaba.fastjson.JSONObject createParams(String action, com.alibaba.fastjson.JSONObject extra) {
        com.alibaba.fastjson.JSONObject params = ObjectPoolCenter.getInstance(com.alibaba.fastjson.JSONObject.class).create();
        params.put("action", action == null ? "" : action);
        if (extra != null) {
            params.putAll(extra);
        }
        return params;
    }

    /** Puts the event key under "event" into existing properties, as createEvent does for new ones. */
    public static void attach(com.alibaba.fastjson.JSONObject props, String key) {
        if (props != null) {
            props.put("event", key);
        }
    }

    /**
     * The screen a report is made from, read on the calling thread so the report can be built
     * later elsewhere: first its page id (empty when it has none), second its class name.
     */
    public static Pair<String, String> getCpInfo(Context context) {
        String pageId = context instanceof PageIdProvider ? ((PageIdProvider) context).getPageId() : "";
        String pageName = context == null ? "" : context.getClass().getSimpleName();
        return new Pair<>(pageId == null ? "" : pageId, pageName);
    }

    /** Puts the screen read by getCpInfo into the properties as page_id and page_name. */
    public static void putCpInfo(com.alibaba.fastjson.JSONObject props, Pair<String, String> cpInfo) {
        if (props == null || cpInfo == null) {
            return;
        }
        props.put("page_id", cpInfo.first);
        props.put("page_name", cpInfo.second);
    }

    /** Names the event inside its properties; same as {@link #attach}. */
    public static void putEventName(com.alibaba.fastjson.JSONObject props, String name) {
        attach(props, name);
    }

    /**
     * Copies the entries of a sensorsdata json text into the properties; empty or broken text
     * adds nothing.
     */
    public static void putSensorsData(String sensorsData, Map<String, Object> props) {
        if (props == null || TextUtils.isEmpty(sensorsData)) {
            return;
        }
        try {
            com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(sensorsData);
            if (data != null) {
                props.putAll(data);
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    private static JSONObject parse(String sensorsData) {
        if (!TextUtils.isEmpty(sensorsData)) {
            try {
                return new JSONObject(sensorsData);
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
        }
        return new JSONObject();
    }
}
