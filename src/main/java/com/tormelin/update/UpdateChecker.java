package com.tormelin.update;

import com.tormelin.BuildInfo;
import com.tormelin.storage.StorageManager;

/**
 * Knows the newest app version the server offered and whether it is newer than this build.
 */
public final class UpdateChecker {

    private static final String KEY_LATEST_CODE = "update_latest_version_code";
    private static final String KEY_LATEST_URL = "lastVersionUrl";

    private UpdateChecker() {
    }

    /** Remembers the version the server offers and where to get it. */
    public static void setLatestVersion(int versionCode, String downloadUrl) {
        StorageManager.getDefault().putInt(KEY_LATEST_CODE, versionCode);
        StorageManager.getDefault().putString(KEY_LATEST_URL, downloadUrl == null ? "" : downloadUrl);
    }

    public static int getLatestVersionCode() {
        return StorageManager.getDefault().getInt(KEY_LATEST_CODE, 0);
    }

    public static String getDownloadUrl() {
        return StorageManager.getDefault().getString(KEY_LATEST_URL, "");
    }

    public static boolean hasNewVersion() {
        return getLatestVersionCode() > BuildInfo.versionCode;
    }
}
