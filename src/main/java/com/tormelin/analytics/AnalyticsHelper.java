package com.tormelin.analytics;

import com.alibaba.fastjson.JSONObject;

/**
 * Builds the report of a user action at a numbered position of a screen: a JSON text holding the
 * position and the key/value pairs given.
 */
public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    /** keyValues are pairs: key, value, key, value, ... */
    public static String buildEvent(long position, String... keyValues) {
        JSONObject event = new JSONObject();
        event.put("position", position);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            event.put(keyValues[i], keyValues[i + 1]);
        }
        return event.toJSONString();
    }
}
