package com.tormelin.advertise;

/**
 * An ad view that follows the reading theme; AdvertiseManager2.applyStyleChange calls it with 1
 * for the dark style and 2 for the light one.
 */
public interface InterstitialAdImpl {
    void onStyleChange(int style);
}
