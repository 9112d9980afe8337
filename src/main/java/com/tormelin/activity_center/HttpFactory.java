package com.tormelin.activity_center;

import com.tormelin.extend.HttpHelper;

/**
 * Gives a screen its own helper on the shared client, so that destroying it cancels only the
 * screen's requests.
 */
public final class HttpFactory {
    private HttpFactory() {
    }

    public static HttpHelper create(HttpHelper base) {
        return new HttpHelper();
    }
}
