package com.tormelin.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tormelin.analytics.saanalytics.PageIdProvider;

import app.adtracking.SensorsConstants;
import logging.ErrorLogger;

/**
 * Sends events with free-form properties to the analytics SDK.
 */
public final class TrackingHelper {

    private TrackingHelper() {
    }

    /**
     * Sends the event with the properties; the page id of the screen is added when it has one and
     * the properties carry none. Failures are logged and otherwise ignored.
     */
    public static void trackEvent(Context context, String event, JSONObject data) {
        try {
            org.json.JSONObject props = new org.json.JSONObject(data == null ? "{}" : data.toJSONString());
            if (context instanceof PageIdProvider && !props.has(SensorsConstants.PROP_PAGE_ID)) {
                String pageId = ((PageIdProvider) context).getPageId();
                if (!TextUtils.isEmpty(pageId)) {
                    props.put(SensorsConstants.PROP_PAGE_ID, pageId);
                }
            }
            SensorsDataAPI.sharedInstance().track(event, props);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }
}
