package com.tormelin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.tormelin.common.CommonContext;

/**
 * Version of the installed app, read from the package manager by init.
 */
public class VersionConfig {

    /** Version stored for installs that have none yet. */
    public static final int defaultVersion = 0;

    public static int versionCode = defaultVersion;

    public static String versionName = "";

    public static void init() {
        Context context = CommonContext.getContext();
        if (context == null) {
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? (int) info.getLongVersionCode() : info.versionCode;
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
