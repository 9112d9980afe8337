/*
 * Loads the splash adverts through SplashAdSource and drives the view's skip countdown with a
 * CountDownTimer. A stopped flag, cleared by start and set by stop or onDestroy, blocks both the
 * advert result and new countdowns. Each new countdown cancels the previous one, so at most one
 * timer runs.
 */
package y5;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.tormelin.mvp.splash.SplashAdSource;
import com.tormelin.netprotocol.ProtocolData;

import java.util.List;

/**
 * Presenter of the splash fragment: loads the cached image advert and the SDK splash units and
 * runs the skip countdown.
 */
public class SplashPresenter implements SplashContract.IPresenter {

    private final SplashContract.IView view;
    private CountDownTimer countDownTimer;
    private boolean stopped = false;

    public SplashPresenter(SplashContract.IView view) {
        this.view = view;
    }

    @Override
    public void start() {
        stopped = false;
        SplashAdSource.load(new SplashAdSource.Callback() {
            @Override
            public void onLoaded(ProtocolData.PandaAdvInfo localAd, List<ProtocolData.Response_1019_AdItem> adItems) {
                // A result that arrives after stop is dropped, so the view is not told anything
                // once the splash has ended.
                if (!stopped) {
                    view.loadSdkAds(localAd, adItems);
                }
            }
        });
    }

    @Override
    public void stop() {
        stopped = true;
        cancelCountdown();
    }

    @Override
    public void startCountdown(int seconds) {
        cancelCountdown();
        if (seconds <= 0 || stopped) {
            return;
        }
        // Example: 3 seconds gives a 3000 ms timer ticking every second; ticks with about 2999,
        // 1999 and 999 ms left show 3, 2 and 1 through the +1 in onTick.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Counts N down to 1.
                view.updateCountdownText((int) (millisUntilFinished / 1000) + 1);
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onContentChanged() {
    }

    @Override
    public void onDestroy() {
        stop();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
