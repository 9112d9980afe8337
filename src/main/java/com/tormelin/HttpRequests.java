package com.tormelin;

import com.tormelin.extend.HttpHelper;

/**
 * Typed request builders.
 */
public final class HttpRequests {
    private HttpRequests() {
    }

    /** A builder on the helper whose listener receives the given response class. */
    public static <T> HttpHelper.Builder<T> builder(HttpHelper helper, Class<T> responseClass) {
        return helper.<Object>newBuilder().responseClass(responseClass);
    }
}
