package com.tormelin.download.url;

/** Where a downloader's urls come from; given to {@link com.tormelin.download.Downloader} at its making. */
public interface UrlProvider {
}
