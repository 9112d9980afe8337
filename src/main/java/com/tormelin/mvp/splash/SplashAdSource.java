package com.tormelin.mvp.splash;

import androidx.annotation.Nullable;

import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ResponseListener;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.splash.SplashDefaults;

import java.util.List;

/**
 * What a splash screen may show: the cached image advert scheduled for now (1012 cache) and the
 * SDK splash ad units of the server (1019).
 */
public final class SplashAdSource {

    public static final int ACT_SPLASH_AD_UNITS = 1019;

    /** The splash does not wait longer than this for the ad units. */
    public static final long REQUEST_TIMEOUT_MS = 3_000;

    private SplashAdSource() {
    }

    /** Told once, on the main thread. */
    public interface Callback {
        /**
         * @param localAd  the cached advert for now; null when none is scheduled
         * @param adItems  the SDK ad units; null when the server gave none or could not be reached
         */
        void onLoaded(ProtocolData.PandaAdvInfo localAd, List<ProtocolData.Response_1019_AdItem> adItems);
    }

    /** Reads the cached advert off the main thread, then asks the server for the ad units. */
    public static void load(final Callback callback) {
        NetExecutors.get().execute(new Runnable() {
            @Override
            public void run() {
                final ProtocolData.PandaAdvInfo localAd = SplashDefaults.getSplashAdv(true);
                HttpHelper.Builder<ProtocolData.Response_1019> builder = HttpHelper.DEFAULT.newBuilder();
                builder.responseClass = ProtocolData.Response_1019.class;
                builder.protocolId = ACT_SPLASH_AD_UNITS;
                builder.url = new NetWriter().url(ACT_SPLASH_AD_UNITS);
                builder.async = true;
                builder.timeout(REQUEST_TIMEOUT_MS);
                builder.callback = new ResponseListener<ProtocolData.Response_1019>() {
                    @Override
                    public void onPulled(ProtocolData.Response_1019 response) {
                        boolean ok = response != null && response.resultState == 10000;
                        callback.onLoaded(localAd, ok ? response.adItems : null);
                    }

                    @Override
                    public void onError(int resultCode, @Nullable Throwable throwable) {
                        callback.onLoaded(localAd, null);
                    }
                };
                builder.execute();
            }
        });
    }
}
