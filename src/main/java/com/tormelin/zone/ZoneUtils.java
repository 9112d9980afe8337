package com.tormelin.zone;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers for the book zone's online reading.
 */
public final class ZoneUtils {

    private ZoneUtils() {
    }

    /**
     * The "k=v&..." pairs of a book's extra text, of an ndaction url (the text between its
     * parentheses) or of an http url's query, decoded. Empty text gives an empty map.
     */
    public static Map<String, String> parseExtra(String text) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(text)) {
            return map;
        }
        String query = text.trim();
        int open = query.indexOf('(');
        int close = query.lastIndexOf(')');
        if (query.startsWith("ndaction:") && open > 0 && close > open) {
            query = query.substring(open + 1, close);
        }
        int q = query.indexOf('?');
        if (q >= 0) {
            query = query.substring(q + 1);
        }
        for (String part : query.split("[&,]")) {
            int eq = part.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            map.put(Uri.decode(part.substring(0, eq).trim()), Uri.decode(part.substring(eq + 1)));
        }
        return map;
    }

    /** The zone type ("zonetype") named in a book's url, or 0 when it names none. */
    public static int getZoneType(String url) {
        String type = parseExtra(url).get("zonetype");
        if (TextUtils.isEmpty(type)) {
            return 0;
        }
        try {
            return Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
