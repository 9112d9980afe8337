package com.tormelin.monitor_line.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pretty-prints an upload payload for the debug log.
 */
public class PayloadFormatter {

    private static final int INDENT = 4;

    /**
     * Returns the payload indented when it is a JSON object or array, the text unchanged when it
     * is not JSON, and "" for null or empty input.
     */
    public static String formatPayload(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return "";
        }
        String trimmed = payload.trim();
        try {
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(INDENT);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(INDENT);
            }
        } catch (Exception e) {
            // Not valid JSON: fall through and show it as it is.
        }
        return payload;
    }
}
