package sensors;

import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import logging.ErrorLogger;
import stat.EventParams;

/** Element events built by hand: the position, the server's properties, then sent by name. */
public final class SensorsHelper {

    private SensorsHelper() {
    }

    /** An event's properties at the position. */
    public static JSONObject createEvent(String positionId) {
        JSONObject event = new JSONObject();
        try {
            event.put("position_id", positionId);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return event;
    }

    /** Adds the server's properties (json text) to the event; broken json adds nothing. */
    public static void addParams(JSONObject event, EventParams params) {
        if (event == null || params == null || TextUtils.isEmpty(params.sensorsData)) {
            return;
        }
        try {
            JSONObject extra = new JSONObject(params.sensorsData);
            for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                String key = keys.next();
                event.put(key, extra.get(key));
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }

    public static void track(Context context, String eventName, JSONObject event) {
        try {
            SensorsDataAPI.sharedInstance().track(eventName, event);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }
}
