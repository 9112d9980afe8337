/*
 * Forwards each reward-ad callback unchanged, on the caller's thread, to one delegate, and holds
 * no other state. With a null delegate every method does nothing, so the adapter alone works as an
 * empty listener.
 */
package com.tormelin.advertise;

import android.os.Bundle;

/**
 * Passes every reward-ad event on to the wrapped listener, if there is one. Subclasses override
 * the events they act on and call super to keep passing them on.
 */
public class RewardVideoAdvertiseAdapter implements RewardVediolAdvertiseListener {
    /**
     * Set once by the constructor; it is public so subclasses and callers can reach the delegate
     * directly.
     */
    public final RewardVediolAdvertiseListener listener;

    /**
     * Null is allowed, since each forward checks it first.
     */
    public RewardVideoAdvertiseAdapter(RewardVediolAdvertiseListener listener) {
        this.listener = listener;
    }

    /**
     * A subclass that grants the reward overrides this and calls super so the delegate still hears
     * it.
     */
    @Override
    public void onAdReward(AdvertiseData advertiseData) {
        if (listener != null) {
            listener.onAdReward(advertiseData);
        }
    }

    @Override
    public void onADClicked(AdvertiseData advertiseData) {
        if (listener != null) {
            listener.onADClicked(advertiseData);
        }
    }

    @Override
    public void onAdClose(AdvertiseData advertiseData) {
        if (listener != null) {
            listener.onAdClose(advertiseData);
        }
    }

    @Override
    public void onAdExposure(AdvertiseData advertiseData) {
        if (listener != null) {
            listener.onAdExposure(advertiseData);
        }
    }

    /**
     * Carries the loaded ad object itself, unlike onAdLoaded, which carries its AdvertiseData.
     */
    @Override
    public void onAdLoad(AdvertiseAdBase ad) {
        if (listener != null) {
            listener.onAdLoad(ad);
        }
    }

    @Override
    public void onPayEvent(AdvertiseData advertiseData) {
        if (listener != null) {
            listener.onPayEvent(advertiseData);
        }
    }

    @Override
    public void onAdLoaded(AdvertiseData data) {
        if (listener != null) {
            listener.onAdLoaded(data);
        }
    }

    @Override
    public void onAdError(AdvertiseError error) {
        if (listener != null) {
            listener.onAdError(error);
        }
    }

    @Override
    public void onEvent(String eventId, Bundle extras) {
        if (listener != null) {
            listener.onEvent(eventId, extras);
        }
    }
}
