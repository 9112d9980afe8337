package com.tormelin.advertise;

/**
 * Callbacks of the deprecated AdvertiseManager.loadRewardAd flow, in the order an ad goes
 * through them: requested, loaded or failed, opened, then closed or cancelled.
 */
public interface AdmobLoadListener {
    void onAdRequested();

    /**
     * Called after a reward is earned, with the backend unit id, the gds id and the id of the
     * request, so the reward can be reported to the server.
     */
    void submitAdmobId(String backend, String mgdsId, int callbackId);

    void onAdLoaded();

    void onAdOpened();

    void onAdClosed();

    /**
     * The user dismissed the ad before it finished.
     */
    void onAdCancelled();

    void onAdFailed(int errorCode, String errMsg);
}
