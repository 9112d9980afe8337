package com.tormelin.mainutil;

import android.app.Activity;

import com.tormelin.update.UpdateChecker;

import util.ActivityUtil;

/**
 * Screen-side entry of the version check.
 */
public final class ActivityHelper {

    /** Checks started by the app itself (launch, push); the user is not told when there is nothing new. */
    public static final int MODE_AUTO = 0;
    /** Checks the user asked for. */
    public static final int MODE_USER = 1;

    private ActivityHelper() {
    }

    /** Told whether a newer version than the installed one is known, with its code and download url. */
    public interface UpdateCallback {
        void onChecked(boolean hasNewVersion, int versionCode, String downloadUrl);
    }

    /**
     * Checks the latest version the server offered against the installed one and hands the result
     * to callback (may be null). Nothing is done for a screen that is gone.
     */
    public static void checkUpdate(int mode, Activity activity, UpdateCallback callback) {
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }
        boolean hasNew = UpdateChecker.hasNewVersion();
        if (callback != null) {
            callback.onChecked(hasNew, UpdateChecker.getLatestVersionCode(), UpdateChecker.getDownloadUrl());
        }
    }
}
