// Stand-in for the AppLovin SDK (an ad service, not rebuilt).
package com.applovin.sdk;

import android.content.Context;

/** Unit conversion. */
public final class AppLovinSdkUtils {
    private AppLovinSdkUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
