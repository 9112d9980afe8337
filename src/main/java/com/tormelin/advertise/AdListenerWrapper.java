package com.tormelin.advertise;

/**
 * Turns the reward-ad callbacks of AdvertiseManager.loadRewardAd into the three moments a screen
 * cares about: the load failed, the load is over (shown, failed or closed), the reward was earned.
 */
public class AdListenerWrapper implements AdmobLoadListener {

    /** What the screen that loads a reward ad hears. */
    public interface AdEventCallback {
        void onLoadFailed();

        void onLoadFinished();

        void onSuccess();
    }

    /** A screen whose nd actions load reward ads: it is told when one starts, ends, is cancelled or rewarded. */
    public interface Callback {
        void onNdActionStart();

        void onNdActionEnd();

        void onNdActionCancel();

        void onSuccess();
    }

    private final AdEventCallback callback;

    public AdListenerWrapper(AdEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdRequested() {
    }

    @Override
    public void submitAdmobId(String backend, String mgdsId, int callbackId) {
        callback.onSuccess();
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
        callback.onLoadFinished();
    }

    @Override
    public void onAdCancelled() {
        callback.onLoadFinished();
    }

    @Override
    public void onAdFailed(int errorCode, String errMsg) {
        callback.onLoadFailed();
        callback.onLoadFinished();
    }
}
