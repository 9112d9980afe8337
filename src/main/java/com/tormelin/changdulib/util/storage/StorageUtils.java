package com.tormelin.changdulib.util.storage;

import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

import paths.AppPaths;

/**
 * The app's storage: directories below its root directory (AppPaths).
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * The absolute path of a directory below the root, created when missing. When the storage
     * has less than minFreeBytes free the path is still given; writing may then fail.
     */
    public static String getDirPath(String relativePath, long minFreeBytes) {
        String path = AppPaths.getPath(relativePath);
        File dir = new File(path);
        dir.mkdirs();
        return path;
    }

    /** Free bytes of the storage the path is on, or 0 when it can't be read. */
    public static long getFreeBytes(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** True when the path names an existing file or directory. */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
