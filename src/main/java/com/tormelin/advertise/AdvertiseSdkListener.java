package com.tormelin.advertise;

import android.os.Bundle;

import com.tormelin.BundleEventListener;

/**
 * Adds SDK selection to the generic bundle event callback.
 */
public interface AdvertiseSdkListener extends BundleEventListener {
    void onAdSdkSelected(AdSdkType adSdkType);

    @Override
    void onEvent(String eventId, Bundle extras);
}
