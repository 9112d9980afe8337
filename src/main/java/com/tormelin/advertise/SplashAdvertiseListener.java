package com.tormelin.advertise;

/**
 * Listener of a splash ad loaded through AdvertiseManager2.loadSplashAd. Besides the normal ad
 * events it hears the countdown and the dismissal; the loaded ad object itself is of no use to a
 * splash (the SDK shows it in the container), so onAdLoad does nothing by default.
 */
public interface SplashAdvertiseListener extends AdvertiseListener<AdSdkUtils> {
    void onADClicked(AdvertiseData adData);

    /** The splash ad closed itself (its time ran out or it was skipped). */
    void onADDismissed();

    /** Time left on the ad, in milliseconds. */
    void onADTick(long millisUntilFinished);

    void onAdExposure(AdvertiseData adData);

    @Override
    default void onAdLoad(AdSdkUtils ad) {
    }
}
