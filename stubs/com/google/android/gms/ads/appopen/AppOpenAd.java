// Stand-in for the Google Mobile Ads SDK (not served complete here; an ad service is not rebuilt).
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.ResponseInfo;

/** A full-screen ad. */
public class AppOpenAd extends FullScreenAd {
    AppOpenAd(String adUnitId, ResponseInfo info) {
        super(adUnitId, info);
    }

    public static void load(Context context, final String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        load(adUnitId, callback, new Factory<AppOpenAd>() {
            @Override
            public AppOpenAd create(ResponseInfo info) {
                return new AppOpenAd(adUnitId, info);
            }
        });
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
