// Stand-in for the AppsFlyer SDK (an attribution service, not rebuilt; the served SDK reports to its servers at start).
package com.appsflyer;

/** The mediation platform an ad came through. */
public enum MediationNetwork {
    GOOGLE_ADMOB,
    APPLOVIN_MAX
}
