package com.tormelin.advertise;

import android.app.Activity;
import android.os.Bundle;

/**
 * A loaded full-screen ad (rewarded video, interstitial or app open) that is shown over an
 * activity.
 */
public abstract class AdvertiseAdBase extends AdSdkUtils {
    /**
     * Shows the ad over activity. Its events, including the reward, go to listener.
     */
    public abstract void show(Activity activity, Bundle bundle, RewardVediolAdvertiseListener listener);

    /** Whether showing the ad earns its reward. */
    public boolean isRewardReady() {
        return true;
    }
}
