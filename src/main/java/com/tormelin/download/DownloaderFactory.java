package com.tormelin.download;

/** Makes the downloaders of the download services. */
public final class DownloaderFactory {

    private DownloaderFactory() {
    }

    public static Downloader create() {
        return new Downloader();
    }
}
