package com.tormelin.analytics;

/**
 * Cache parameters of a network request made for an analytics position; the position is part of
 * the cache key, so requests of different pages keep separate caches.
 */
public class NetCacheParams extends CacheParams {
    public long position;

    public NetCacheParams(long position) {
        this.position = position;
    }
}
