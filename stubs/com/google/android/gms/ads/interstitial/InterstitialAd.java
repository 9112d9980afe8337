// Stand-in for the Google Mobile Ads SDK (not served complete here; an ad service is not rebuilt).
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.ResponseInfo;

/** A full-screen ad. */
public class InterstitialAd extends FullScreenAd {
    InterstitialAd(String adUnitId, ResponseInfo info) {
        super(adUnitId, info);
    }

    public static void load(Context context, final String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        load(adUnitId, callback, new Factory<InterstitialAd>() {
            @Override
            public InterstitialAd create(ResponseInfo info) {
                return new InterstitialAd(adUnitId, info);
            }
        });
    }
}
