// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt; its binary is not served here).
package com.applovin.mediation;

/** A banner view's events. */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
