/*
 * Listener typed by its AdSdkUtils result; it receives loaded ad data, the loaded ad object,
 * errors and bundle events.
 */
package com.tormelin.advertise;

import android.os.Bundle;

import com.tormelin.BundleEventListener;

public interface AdvertiseListener<T extends AdSdkUtils> extends BundleEventListener {
    void onAdLoaded(AdvertiseData data);

    void onAdLoad(T ad);

    void onAdError(com.tormelin.advertise.AdvertiseError error);

    @Override
    void onEvent(String eventId, Bundle extras);
}
