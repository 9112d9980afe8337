package com.tormelin.download;

/** The whole body of a download read into memory. */
public class DownloadResult {
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }
}
