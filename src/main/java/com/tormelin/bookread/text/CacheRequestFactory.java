package com.tormelin.bookread.text;

import com.tormelin.extend.HttpCacheHelper;

/**
 * Makes cache-backed request builders for a response class.
 */
public final class CacheRequestFactory {
    private CacheRequestFactory() {
    }

    public static <T> HttpCacheHelper.Builder<T> create(HttpCacheHelper helper, Class<T> responseClass) {
        return helper.newBuilder(responseClass);
    }
}
