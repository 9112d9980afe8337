package com.tormelin.extend;

import android.content.Context;

import com.tormelin.net.app.NetInit;
import com.tormelin.netprotocol.netreader.NetWriter;

import java.io.File;

/**
 * Requests whose answers are kept in a cache file and reused while fresh.
 */
public class HttpCacheHelper {
    public static final HttpCacheHelper DEFAULT = new HttpCacheHelper();

    final HttpHelper helper;

    public HttpCacheHelper() {
        this(HttpHelper.shared);
    }

    public HttpCacheHelper(HttpHelper helper) {
        this.helper = helper;
    }

    public <T> Builder<T> newBuilder(Class<T> responseClass) {
        Builder<T> b = new Builder<>(helper);
        b.responseClass = responseClass;
        return b;
    }

    /**
     * Builder that uses the cache by default. Without a cache path, the file is
     * {@code <cache dir>/http/<md5 of the unsigned URL>.dat}.
     */
    public static class Builder<T> extends HttpHelper.Builder<T> {
        public Builder() {
            this(HttpHelper.shared);
        }

        public Builder(HttpHelper helper) {
            super(helper);
            this.useCache = true;
        }

        @Override
        HttpResponse run(boolean postToMain) {
            Context context = NetInit.INSTANCE.getContext();
            if (cachePath == null && context != null) {
                String key = url != null ? url.replaceAll("[&?]sign=[^&]*", "") : "act" + code();
                cachePath = new File(new File(context.getCacheDir(), "http"),
                        NetWriter.getMd5String(key) + ".dat").getPath();
            }
            return super.run(postToMain);
        }
    }
}
