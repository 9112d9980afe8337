package com.tormelin.download;

/** Callbacks of {@link Downloader}. */
public final class DownloadCallbacks {

    private DownloadCallbacks() {
    }

    /** Told how a download ended: the HTTP status and the saved path, or the error. */
    public interface Callback<T> {
        void onError(int status, Exception exception);

        void onComplete(T status, String path);
    }
}
