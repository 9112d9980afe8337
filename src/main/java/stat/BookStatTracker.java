package stat;

import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Iterator;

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
