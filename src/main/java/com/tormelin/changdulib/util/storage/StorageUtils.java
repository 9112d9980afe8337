package com.tormelin.changdulib.util.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.tormelin.ApplicationInit;

import java.io.File;

import paths.AppPaths;

/**
 * The app's storage: directories below its root directory (AppPaths).
 */
public final class StorageUtils {

    /** The shared storage's root directory, with a trailing separator. */
    public static final String sdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    /** Parent of the apps' private data directories, with a trailing separator. */
    public static final String dataRoot = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data"
            + File.separator;

    private StorageUtils() {
    }

    /** The app's root directory (AppPaths.ROOT), or the app's files folder before that is set. */
    public static String getDefaultPath() {
        if (!TextUtils.isEmpty(AppPaths.ROOT)) {
            return AppPaths.ROOT;
        }
        Context context = ApplicationInit.appContext;
        File dir = context == null ? null : context.getExternalFilesDir(null);
        if (dir == null && context != null) {
            dir = context.getFilesDir();
        }
        return dir == null ? sdcardRoot + getAppDirName() : dir.getAbsolutePath();
    }

    /** Name of the app's folder on the shared storage (below sdcardRoot). */
    public static String getAppDirName() {
        return getDataDirName();
    }

    /** Name of the app's private data directory (below dataRoot): its package name. */
    public static String getDataDirName() {
        Context context = ApplicationInit.appContext;
        return context == null ? "com.tormelin" : context.getPackageName();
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

    public static String getDefaultStoragePath() {
        File dir = ApplicationInit.appContext.getExternalFilesDir(null);
        return dir == null ? null : dir.getAbsolutePath();
    }

    public static String getBackupStoragePath() {
        return ApplicationInit.appContext.getFilesDir().getAbsolutePath();
    }

    /** The folder in use: the default one when the device has it, else the backup. */
    public static String getStoragePath() {
        String path = getDefaultStoragePath();
        return path != null ? path : getBackupStoragePath();
    }
}
