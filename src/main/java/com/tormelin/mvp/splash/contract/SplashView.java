package com.tormelin.mvp.splash.contract;

import android.content.Intent;

import com.tormelin.home.SplashAd;
import com.tormelin.netprotocol.ProtocolData;

import java.util.List;

import mvpcore.BaseView;

/**
 * The splash screen as seen by its presenter.
 */
public interface SplashView extends BaseView {

    /** Shows the seconds left on the skip button. */
    void updateSkipCountdown(int seconds);

    /** Drops the pending jump to the next screen. */
    void cancelTimeout();

    void setSkipVisible(boolean visible);

    /** Opens the next screen, and closes the splash when finishCurrent. */
    void startTarget(Intent intent, boolean finishCurrent);

    /** Opens the link of a tapped ad. */
    void handleAdUrl(String content);

    /**
     * The ads are known: SDK units to try (data, possibly null) and the cached image ad to fall
     * back on (splash, possibly null).
     */
    void onAdLoaded(int formatId, String platformId, SplashAd splash, List<ProtocolData.Response_1019_AdItem> data);

    /** The intent that started the splash. */
    Intent getUPActIntent();

    void setLoadingVisible(boolean visible, int delayMs);

    Intent createIntent(Class c);
}
