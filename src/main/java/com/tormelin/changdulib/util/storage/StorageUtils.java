package com.tormelin.changdulib.util.storage;

import com.tormelin.ApplicationInit;

import java.io.File;

/**
 * Where downloaded books are kept: the app's external files folder when there is one (the
 * default), else its internal files folder (the backup).
 */
public final class StorageUtils {

    private StorageUtils() {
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
