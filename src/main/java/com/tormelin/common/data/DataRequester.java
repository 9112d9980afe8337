package com.tormelin.common.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ResponseListener;
import com.tormelin.net.app.NetInit;

import java.io.File;
import java.nio.file.Files;

/**
 * Makes protocol requests on a pool thread and reports them to a {@link PullCallback} on the
 * looper it was made with (the creating thread's looper by default; with none, on the pool
 * thread). Also reads responses that earlier requests saved to cache files.
 */
public class DataRequester {
    /** checkNet result when a connection is up. */
    public static final int NET_OK = 0;
    /** checkNet result when there is no connection. */
    public static final int NET_NONE = -1;

    private final HttpHelper helper;
    private final Handler handler;

    public DataRequester() {
        this(HttpHelper.shared, Looper.myLooper());
    }

    public DataRequester(Looper looper) {
        this(HttpHelper.shared, looper);
    }

    public DataRequester(HttpHelper helper) {
        this(helper, Looper.myLooper());
    }

    private DataRequester(HttpHelper helper, Looper looper) {
        this.helper = helper;
        this.handler = looper == null ? null : new Handler(looper);
    }

    /**
     * Requests url and parses the answer as responseClass. With a cachePath the answer is saved
     * there, and unless forceNetwork is set a cached answer is delivered first (then the fresh
     * one). The context is handed back to the callback (one is made when null).
     */
    public <T> void pull(ProtocolType type, int requestCode, String url, Class<T> responseClass,
                         @Nullable PullContext context, @Nullable String cachePath,
                         final PullCallback<T> callback, boolean forceNetwork) {
        final PullContext ctx = context != null ? context : new PullContext(type, requestCode, url, cachePath);
        final int code = requestCode;
        HttpHelper.Builder<T> builder = helper.<T>newBuilder().responseClass(responseClass);
        builder.requestCode = requestCode;
        builder.url = url;
        builder.cachePath = cachePath;
        builder.forceNetwork = forceNetwork;
        builder.async = true;
        builder.isBackground = true;
        builder.callback = new ResponseListener<T>() {
            @Override
            public void onPulled(final T response) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onPulled(code, response, ctx);
                        }
                    }
                });
            }

            @Override
            public void onError(final int resultCode, @Nullable final Throwable throwable) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (throwable != null) {
                            callback.onException(code, resultCode, ctx, throwable);
                        } else {
                            callback.onError(code, resultCode, ctx);
                        }
                    }
                });
            }
        };
        builder.request();
    }

    /** Same as {@link #pull}. */
    public <T> void request(ProtocolType type, int requestCode, String url, Class<T> responseClass,
                            @Nullable PullContext context, @Nullable String cachePath,
                            PullCallback<T> callback, boolean forceNetwork) {
        pull(type, requestCode, url, responseClass, context, cachePath, callback, forceNetwork);
    }

    /** Same as {@link #pull}. */
    public <T> void pullNdData(ProtocolType type, int requestCode, String url, Class<T> responseClass,
                               @Nullable PullContext context, @Nullable String cachePath,
                               PullCallback<T> callback, boolean forceNetwork) {
        pull(type, requestCode, url, responseClass, context, cachePath, callback, forceNetwork);
    }

    private void post(Runnable r) {
        if (handler == null || handler.getLooper() == Looper.myLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    /**
     * The response parsed from the cache file with the NetInit resolver, or null when the file
     * is missing or cannot be parsed. No request is made.
     */
    public <T> T load(ProtocolType type, Class<T> responseClass, String cachePath) {
        if (cachePath == null) {
            return null;
        }
        File f = new File(cachePath);
        if (!f.isFile() || f.length() == 0) {
            return null;
        }
        try {
            byte[] bytes = Files.readAllBytes(f.toPath());
            return NetInit.INSTANCE.getResolver().parser(responseClass, bytes);
        } catch (Exception e) {
            return null;
        }
    }

    /** NET_OK when a connection is up for requests of this type, NET_NONE otherwise. */
    public static int checkNet(ProtocolType type) {
        Context context = NetInit.INSTANCE.getContext();
        if (context == null) {
            return NET_NONE;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() ? NET_OK : NET_NONE;
        } catch (Exception e) {
            return NET_NONE;
        }
    }
}
