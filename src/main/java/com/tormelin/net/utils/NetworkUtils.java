package com.tormelin.net.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.tormelin.net.app.NetInit;

/**
 * State of the device's network connection.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** True when a network is connected (using the NetInit context). */
    public static boolean isConnected() {
        return isNetworkType(NetInit.INSTANCE.getContext());
    }

    public static boolean isAvailable() {
        return isConnected();
    }

    /** True when the context sees a connected network. */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True on a mobile connection that goes through a carrier gateway (WAP proxy). */
    @SuppressWarnings("deprecation")
    public static boolean isWap(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        String host = Proxy.getDefaultHost();
        return host != null && !host.isEmpty();
    }
}
