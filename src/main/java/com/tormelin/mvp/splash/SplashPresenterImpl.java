package com.tormelin.mvp.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tormelin.advertise.AdType;
import com.tormelin.advertise.AdvertiseTypeUtils;
import com.tormelin.home.Changdu;
import com.tormelin.home.SplashAd;
import com.tormelin.mvp.splash.contract.SplashPresenter;
import com.tormelin.mvp.splash.contract.SplashView;
import com.tormelin.netprotocol.ProtocolData;

import java.util.List;

/**
 * Splash presenter of SplashActivity. It hands the view the ads to show (SDK units and the cached
 * image), counts the skip button down and leaves for the home screen, with the launch extras,
 * exactly once. An SDK ad ends the splash when it is skipped or closed; after an ad was clicked,
 * the splash ends when the user comes back.
 */
public class SplashPresenterImpl implements SplashPresenter {

    /**
     * Longest wait, once the ads are known, for an ad to start; after that the home screen opens.
     */
    public static final long SHOW_TIMEOUT_MS = 5_000;

    private final SplashView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showTimeout = new Runnable() {
        @Override
        public void run() {
            jump(true);
        }
    };

    private CountDownTimer countDownTimer;
    private boolean jumped = false;
    private boolean destroyed = false;
    private boolean paused = false;
    /** An SDK ad was clicked: the user is on the ad's page. */
    private boolean adClicked = false;

    private final StatsListener statsListener = new StatsListener() {
        @Override
        public void onShown() {
            handler.removeCallbacks(showTimeout);
        }

        @Override
        public void onSkipped() {
            // After a click the ad page is in front; onResume ends the splash instead.
            if (!(adClicked && paused)) {
                jump(true);
            }
        }

        @Override
        public void onCountdown(long millisUntilFinished) {
            view.updateSkipCountdown((int) (millisUntilFinished / 1000) + 1);
        }

        @Override
        public void onClicked() {
            adClicked = true;
        }
    };

    public SplashPresenterImpl(SplashView view) {
        this.view = view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onContentChanged() {
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        cancelCountdown();
        handler.removeCallbacks(showTimeout);
    }

    /**
     * The view gets AdType.SPLASH as formatId and the comma-separated unit ids as platformId.
     */
    @Override
    public void loadAd() {
        SplashAdSource.load(new SplashAdSource.Callback() {
            @Override
            public void onLoaded(ProtocolData.PandaAdvInfo localAd, List<ProtocolData.Response_1019_AdItem> adItems) {
                if (destroyed || jumped) {
                    return;
                }
                handler.postDelayed(showTimeout, SHOW_TIMEOUT_MS);
                String unitIds = AdvertiseTypeUtils.joinUnitIds(AdvertiseTypeUtils.parseAdItems(adItems));
                view.onAdLoaded(AdType.SPLASH.ordinal(), unitIds, SplashAd.from(localAd), adItems);
            }
        });
    }

    /** A tap on an ad without a link is ignored; otherwise the link replaces the home screen. */
    @Override
    public void onAdClick(String url) {
        if (TextUtils.isEmpty(url) || jumped) {
            return;
        }
        jumped = true;
        cancelCountdown();
        handler.removeCallbacks(showTimeout);
        view.cancelTimeout();
        view.handleAdUrl(url);
    }

    @Override
    public void startCountdown(int seconds) {
        handler.removeCallbacks(showTimeout);
        cancelCountdown();
        if (seconds <= 0) {
            return;
        }
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Counts N down to 1, like the SDK countdown.
                view.updateSkipCountdown((int) (millisUntilFinished / 1000) + 1);
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    @Override
    public StatsListener getStatsListener() {
        return statsListener;
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onResume() {
        paused = false;
        if (adClicked) {
            jump(true);
        }
    }

    @Override
    public void onTimeout() {
        cancelCountdown();
        handler.removeCallbacks(showTimeout);
    }

    @Override
    public void jump(boolean finishCurrent) {
        if (jumped || destroyed) {
            return;
        }
        jumped = true;
        cancelCountdown();
        handler.removeCallbacks(showTimeout);
        Intent intent = view.createIntent(Changdu.class);
        Intent launch = view.getUPActIntent();
        if (launch != null && launch.getExtras() != null) {
            intent.putExtras(launch.getExtras());
        }
        view.startTarget(intent, finishCurrent);
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
