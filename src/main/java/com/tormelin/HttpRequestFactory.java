/*
 * Creates Object-typed request builders on an HttpHelper. Every overload ends in
 * create(HttpHelper); the Companion forms use its shared helper, and the newBuilder and
 * createBuilder names behave the same as create.
 */
package com.tormelin;

import com.tormelin.extend.HttpHelper;

/**
 * Makes request builders on a helper; given the Companion, on the shared helper.
 */
public final class HttpRequestFactory {
    private HttpRequestFactory() {
    }

    public static HttpHelper.Builder<Object> create(HttpHelper helper) {
        return helper.newBuilder();
    }

    /**
     * Resolves the Companion to its shared helper, then delegates to the helper overload.
     */
    public static HttpHelper.Builder<Object> create(HttpHelper.Companion companion) {
        return create(companion.getShared());
    }

    public static HttpHelper.Builder<Object> newBuilder(HttpHelper helper) {
        return create(helper);
    }

    public static HttpHelper.Builder<Object> newBuilder(HttpHelper.Companion companion) {
        return create(companion);
    }

    public static HttpHelper.Builder<Object> createBuilder(HttpHelper helper) {
        return create(helper);
    }

    public static HttpHelper.Builder<Object> createBuilder(HttpHelper.Companion companion) {
        return create(companion);
    }
}
