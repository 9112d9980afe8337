package com.tormelin.advertise;

/**
 * Ad unit configurations as they are requested from the ad SDKs.
 */
public final class AdvertiseConfigs {

    private AdvertiseConfigs() {
    }

    /** One ad unit to request: the SDK, the format and the unit id. */
    public static class AdvertiseConfig {
        public AdSdkType adSdkType;
        public AdType adType;
        public String gdsId;

        public AdvertiseConfig() {
        }

        public AdvertiseConfig(AdSdkType adSdkType, AdType adType, String gdsId) {
            this.adSdkType = adSdkType;
            this.adType = adType;
            this.gdsId = gdsId;
        }
    }
}
