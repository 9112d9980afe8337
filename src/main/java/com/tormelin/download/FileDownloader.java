package com.tormelin.download;

import lib.download.core.task.DownloadTaskManager;

/**
 * Downloads files to a path, each as a task of {@link DownloadTaskManager}.
 */
public class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the download of url into path.
     *
     * @param resume        true to go on from a partly downloaded file at path
     * @param timeoutMillis connect and read time-out; 0 or less for the default
     * @return the task id, also handed to the listener's onTaskCreated
     */
    public int download(String url, String path, boolean resume, DownloadListener<Integer> listener, int timeoutMillis) {
        return DownloadTaskManager.getInstance().start(url, path, resume, listener, timeoutMillis);
    }
}
