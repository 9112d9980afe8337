package y5;

import com.tormelin.netprotocol.ProtocolData;

import java.util.List;

import mvpcore.BasePresenterView;

/**
 * Presenter and view contracts of the splash fragment (com.tormelin.splash.SplashFragment).
 */
public final class SplashContract {

    private SplashContract() {
    }

    public interface IPresenter extends BasePresenterView {
        /** Loads the ads; the view hears them through loadSdkAds. */
        void start();

        /** The splash ended: the countdown stops and late results are dropped. */
        void stop();

        /** Counts the skip text down from seconds. */
        void startCountdown(int seconds);
    }

    public interface IView {
        /**
         * @param localAds  the cached image advert for now, or null
         * @param remoteAds the SDK splash units of the server, or null
         */
        void loadSdkAds(ProtocolData.PandaAdvInfo localAds, List<ProtocolData.Response_1019_AdItem> remoteAds);

        /** Shows the seconds left on the skip text. */
        void updateCountdownText(int count);
    }
}
