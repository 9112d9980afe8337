package com.tormelin.zone.ndaction;

import android.text.TextUtils;

/**
 * Fills a parsed ndaction request from the text between its parentheses.
 */
final class AdvertiseApi {

    private AdvertiseApi() {
    }

    /**
     * The text is "url,k=v&k=v,..." or just "k=v&k=v". Its first comma part becomes the request
     * url, and the "k=v" pairs of every part (the query of an http part) go into the params with
     * their values as written. Pairs without '=' or with an empty key are skipped.
     */
    static void applyParams(NdActionHandler.ActionRequest request, String action, String paramText) {
        if (paramText == null) {
            return;
        }
        String[] parts = paramText.split(",");
        request.url = parts[0];
        for (String part : parts) {
            String query = part;
            int queryStart = part.indexOf('?');
            if (queryStart >= 0) {
                query = part.substring(queryStart + 1);
            } else if (part.startsWith("http")) {
                continue;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String key = pair.substring(0, eq).trim();
                if (!TextUtils.isEmpty(key)) {
                    request.putParam(key, pair.substring(eq + 1));
                }
            }
        }
    }
}
