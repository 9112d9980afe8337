package com.tormelin.extend;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tormelin.extend.data.DataResolver;
import com.tormelin.net.ResultCode;
import com.tormelin.net.app.NetInit;
import com.tormelin.net.retrofit.RetrofitFactory;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.netreader.NetWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Issues protocol requests over the shared OkHttp client and turns the bodies into response
 * objects with the NetInit resolver. Requests are described with a {@link Builder}.
 */
public class HttpHelper {

    /** Holder of the shared client; {@code init} must run before the first request. */
    public static final Companion Companion = new Companion();

    /** The shared helper, under the names the callers use. */
    public static final HttpHelper shared = new HttpHelper();
    public static final HttpHelper DEFAULT = shared;
    public static final HttpHelper instance = shared;
    public static final HttpHelper INSTANCE = shared;
    public static final HttpHelper defaultConfig = shared;
    public static final HttpHelper DEFAULT_CLIENT = shared;
    /** Builder type of HttpBuilderFactory for plain protocol requests. */
    public static final int TYPE_DEFAULT = 0;

    public static final class Companion {
        private RetrofitFactory factory;
        private OkHttpClient client;

        private Companion() {
        }

        /** Sets the factory of the client; the client is rebuilt on next use. */
        public synchronized void init(RetrofitFactory factory) {
            this.factory = factory;
            this.client = null;
        }

        /** The shared client, built from NetInit settings on first use. */
        public synchronized OkHttpClient getClient() {
            if (client == null) {
                if (factory == null) {
                    factory = new RetrofitFactory();
                }
                client = factory.createClient();
            }
            return client;
        }

        public HttpHelper getShared() {
            return shared;
        }
    }

    /** Outcome of one exchange of this helper, with the answer's headers (empty without an answer). */
    public static class Response extends HttpResponse {
        public Map<String, List<String>> headers = Collections.emptyMap();

        public Response(int code, String message) {
            super(code, message);
        }
    }

    private final Set<Call> calls = Collections.newSetFromMap(new WeakHashMap<Call, Boolean>());
    private volatile boolean destroyed;

    public HttpHelper() {
    }

    public <T> Builder<T> newBuilder() {
        return new Builder<>(this);
    }

    public <T> Builder<T> builder() {
        return newBuilder();
    }

    public <T> Builder<T> createBuilder() {
        return newBuilder();
    }

