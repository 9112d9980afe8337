/*
 * Downloader starts file downloads as DownloadTaskManager tasks and serves the Requester calls
 * through RequestExecutor's shared OkHttp client. The download listener forwards each error and
 * completion to the caller's callback, and the Requester variants without headers pass null
 * headers on.
 */
package com.tormelin.download;

import android.content.Context;

import com.tormelin.download.url.UrlProvider;
import com.tormelin.extend.HttpHelper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import lib.download.core.task.DownloadTaskManager;

/** Downloads files to paths, and makes plain GET requests (see {@link Requester}). */
public class Downloader implements Requester<Object> {

    private final Context context;
    private final UrlProvider provider;
    private HashMap<String, Object> params;

    /**
     * DownloaderFactory uses this form, so context and provider stay null.
     */
    public Downloader() {
        this(null, null);
    }

    public Downloader(Context context, UrlProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    /**
     * Returns the task id from DownloadTaskManager; the callback must not be null, because the
     * listener calls it when the task reports.
     */
    public int download(String url, String path, boolean resume, final DownloadCallbacks.Callback<Integer> callback,
            int timeoutMillis) {
        return DownloadTaskManager.getInstance().start(url, path, resume, new DownloadListener.SimpleListener<Integer>() {
            @Override
            public void onError(int status, Exception e) {
                callback.onError(status, e);
            }

            @Override
            public void onComplete(Integer status, String path) {
                callback.onComplete(status, path);
            }
        }, timeoutMillis);
    }

    @Override
    public HttpHelper.Response request(String url, int retryCount) {
        return requestWithHeaders(url, retryCount, null);
    }

    @Override
    public HttpHelper.Response requestWithHeaders(String url, int retryCount, Map headers) {
        // Makes one try plus up to retryCount retries while the answer is not a success.
        return RequestExecutor.request(url, retryCount, headers);
    }

    @Override
    public InputStream openStream(String url, int port) {
        return openStreamWithHeaders(url, port, null);
    }

    @Override
    public InputStream openStreamWithHeaders(String url, int port, Map headers) {
        // The url's own port is used, not the port argument; failure gives null.
        return RequestExecutor.execute(this, url, port, headers);
    }

    @Override
    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }
}
