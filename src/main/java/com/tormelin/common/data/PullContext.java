package com.tormelin.common.data;

/**
 * What one DataRequester request was made for, handed back to its callback.
 */
public class PullContext {
    public final ProtocolType type;
    public final int requestCode;
    public final String url;
    /** File the raw answer is cached in; null when the request is not cached. */
    public final String cachePath;

    public PullContext(ProtocolType type, int requestCode, String url, String cachePath) {
        this.type = type;
        this.requestCode = requestCode;
        this.url = url;
        this.cachePath = cachePath;
    }
}
