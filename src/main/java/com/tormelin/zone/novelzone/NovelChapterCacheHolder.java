package com.tormelin.zone.novelzone;

/**
 * Holds the one chapter list cache of the app.
 */
public final class NovelChapterCacheHolder {

    private static final NovelChapterCache CACHE = new NovelChapterCache();

    private NovelChapterCacheHolder() {
    }

    public static NovelChapterCache getCache() {
        return CACHE;
    }
}
