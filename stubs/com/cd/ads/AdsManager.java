// Stand-in for the com.cd.ads ad SDK's AdsManager, which can't be had. There is no ad server behind
// it: every ad request ends with no fill, so callers are told to skip ads, unless a test's own call
// (setTestFill) makes it fill.
package com.cd.ads;

import android.os.Handler;
import android.os.Looper;

/** Entry of the ad SDK. */
public final class AdsManager {

    public static final AdsManager INSTANCE = new AdsManager();

    private volatile boolean started;
    private static volatile boolean fill;

    /** Test hook: from now on the start-up ad fills, so callers keep ads on (true), or not (false, the default). */
    public static void setTestFill(boolean fillRequests) {
        fill = fillRequests;
    }

    private AdsManager() {
    }

    /** Starts the SDK. */
    public void start() {
        started = true;
    }

    /**
     * Asks for the start-up ad. The callback waits in AdsConfig and is told, on the main thread,
     * to skip ads (no fill) or not (filled), unless it was cleared or replaced meanwhile.
     */
    public void showAd(final AdError2 callback) {
        if (callback == null) {
            return;
        }
        AdsConfig.INSTANCE.setListener(callback);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AdsConfig.INSTANCE.getListener() != callback) {
                    return;
                }
                AdsConfig.INSTANCE.setListener(null);
                callback.onResult(!fill);
            }
        });
    }
}
