package com.tormelin.advertise;

import android.os.Bundle;

import com.tormelin.zone.ndaction.ActionCallback;

/**
 * Handed to an ndaction that may play an advert (such as a reward video that unlocks a chapter):
 * it gets the action's result messages on the main thread, as any {@link ActionCallback}, and the
 * advert's events. Every advert event is ignored unless a subclass overrides it.
 */
public class AdvertiseActionHandler extends ActionCallback implements RewardVediolAdvertiseListener {

    public AdvertiseActionHandler() {
        super(0);
    }

    @Override
    public void onAdReward(AdvertiseData advertiseData) {
    }

    @Override
    public void onADClicked(AdvertiseData advertiseData) {
    }

    @Override
    public void onAdClose(AdvertiseData advertiseData) {
    }

    @Override
    public void onAdExposure(AdvertiseData advertiseData) {
    }

    @Override
    public void onAdLoad(AdvertiseAdBase ad) {
    }

    @Override
    public void onPayEvent(AdvertiseData advertiseData) {
    }

    @Override
    public void onAdLoaded(AdvertiseData data) {
    }

    @Override
    public void onAdError(AdvertiseError error) {
    }

    @Override
    public void onEvent(String eventId, Bundle extras) {
    }
}
