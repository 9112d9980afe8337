// Stand-in for the Google Mobile Ads SDK (not served complete here; an ad service is not rebuilt).
package com.google.android.gms.ads;

/** Result of loading a full-screen ad. */
public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
