package com.tormelin;

import android.content.Context;

import com.tormelin.common.CommonContext;

import java.io.File;

/**
 * Off-main-thread start work: makes sure the app's cache and download directories exist so later
 * writers need not create them.
 */
public class BackgroundLoader {

    public static final String[] DIRECTORIES = {"download", "temp", "cache/images"};

    private static volatile boolean loaded;

    public static void load() {
        if (loaded) {
            return;
        }
        Context context = CommonContext.getContext();
        if (context == null) {
            return;
        }
        File root = context.getFilesDir();
        for (String name : DIRECTORIES) {
            File dir = new File(root, name);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        loaded = true;
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
