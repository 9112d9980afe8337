// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt; its binary is not served here).
// A filled banner shows as a bar with the unit's name; tapping it is a click.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/** A banner view of a unit. */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private String placement;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    /**
     * The placement is kept but never read here, whereas the MAX SDK reports it with the ad.
     */
    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * Each call answers once, on the main thread, and the banner never refreshes, unlike MAX,
     * whose banners refresh on their own by default.
     */
    public void loadAd() {
        AppLovinSdk.answer(adUnitId, MaxAdFormat.BANNER, new AppLovinSdk.AdRequest() {
            @Override
            public void loaded(final MaxAd ad) {
                if (destroyed) {
                    return;
                }
                TextView bar = new TextView(getContext());
                bar.setText("Ad: " + adUnitId);
                bar.setTextColor(Color.WHITE);
                bar.setBackgroundColor(Color.rgb(30, 110, 80));
                bar.setGravity(Gravity.CENTER);
                bar.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
                bar.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onAdClicked(ad);
                    }
                });
                removeAllViews();
                addView(bar, new LayoutParams(-1, -2));
                if (listener != null) {
                    listener.onAdLoaded(ad);
                    listener.onAdDisplayed(ad);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            }

            @Override
            public void failed(MaxError error) {
                if (listener != null && !destroyed) {
                    listener.onAdLoadFailed(adUnitId, error);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
