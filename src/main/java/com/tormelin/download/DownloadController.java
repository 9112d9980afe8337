package com.tormelin.download;

/** The download service as the file browser holds it: the same calls as {@link DownloadInterface}. */
public interface DownloadController extends DownloadInterface {
}
