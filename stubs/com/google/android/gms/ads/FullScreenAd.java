// Stand-in for the Google Mobile Ads SDK (not served complete here; an ad service is not rebuilt).
// A filled full-screen ad shows as a layer over the activity's content: tapping the ad is a click,
// its close button dismisses it.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Common part of app-open, interstitial and rewarded ads. */
public abstract class FullScreenAd {
    /** Value of one impression in micros of USD. */
    public static final long IMPRESSION_MICROS = 2500;

    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected FullScreenAd(String adUnitId, ResponseInfo responseInfo) {
        this.adUnitId = adUnitId;
        this.responseInfo = responseInfo;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /**
     * Empty in this stub, so the flag has no effect; the SDK uses it to choose immersive mode for
     * the ad.
     */
    public void setImmersiveMode(boolean immersive) {
    }

    /** Called when the close button dismisses the ad, before the callback is told. */
    protected void onClose() {
    }

    public void show(Activity activity) {
        final FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "stand-in"));
            }
            return;
        }
        shown = true;
        // Unlike the SDK, which shows the ad in its own activity, this stub adds a layer over the
        // caller's content view, found by android.R.id.content.
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(Color.rgb(32, 32, 48));
        layer.setClickable(true);
        TextView body = new TextView(activity);
        body.setText("Ad: " + adUnitId);
        body.setTextColor(Color.WHITE);
        body.setTextSize(24);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullScreenContentCallback c = fullScreenContentCallback;
                if (c != null) {
                    c.onAdClicked();
                }
            }
        });
        layer.addView(body, new FrameLayout.LayoutParams(-1, -1));
        Button close = new Button(activity);
        close.setText("Close");
        close.setTag("ad_close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(layer);
                onClose();
                FullScreenContentCallback c = fullScreenContentCallback;
                if (c != null) {
                    c.onAdDismissedFullScreenContent();
                }
            }
        });
        layer.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        content.addView(layer, new ViewGroup.LayoutParams(-1, -1));
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (onPaidEventListener != null) {
            // A fixed 2500 micros of USD per shown ad here; the SDK reports what the impression
            // earned.
            onPaidEventListener.onPaidEvent(new AdValue(1, "USD", IMPRESSION_MICROS));
        }
    }

    /** Loads into a callback: the ad from create when filled, else the load error. */
    protected interface Factory<T> {
        T create(ResponseInfo info);
    }

    protected static <T> void load(final String adUnitId, final AdLoadCallback<T> callback, final Factory<T> factory) {
        MobileAds.answer(adUnitId, new MobileAds.LoadResult() {
            @Override
            public void loaded(ResponseInfo info) {
                callback.onAdLoaded(factory.create(info));
            }

            @Override
            public void failed(LoadAdError error) {
                callback.onAdFailedToLoad(error);
            }
        });
    }
}
