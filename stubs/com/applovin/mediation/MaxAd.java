// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt; its binary is not served here).
package com.applovin.mediation;

/** A loaded ad: its format, the network that served it and the revenue of one impression. */
public final class MaxAd {
    /** Revenue of one impression, in USD. */
    public static final double IMPRESSION_REVENUE = 0.0025;

    private final MaxAdFormat format;

    public MaxAd(MaxAdFormat format) {
        this.format = format;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public double getRevenue() {
        return IMPRESSION_REVENUE;
    }

    public String getRevenuePrecision() {
        return "exact";
    }
}
