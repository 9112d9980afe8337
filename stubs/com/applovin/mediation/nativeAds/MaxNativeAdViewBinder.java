// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt; its binary is not served here).
package com.applovin.mediation.nativeAds;

import android.view.View;

/** Which layout a native ad view is made of, and the ids of its asset views. */
public class MaxNativeAdViewBinder {
    final int layoutResId;
    final View mainView;
    final int titleTextViewId;
    final int bodyTextViewId;
    final int advertiserTextViewId;
    final int callToActionButtonId;

    private MaxNativeAdViewBinder(Builder builder) {
        layoutResId = builder.layoutResId;
        mainView = builder.mainView;
        titleTextViewId = builder.titleTextViewId;
        bodyTextViewId = builder.bodyTextViewId;
        advertiserTextViewId = builder.advertiserTextViewId;
        callToActionButtonId = builder.callToActionButtonId;
    }

    public static class Builder {
        private final int layoutResId;
        private final View mainView;
        private int titleTextViewId;
        private int bodyTextViewId;
        private int advertiserTextViewId;
        private int callToActionButtonId;

        public Builder(int layoutResId) {
            this.layoutResId = layoutResId;
            this.mainView = null;
        }

        public Builder(View mainView) {
            this.layoutResId = 0;
            this.mainView = mainView;
        }

        public Builder setTitleTextViewId(int id) {
            titleTextViewId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            bodyTextViewId = id;
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            advertiserTextViewId = id;
            return this;
        }

        /**
         * These three setters ignore the id, so the icon, media and star-rating views are never
         * filled here, unlike MAX, whose binder keeps those ids for rendering.
         */
        public Builder setIconImageViewId(int id) {
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            return this;
        }

        public Builder setStarRatingContentViewGroupId(int id) {
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            callToActionButtonId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(this);
        }
    }
}
