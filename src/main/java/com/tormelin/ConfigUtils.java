package com.tormelin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Pages of the app's configuration: the app's page in the store, where the user rates it.
 */
public final class ConfigUtils {

    private ConfigUtils() {
    }

    /** Opens the app's page in the store; nothing happens on a device without a store. */
    public static void openRatingPage(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // no store on the device
        }
    }

    /** The terms of service. */
    public static String getServicePolicyUrl() {
        return UrlConfig.getUserAgreementUrl();
    }

    public static String getPrivacyPolicyUrl() {
        return UrlConfig.getPrivacyPolicyUrl();
    }

    /** The subscription agreement (the refund policy on story builds). */
    public static String getAgreementUrl() {
        return UrlConfig.baseUrl + "/agreement/subscription.html";
    }
}
