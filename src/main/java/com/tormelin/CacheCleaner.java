package com.tormelin;

import android.content.Context;

import com.tormelin.common.CommonContext;

import java.io.File;

/**
 * Deletes cached files. clear runs on low memory; clean runs when the home screen starts and only
 * removes files older than a week unless asked to remove all.
 */
public class CacheCleaner {

    public static final long MAX_AGE = 7L * 24 * 60 * 60 * 1000;

    /** Low-memory cleanup: the temporary files in the cache directory. */
    public static void clear() {
        Context context = CommonContext.getContext();
        if (context != null) {
            delete(new File(context.getCacheDir(), "temp"), 0L);
        }
    }

    /** Removes cached files older than MAX_AGE, or every cached file when all is true. */
    public static void clean(Context context, boolean all) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final long maxAge = all ? 0L : MAX_AGE;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] files = app.getCacheDir().listFiles();
                if (files != null) {
                    for (File file : files) {
                        delete(file, maxAge);
                    }
                }
            }
        }, "cache-cleaner").start();
    }

    private static void delete(File file, long maxAge) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child, maxAge);
                }
            }
            String[] left = file.list();
            if (left != null && left.length == 0 && maxAge == 0L) {
                file.delete();
            }
            return;
        }
        if (maxAge == 0L || System.currentTimeMillis() - file.lastModified() > maxAge) {
            file.delete();
        }
    }
}
