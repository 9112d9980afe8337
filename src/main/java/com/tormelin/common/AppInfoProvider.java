package com.tormelin.common;

import android.content.Context;
import android.os.Build;

import com.tormelin.net.app.NetInit;

/**
 * Describes the client (package, app version, OS and device) for request headers.
 */
public class AppInfoProvider {
    public static final AppInfoProvider instance = new AppInfoProvider();

    /** "package/versionName;android<release>;<model>"; the version is empty when unknown. */
    public String getClientInfo() {
        Context context = NetInit.INSTANCE.getContext();
        String pkg = "";
        String version = "";
        if (context != null) {
            pkg = context.getPackageName();
            try {
                version = context.getPackageManager().getPackageInfo(pkg, 0).versionName;
            } catch (Exception ignore) {
            }
        }
        return pkg + "/" + version + ";android" + Build.VERSION.RELEASE + ";" + Build.MODEL;
    }
}
