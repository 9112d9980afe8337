// Stand-in for the com.cd.ads ad SDK's AdsConfig, which can't be had: the SDK's ad switch. The
// stand-in has no ad server, so ads are never forced on.
package com.cd.ads;

/** Ad settings of the SDK and the callback waiting for its ad decision. */
public final class AdsConfig {

    public static final AdsConfig INSTANCE = new AdsConfig();

    private volatile AdError2 listener;

    private AdsConfig() {
    }

    /** Sets the callback waiting for the ad decision; null drops a pending one. */
    public void setListener(AdError2 listener) {
        this.listener = listener;
    }

    AdError2 getListener() {
        return listener;
    }

    /** Whether the server forces ads on: never, without an ad server. */
    public boolean isForceEnabled() {
        return false;
    }
}
