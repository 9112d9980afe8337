package com.tormelin.advertise;

/**
 * Base of every loaded ad object an AdvertiseListener receives through onAdLoad. It carries the
 * ad's AdvertiseData and owns the SDK objects behind it, which must be freed once the ad is no
 * longer wanted.
 */
public abstract class AdSdkUtils extends AdvertiseData {
    /**
     * Class name of the mediation adapter that served the ad, when the SDK reports one.
     */
    public String mediationAdapterClassName;

    /** Same value as mediationAdapterClassName. */
    public String getAdapterClassName() {
        return mediationAdapterClassName;
    }

    public void setAdapterClassName(String adapterClassName) {
        this.mediationAdapterClassName = adapterClassName;
    }

    /**
     * Frees the SDK objects behind this ad. The base holds none.
     */
    public void release() {
    }

    /**
     * Tears the ad down; subclasses that own views detach them here first.
     */
    public void destroy() {
        release();
    }

    /**
     * Whether the ad is too old to be shown. The base never expires.
     */
    public boolean isExpired() {
        return false;
    }

    /**
     * Whether a fresh ad should be loaded instead of showing this one.
     */
    public boolean shouldReload() {
        return isExpired();
    }

    /**
     * Run by AdvertiseManager2.runOnMainThread for a loaded ad that nobody is going to show: it
     * is destroyed there, on the main thread the SDK views need, so the SDK objects do not leak.
     */
    public void execute() {
        destroy();
    }
}
