// Stand-in for the AppLovin SDK (an ad service, not rebuilt). It starts no network work.
package com.applovin.sdk;

import android.content.Context;

/** The user's privacy choices as the SDK holds them. */
public class AppLovinPrivacySettings {
    private static boolean doNotSell;

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
    }

    public static boolean isDoNotSell(Context context) {
        return doNotSell;
    }
}
