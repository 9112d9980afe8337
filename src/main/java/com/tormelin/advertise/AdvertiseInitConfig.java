package com.tormelin.advertise;

import com.tormelin.BundleEventListener;

/**
 * What an ad SDK manager tells while it initialises: its init events, and success.
 */
public interface AdvertiseInitConfig extends BundleEventListener {
    void onInitSuccess(AdSdkType adSdkType);
}
