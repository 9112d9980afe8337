package com.tormelin;

import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.HttpResponse;
import com.tormelin.extend.ResponseListener;

/**
 * Request builders with chained setters, for callers that build a request in one expression.
 */
public final class HttpBuilderFactory {
    private HttpBuilderFactory() {
    }

    /** A request of the given builder type (HttpHelper.TYPE_DEFAULT) on the shared helper. */
    public static Request<Object> create(int type) {
        return new Request<>(HttpHelper.shared.newBuilder());
    }

    public static <T> HttpHelper.Builder<T> newBuilder(HttpHelper.Companion companion) {
        return companion.getShared().newBuilder();
    }

    public static <T> HttpHelper.Builder<T> newBuilder(HttpHelper helper) {
        return helper.newBuilder();
    }

    /** Chained view of an HttpHelper.Builder. */
    public static final class Request<T> {
        private final HttpHelper.Builder<T> builder;

        Request(HttpHelper.Builder<T> builder) {
            this.builder = builder;
        }

        public <R> Request<R> setResponseClass(Class<R> cls) {
            return new Request<>(builder.responseClass(cls));
        }

        public Request<T> setProtocolId(int id) {
            builder.protocolId = id;
            return this;
        }

        public Request<T> setUrl(String url) {
            builder.url = url;
            return this;
        }

        public Request<T> setCachePath(String path) {
            builder.cachePath = path;
            return this;
        }

        /** True skips the cached answer and asks the server. */
        public Request<T> setRefresh(boolean refresh) {
            builder.forceRefresh = refresh;
            return this;
        }

        public Request<T> setSync(boolean sync) {
            builder.sync = sync;
            return this;
        }

        public Request<T> setCallback(ResponseListener<T> callback) {
            builder.callback = callback;
            return this;
        }

        /** Starts the request; the callback gets the result. */
        public void start() {
            builder.request();
        }

        /**
         * Runs on the calling thread. With a cache path and the String class the body is saved
         * to that file (a download).
         */
        public HttpResponse execute() {
            if (builder.cachePath != null && builder.responseClass == String.class) {
                builder.download = true;
            }
            return builder.executeSync();
        }

        public HttpHelper.Builder<T> getBuilder() {
            return builder;
        }
    }
}
