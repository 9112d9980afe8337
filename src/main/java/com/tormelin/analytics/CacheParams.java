package com.tormelin.analytics;

import app.adtracking.AdFlagHolder;

/**
 * Request side of a cached protocol answer: DataCacheUtil.getNdDataPath adds the public fields to
 * the cache key when flag is positive.
 */
public class CacheParams extends AdFlagHolder {

    public CacheParams() {
    }

    public CacheParams(int flag) {
        super(flag);
    }
}
