package com.tormelin.analytics;

import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tormelin.tracking.TrackInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends view events (exposure or click of an element) to Sensors Analytics.
 */
public final class ViewTracker {

    public static final String EVENT_EXPOSURE = "element_exposure";
    public static final String EVENT_CLICK = "element_click";

    private ViewTracker() {
    }

    /**
     * @param view        the element
     * @param elementId   id of the element
     * @param sensorsData server properties (json), may be null; the info's data is used then
     * @param exposure    true for an exposure, false for a click
     * @param info        extra facts, may be null
     */
    public static void trackView(View view, String elementId, String sensorsData, boolean exposure, TrackInfo info) {
        if (view == null) {
            return;
        }
        String data = sensorsData;
        if (TextUtils.isEmpty(data) && info != null) {
            data = info.sensorsData;
        }
        JSONObject props = new JSONObject();
        try {
            if (!TextUtils.isEmpty(data)) {
                props = new JSONObject(data);
            }
            props.put("element_id", elementId);
            if (info != null) {
                props.put("source", info.source);
            }
        } catch (JSONException e) {
        }
        try {
            SensorsDataAPI.sharedInstance().track(exposure ? EVENT_EXPOSURE : EVENT_CLICK, props);
        } catch (Throwable e) {
        }
    }
}
