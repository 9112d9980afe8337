// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt; its binary is not served here).
// A loaded full-screen ad shows as a layer over the activity on top: tapping the ad is a click, its
// close button hides it.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/** Common part of app-open, interstitial and rewarded ads: load once, show once. */
public abstract class MaxFullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        AppLovinSdk.answer(adUnitId, format, new AppLovinSdk.AdRequest() {
            @Override
            public void loaded(MaxAd ad) {
                loadedAd = ad;
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void failed(MaxError error) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, error);
                }
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        showAd(null);
    }

    /** Shows the loaded ad over the activity on top; it is used up by the show. */
    public void showAd(String placement) {
        final MaxAd ad = loadedAd;
        Activity activity = AppLovinSdk.getTopActivity();
        if (ad == null || activity == null) {
            if (listener != null) {
                listener.onAdDisplayFailed(ad, new MaxError(MaxError.DISPLAY_FAILED,
                        ad == null ? "The ad is not ready." : "No activity to show the ad over."));
            }
            return;
        }
        loadedAd = null;
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(Color.rgb(24, 48, 40));
        layer.setClickable(true);
        TextView body = new TextView(activity);
        body.setText("Ad: " + adUnitId);
        body.setTextColor(Color.WHITE);
        body.setTextSize(24);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(ad);
            }
        });
        layer.addView(body, new FrameLayout.LayoutParams(-1, -1));
        Button close = new Button(activity);
        close.setText("Close");
        close.setTag("ad_close");
        close.setOnClickListener(v -> {
            content.removeView(layer);
            onHidden(ad);
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
        layer.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        content.addView(layer, new ViewGroup.LayoutParams(-1, -1));
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }

    /** Called when the user closes the ad, before the listener hears of it. */
    void onHidden(MaxAd ad) {
    }

    MaxAdListener getListener() {
        return listener;
    }

    public void destroy() {
        loadedAd = null;
        listener = null;
        revenueListener = null;
    }
}
