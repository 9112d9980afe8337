package com.tormelin.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON of a page event for AnalyticsLogger: the position id of the element, the book
 * it concerns and the element's index within its position.
 */
public final class EventBuilder {

    private EventBuilder() {
    }

    public static String build(long position, String bookId, int index) {
        JSONObject o = new JSONObject();
        try {
            o.put("position", position);
            o.put("bookId", bookId == null ? "" : bookId);
            o.put("index", index);
        } catch (JSONException e) {
        }
        return o.toString();
    }
}
