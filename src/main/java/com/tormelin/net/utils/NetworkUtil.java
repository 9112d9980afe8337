/*
 * Reports whether the device has a connected active network, using ApplicationInit's context.
 */
package com.tormelin.net.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tormelin.ApplicationInit;

/** Whether the device is online. */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationInit.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
