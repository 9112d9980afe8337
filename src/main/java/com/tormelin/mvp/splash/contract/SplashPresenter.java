package com.tormelin.mvp.splash.contract;

import mvpcore.BasePresenterView;

/**
 * Presenter of the splash screen: loads the ads, runs the skip countdown and leaves for the next
 * screen.
 */
public interface SplashPresenter extends BasePresenterView {

    /** Loads the ads; the view hears the result through onAdLoaded. */
    void loadAd();

    /** The user tapped the image ad, whose link is url. */
    void onAdClick(String url);

    /** Counts the skip button down from seconds. */
    void startCountdown(int seconds);

    /** Receives the events of an SDK splash ad. */
    StatsListener getStatsListener();

    void onPause();

    void onResume();

    /** The splash time is up; jump follows. */
    void onTimeout();

    /** Opens the next screen once; closes the splash when finishCurrent. */
    void jump(boolean finishCurrent);

    /** Events of an SDK splash ad. */
    interface StatsListener {
        void onShown();

        void onSkipped();

        void onCountdown(long millisUntilFinished);

        void onClicked();
    }
}
