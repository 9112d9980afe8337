// Stand-in for the Google Mobile Ads SDK (not served complete here; an ad service is not rebuilt).
package com.google.android.gms.ads;

/** Events of a banner or native ad. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
