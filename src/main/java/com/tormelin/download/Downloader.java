package com.tormelin.download;

import lib.download.core.task.DownloadTaskManager;

/** Downloads a file to a path and tells the callback how it ended. */
public class Downloader {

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
}
