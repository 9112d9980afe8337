package com.tormelin.download;

/**
 * Told about one file download: its task id, its progress in tenths of a percent (0 to 1000),
 * and its end, either the HTTP status with the saved path or the error.
 */
public interface DownloadListener<T> {

    void onTaskCreated(int taskId);

    void onProgress(int permille);

    void onError(int status, Exception e);

    void onComplete(T status, String path);

    /** Empty answers to every call; subclasses take the ones they need. */
    class SimpleListener<T> implements DownloadListener<T> {
        @Override
        public void onTaskCreated(int taskId) {
        }

        @Override
        public void onProgress(int permille) {
        }

        @Override
        public void onError(int status, Exception e) {
        }

        @Override
        public void onComplete(T status, String path) {
        }
    }
}
