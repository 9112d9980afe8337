// Stand-in for the Google Mobile Ads SDK (not served complete here; an ad service is not rebuilt).
// A filled banner shows as a bar with the unit's name; tapping it is a click.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner view. */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    /**
     * The request is ignored in this stub, unlike the SDK, which sends its settings with the load.
     */
    public void loadAd(AdRequest request) {
        MobileAds.answer(adUnitId, new MobileAds.LoadResult() {
            @Override
            public void loaded(ResponseInfo info) {
                if (destroyed) {
                    return;
                }
                responseInfo = info;
                TextView bar = new TextView(getContext());
                bar.setText("Ad: " + adUnitId);
                bar.setTextColor(Color.WHITE);
                bar.setBackgroundColor(Color.rgb(40, 90, 160));
                bar.setGravity(Gravity.CENTER);
                bar.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
                bar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                            adListener.onAdOpened();
                        }
                    }
                });
                removeAllViews();
                addView(bar, new LayoutParams(-1, -2));
                if (adListener != null) {
                    adListener.onAdLoaded();
                    adListener.onAdImpression();
                }
                if (onPaidEventListener != null) {
                    // Each filled load reports a fixed 2500 micros of USD here, whereas the SDK
                    // reports what the impression actually earned.
                    onPaidEventListener.onPaidEvent(new AdValue(1, "USD", FullScreenAd.IMPRESSION_MICROS));
                }
            }

            @Override
            public void failed(LoadAdError error) {
                if (adListener != null && !destroyed) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }
}
