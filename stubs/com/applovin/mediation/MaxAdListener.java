// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt; its binary is not served here).
package com.applovin.mediation;

/** Load and display events of a full-screen ad. */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, MaxError error);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);
}
