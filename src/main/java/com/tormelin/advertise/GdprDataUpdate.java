package com.tormelin.advertise;

/**
 * Consent gate handed to an ad SDK through AdvertiseManager.setGDPRUpdate; the SDK starts only
 * when shouldInit allows it.
 */
public interface GdprDataUpdate {
    /**
     * Whether the user's consent state allows the ad SDK to be initialised now.
     */
    boolean shouldInit();
}