    /** Cancels the requests in flight and drops the results of later ones (owner closed). */
    public void destroy() {
        destroyed = true;
        synchronized (calls) {
            for (Call c : calls) {
                c.cancel();
            }
            calls.clear();
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    private static Handler mainHandler;

    private static boolean onMainThread() {
        try {
            return Looper.myLooper() == Looper.getMainLooper();
        } catch (Throwable e) {
            return false;
        }
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * One request. Fields and chained setters are two ways of filling the same settings; the
     * URL is {@code url}, or the writer's (or an empty writer's) URL for the protocol id.
     */
    public static class Builder<T> {
        final HttpHelper helper;

        public Class<?> responseClass;
        public Class<?> resultType;
        public Class<?> targetClass;
        public int requestCode;
        public int protocolId;
        public int protocol;
        public int protocolCode;
        public String url;
        public NetWriter writer;
        public ResponseListener<T> callback;
        /** File holding the raw bytes of the last good answer (or the download target). */
        public String cachePath;
        public String savePath;
        public String targetPath;
        /** A download replaces an existing target file only when set. */
        public boolean overwrite;
        /** Answer from cachePath only, without a request. */
        public boolean readCache;
        public boolean useCache;
        public boolean needCache;
        public boolean cacheable;
        public boolean noCache;
        public boolean ignoreCache;
        public boolean forceRefresh;
        public boolean forceRequest;
        public boolean forceNetwork;
        public boolean sync;
        public boolean isSync;
        public boolean synchronous;
        public boolean syncRequest;
        public boolean async;
        /** Deliver results on the worker thread instead of the main thread. */
        public boolean isBackground;
        public boolean post;
        /** Raw POST body. */
        public byte[] body;
        public byte[] bodyBytes;
        public Object bodyParams;
        public boolean download;
        public boolean isDownload;
        public boolean ignoreResult;
        public boolean parseResponse = true;
        /*
         * Flags the callers set that change nothing here: every body is JSON (jsonTag), this
         * helper shows no UI (showLoading, toastError, silent) and adds the common parameters
         * and headers to every request anyway (needCommonParams, needCommonHeader,
         * withCommonParams); login checks are the caller's (needLogin).
         */
        public boolean jsonTag;
        public boolean showLoading;
        public boolean toastError;
        public boolean silent;
        public boolean needLogin;
        public boolean needCommonParams;
        public boolean needCommonHeader;
        public boolean withCommonParams;
        public long timeoutMillis;
        /** Told how long each network exchange took. */
        public nettiming.RequestTimeListener requestTimeListener;

        public Builder(HttpHelper helper) {
            this.helper = helper;
        }

        @SuppressWarnings("unchecked")
        public <R> Builder<R> responseClass(Class<R> cls) {
            this.responseClass = cls;
            return (Builder<R>) this;
        }

        /** Type the body is parsed into (String, byte[] or a response class). */
        public <R> Builder<R> setResponseType(Class<R> cls) {
            return responseClass(cls);
        }

        public Builder<T> setUrl(String url) {
            return url(url);
        }

        /** File a download is saved to. */
        public Builder<T> setTargetPath(String path) {
            this.targetPath = path;
            return this;
        }

        public Builder<T> setOverwrite(Boolean overwrite) {
            this.overwrite = overwrite != null && overwrite;
            return this;
        }

        public Builder<T> requestCode(int code) {
            this.requestCode = code;
            return this;
        }

        public Builder<T> url(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> writer(NetWriter writer) {
            this.writer = writer;
            return this;
        }

        public Builder<T> setNetWriter(NetWriter writer) {
            return writer(writer);
        }

        public Builder<T> withNetWriter(NetWriter writer) {
            return writer(writer);
        }

        /** Sends the writer's parameters as the form body of a POST. */
        public Builder<T> params(NetWriter writer) {
            this.writer = writer;
            this.post = true;
            return this;
        }

        public Builder<T> withParams(NetWriter writer) {
            return params(writer);
        }

        public Builder<T> background(boolean background) {
            this.isBackground = background;
            return this;
        }

        public Builder<T> cacheFile(String path) {
            this.cachePath = path;
            return this;
        }

        public Builder<T> listener(ResponseListener<T> listener) {
            this.callback = listener;
            return this;
        }

        public Builder<T> ignoreResult(boolean ignore) {
            this.ignoreResult = ignore;
            return this;
        }

        /** Answer from the cache file while the resolver's refresh time has not passed. */
        public Builder<T> useCache(boolean use) {
            this.useCache = use;
            return this;
        }

        /** Runs on the calling thread and returns the parsed response, or null on failure. */
        @SuppressWarnings("unchecked")
        public T load() {
            return (T) dataOf(run(false));
        }

        static Object dataOf(HttpResponse r) {
            return r.code == ResultCode.OK_0.getCode() && !(r.data instanceof Throwable) ? r.data : null;
        }

        public Builder<T> timeout(long millis) {
            this.timeoutMillis = millis;
            return this;
        }

        /** Marks the request as a POST and starts it. */
        public Object post() {
            this.post = true;
            return request();
        }

        /** Starts the request (see {@link #request()}). */
        public Object execute() {
            return request();
        }

        public Object send() {
            return request();
        }

        public Object executeUpload() {
            this.post = true;
            return request();
        }

        public Object executeMultipart() {
            this.post = true;
            return request();
        }

        /**
         * Runs the request. It runs on the calling thread, returning the parsed response, when a
         * sync flag is set, when only the cache is read, or when called off the main thread
         * without {@code async}; otherwise it runs on a pool thread and returns null. The
         * listener gets the result on the main thread unless background is set or the request
         * ran on the calling thread.
         */
        public Object request() {
            boolean runHere = sync || isSync || synchronous || syncRequest || readCache
                    || (!async && !onMainThread());
            if (runHere) {
                return dataOf(run(false));
            }
            NetExecutors.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Builder.this.run(!isBackground);
                }
            });
            return null;
        }

        /** Runs on the calling thread and reports the exchange, not only the parsed body. */
        public HttpResponse executeSync() {
            return run(false);
        }

        /**
         * Saves the body of the URL to the target file (targetPath, else savePath, else
         * cachePath), on the calling thread. An existing target is kept, without a request,
         * unless overwrite is set.
         */
        public HttpResponse download() {
            this.download = true;
            String target = downloadTarget();
            if (!overwrite && target != null && new File(target).isFile()) {
                HttpResponse result = new Response(ResultCode.OK_0.getCode(), null);
                result.data = target;
                deliver(result, false);
                return result;
            }
            return run(false);
        }

        String downloadTarget() {
            if (targetPath != null) return targetPath;
            return savePath != null ? savePath : cachePath;
        }

        int code() {
            if (requestCode != 0) return requestCode;
            if (protocolId != 0) return protocolId;
            if (protocol != 0) return protocol;
            return protocolCode;
        }

        Class<?> type() {
            if (responseClass != null) return responseClass;
            if (resultType != null) return resultType;
            return targetClass;
        }

        String buildUrl() {
            String u = url;
            if (u == null || u.isEmpty()) {
                u = (writer != null ? writer : new NetWriter()).url(code());
            }
            DataResolver resolver = NetInit.INSTANCE.getResolver();
            return resolver == null ? u : resolver.doUrlEncrypt(u);
        }

        boolean isDownloadRequest() {
            return download || isDownload;
        }

        HttpResponse run(boolean postToMain) {
            HttpResponse result;
            // Cached answer first; with readCache it is the only answer.
            if (cachePath != null && !isDownloadRequest() && !noCache && !ignoreCache && !forceRefresh
                    && !forceNetwork && !forceRequest) {
                File f = new File(cachePath);
                if (f.isFile() && f.length() > 0) {
                    try {
                        byte[] bytes = Files.readAllBytes(f.toPath());
                        result = new Response(ResultCode.OK_0.getCode(), null);
                        result.body = bytes;
                        result.data = parse(bytes);
                        if (readCache || useCache && !isExpired(f, result.data)) {
                            deliver(result, postToMain);
                            return result;
                        }
                        deliver(result, postToMain);
                    } catch (Exception e) {
                        f.delete();
                    }
                }
                if (readCache) {
                    result = new Response(ResultCode.ERROR_NETWORK.getCode(), "no cache");
                    deliver(result, postToMain);
                    return result;
                }
            }
            long start = System.currentTimeMillis();
            result = fetch();
            if (requestTimeListener != null) {
                long cost = System.currentTimeMillis() - start;
                requestTimeListener.onRequestTime(cost);
                if (dataOf(result) != null) {
                    requestTimeListener.onRequestSuccessTime(cost);
                }
            }
            deliver(result, postToMain);
            return result;
        }

        boolean isExpired(File f, Object data) {
            DataResolver resolver = NetInit.INSTANCE.getResolver();
            if (resolver == null || data == null) {
                return true;
            }
            long delay = resolver.getNextUpdateTime(data);
            return delay <= 0 || f.lastModified() + delay < System.currentTimeMillis();
        }

        HttpResponse fetch() {
            Request.Builder rb = new Request.Builder();
            try {
                rb.url(buildUrl());
            } catch (IllegalArgumentException e) {
                HttpResponse r = new Response(ResultCode.ERROR_NETWORK.getCode(), e.getMessage());
                r.data = e;
                return r;
            }
            RequestBody requestBody = requestBody();
            if (requestBody != null) {
                rb.post(requestBody);
            }
            OkHttpClient client = HttpHelper.Companion.getClient();
            if (timeoutMillis > 0) {
                client = client.newBuilder().callTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build();
            }
            Call call = client.newCall(rb.build());
            synchronized (helper.calls) {
                helper.calls.add(call);
            }
            try (okhttp3.Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    Response failed = new Response(response.code(), response.message());
                    failed.headers = response.headers().toMultimap();
                    return failed;
                }
                ResponseBody rbody = response.body();
                byte[] bytes = rbody == null ? new byte[0] : rbody.bytes();
                Response result = new Response(ResultCode.OK_0.getCode(), response.message());
                result.headers = response.headers().toMultimap();
                result.body = bytes;
                if (isDownloadRequest()) {
                    String target = downloadTarget();
                    write(target, bytes);
                    result.data = target;
                    return result;
                }
                if (ignoreResult) {
                    return result;
                }
                try {
                    result.data = parse(bytes);
                } catch (Exception e) {
                    HttpResponse bad = new Response(ResultCode.ERROR_PARSE.getCode(), String.valueOf(e.getMessage()));
                    bad.body = bytes;
                    bad.data = e;
                    return bad;
                }
                if (cachePath != null) {
                    write(cachePath, bytes);
                }
                return result;
            } catch (IOException e) {
                HttpResponse r = new Response(ResultCode.ERROR_NETWORK.getCode(), String.valueOf(e.getMessage()));
                r.data = e;
                return r;
            } finally {
                synchronized (helper.calls) {
                    helper.calls.remove(call);
                }
            }
        }

