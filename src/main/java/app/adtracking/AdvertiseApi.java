package app.adtracking;

import com.alibaba.fastjson.JSONObject;

import stat.BookStatTracker;

/**
 * Sends ad report events to Sensors Analytics.
 */
public final class AdvertiseApi {

    private AdvertiseApi() {
    }

    /**
     * Sends the event with the given properties. They are copied before this returns, so the
     * caller may release a pooled object right after.
     */
    public static void trackEvent(String eventName, JSONObject props) {
        BookStatTracker.report(null, eventName, props);
    }
}
