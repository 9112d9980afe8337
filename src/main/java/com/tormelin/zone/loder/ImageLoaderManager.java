package com.tormelin.zone.loder;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded images, sized to an eighth of the heap.
 */
public final class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    private final LruCache<String, Bitmap> memory;

    private ImageLoaderManager() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memory = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String url) {
        return url == null ? null : memory.get(url);
    }

    public void put(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            memory.put(url, bitmap);
        }
    }

    /** Drops every cached image, for example when the home screen goes away. */
    public void release() {
        memory.evictAll();
    }
}
