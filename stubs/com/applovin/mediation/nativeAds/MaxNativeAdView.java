// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt; its binary is not served here).
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A native ad's view: the binder's layout, whose asset views a loader fills when it renders an ad. */
public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        View main = binder.mainView;
        if (main == null) {
            main = LayoutInflater.from(context).inflate(binder.layoutResId, this, false);
        } else if (main.getParent() instanceof ViewGroup) {
            ((ViewGroup) main.getParent()).removeView(main);
        }
        addView(main);
    }

    /** Puts the ad's texts into the bound views; tapping the view is a click. */
    void bind(String title, String body, String advertiser, String callToAction, OnClickListener click) {
        setText(binder.titleTextViewId, title);
        setText(binder.bodyTextViewId, body);
        setText(binder.advertiserTextViewId, advertiser);
        setText(binder.callToActionButtonId, callToAction);
        setOnClickListener(click);
        View button = binder.callToActionButtonId == 0 ? null : findViewById(binder.callToActionButtonId);
        if (button != null) {
            button.setOnClickListener(click);
        }
    }

    private void setText(int id, String text) {
        View view = id == 0 ? null : findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /** Clears the rendered ad so the view can show another. */
    public void recycle() {
        bind("", "", "", "", null);
        setClickable(false);
    }
}
