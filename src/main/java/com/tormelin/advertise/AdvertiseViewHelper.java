package com.tormelin.advertise;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shows and clears the ad views that the SDK adapters put into an ad container.
 */
public final class AdvertiseViewHelper {

    private AdvertiseViewHelper() {
    }

    /** Makes the container and the ad views in it visible. */
    public static void showAdView(ViewGroup adContainer) {
        if (adContainer == null) {
            return;
        }
        adContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < adContainer.getChildCount(); i++) {
            adContainer.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /** Removes the ad views from the container. */
    public static void clearAdViews(ViewGroup adContainer) {
        if (adContainer == null) {
            return;
        }
        adContainer.removeAllViews();
    }
}