        RequestBody requestBody() {
            if (bodyBytes != null) {
                return RequestBody.create(bodyBytes, MediaType.parse("application/octet-stream"));
            }
            if (body != null) {
                return RequestBody.create(body, MediaType.parse("application/octet-stream"));
            }
            if (bodyParams != null) {
                if (bodyParams instanceof Map) {
                    FormBody.Builder fb = new FormBody.Builder();
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) bodyParams).entrySet()) {
                        fb.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                    return fb.build();
                }
                return RequestBody.create(JSON.toJSONString(bodyParams), MediaType.parse("application/json; charset=utf-8"));
            }
            if (post) {
                FormBody.Builder fb = new FormBody.Builder();
                if (writer != null) {
                    for (Map.Entry<String, String> e : writer.getParams().entrySet()) {
                        fb.add(e.getKey(), e.getValue());
                    }
                }
                return fb.build();
            }
            return null;
        }

        Object parse(byte[] bytes) throws Exception {
            Class<?> cls = type();
            if (cls == null || cls == String.class) {
                return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
            }
            if (cls == byte[].class) {
                return bytes;
            }
            DataResolver resolver = NetInit.INSTANCE.getResolver();
            if (resolver == null) {
                throw new IllegalStateException("NetInit has no resolver");
            }
            return resolver.parser(cls, bytes);
        }

        static void write(String path, byte[] bytes) throws IOException {
            if (path == null) {
                return;
            }
            File f = new File(path);
            File dir = f.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            File tmp = new File(path + ".tmp");
            try (OutputStream out = new FileOutputStream(tmp)) {
                out.write(bytes);
            }
            if (!tmp.renameTo(f)) {
                f.delete();
                if (!tmp.renameTo(f)) {
                    throw new IOException("cannot write " + path);
                }
            }
        }

        @SuppressWarnings("unchecked")
        void deliver(final HttpResponse result, boolean postToMain) {
            final ResponseListener<T> l = callback;
            if (l == null || helper.destroyed) {
                return;
            }
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (helper.destroyed) {
                        return;
                    }
                    if (result.code == ResultCode.OK_0.getCode() && !(result.data instanceof Throwable)) {
                        l.onPulled((T) (isDownloadRequest() || ignoreResult ? null : result.data));
                    } else {
                        l.onError(result.code, result.data instanceof Throwable ? (Throwable) result.data : null);
                    }
                }
            };
            if (postToMain) {
                mainHandler().post(r);
            } else {
                r.run();
            }
        }
    }
}
