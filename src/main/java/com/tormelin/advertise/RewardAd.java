package com.tormelin.advertise;

/**
 * Handle to a reward ad started through the deprecated AdvertiseManager.loadRewardAd; T is the
 * SDK ad object it wraps. Callers only hold on to it, its events arrive on the AdmobLoadListener.
 */
public interface RewardAd<T> {
}
