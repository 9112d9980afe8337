package com.tormelin.advertise;

import android.view.View;

/** The views of a native ad layout: its root, and each asset view it has (null when it has none). */
public class AdvertiseViewLayout {
    public final View mainView;
    public View titleView;
    public View bodyView;
    public View advertiserView;
    public View iconView;
    public View mediaContent;
    public View callToActionView;
    public View starRating;

    public AdvertiseViewLayout(View mainView) {
        this.mainView = mainView;
    }
}
