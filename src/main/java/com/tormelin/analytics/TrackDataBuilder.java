package com.tormelin.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the json text of one exposure or click record.
 */
public final class TrackDataBuilder {

    private TrackDataBuilder() {
    }

    /**
     * @param position element position id
     * @param index    index of the element in its list
     * @param value    element value
     */
    public static String build(long position, int index, String value) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("position", position);
        o.put("index", index);
        o.put("value", value == null ? "" : value);
        return o.toString();
    }
}
