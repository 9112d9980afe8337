package com.tormelin.advertise;

/**
 * Listener of full-screen ads; adds the reward callback to the normal ad events.
 */
public interface RewardVediolAdvertiseListener extends NormalAdvertiseListener<AdvertiseAdBase> {
    /**
     * The user watched enough of the ad to earn its reward.
     */
    void onAdReward(AdvertiseData advertiseData);
}
