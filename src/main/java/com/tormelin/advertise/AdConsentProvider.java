package com.tormelin.advertise;

/**
 * Tells AdvertiseFactory what the user's ad consent allows.
 */
public interface AdConsentProvider {

    /** Whether ads may be requested at all. */
    boolean canRequestAds();

    /** Whether the ads requested may be personalized. */
    boolean allowPersonalizedAds();
}
