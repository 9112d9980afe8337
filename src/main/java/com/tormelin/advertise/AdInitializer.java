package com.tormelin.advertise;

import com.tormelin.net.utils.ThreadPools;

/**
 * Initialises the ad SDKs off the main thread when the init type says so at start, then fetches
 * the server's ad config.
 */
public final class AdInitializer {

    private AdInitializer() {
    }

    public static void init() {
        if (AdConfig.getAdInitType(AdConfig.INIT_AT_START) != AdConfig.INIT_AT_START) {
            return;
        }
        ThreadPools.io().execute(new Runnable() {
            @Override
            public void run() {
                AdvertiseFactory.init();
                AdvertiseConfigLoader.load(0, false, null);
            }
        });
    }
}
