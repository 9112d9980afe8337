package com.tormelin;

import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;

import nettiming.RequestTimeListener;

/**
 * Protocol requests built in one chained expression on an HttpHelper, parsed into a response
 * class.
 */
public final class ProtocolRequests {
    private ProtocolRequests() {
    }

    public static <T> Builder<T> newBuilder(HttpHelper helper, Class<T> responseClass) {
        return new Builder<>(helper.<T>newBuilder().responseClass(responseClass));
    }

    /** Chained setters over an HttpHelper.Builder. */
    public static final class Builder<T> {
        private final HttpHelper.Builder<T> builder;
        private String cachePath;
        private boolean cacheEnabled;

        Builder(HttpHelper.Builder<T> builder) {
            this.builder = builder;
        }

        public Builder<T> protocol(int protocol) {
            builder.protocol = protocol;
            return this;
        }

        public Builder<T> url(String url) {
            builder.url = url;
            return this;
        }

        /** File the answer is saved to while caching is enabled. */
        public Builder<T> cachePath(String path) {
            this.cachePath = path;
            return this;
        }

        /** True saves the answer to the cache path, where the page it opens reads it back. */
        public Builder<T> setCacheEnabled(Boolean enabled) {
            this.cacheEnabled = Boolean.TRUE.equals(enabled);
            return this;
        }

        public Builder<T> setSilent(Boolean silent) {
            builder.silent = Boolean.TRUE.equals(silent);
            return this;
        }

        public Builder<T> setShowLoading(Boolean showLoading) {
            builder.showLoading = Boolean.TRUE.equals(showLoading);
            return this;
        }

        public Builder<T> setTimeListener(RequestTimeListener listener) {
            builder.requestTimeListener = listener;
            return this;
        }

        public Builder<T> setCallback(HttpCallback<T> callback) {
            builder.callback = callback;
            return this;
        }

        /**
         * Starts the request; the callback gets the server's answer once (a saved answer is not
         * delivered first).
         */
        public void start() {
            builder.cachePath = cacheEnabled ? cachePath : null;
            builder.forceRefresh = true;
            builder.request();
        }
    }
}
