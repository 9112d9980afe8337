package com.tormelin;

import android.content.Context;

import java.io.File;

import paths.PathConfig;

/**
 * Gives the app's root directory: a folder named by the root_path resource inside the app's
 * storage directory.
 */
public class RootPathProvider {

    private static final RootPathProvider INSTANCE = new RootPathProvider();

    public static RootPathProvider getInstance() {
        return INSTANCE;
    }

    private RootPathProvider() {
    }

    /** The absolute root path, or the bare "/name" form before PathConfig has a context. */
    public String getRootPath() {
        Context context = PathConfig.getContext();
        String name = context != null ? context.getString(R.string.root_path) : PathConfig.getPackageName();
        File base = PathConfig.getBaseDir();
        if (base == null) {
            return File.separator + name;
        }
        return new File(base, name).getAbsolutePath();
    }
}
