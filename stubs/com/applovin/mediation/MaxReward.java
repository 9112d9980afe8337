// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt; its binary is not served here).
package com.applovin.mediation;

/** What a watched rewarded ad earns. */
public final class MaxReward {
    private MaxReward() {
    }

    /** A reward of the unit's amount; the stand-in's ads make one when the user closes a rewarded ad. */
    public static MaxReward create() {
        return new MaxReward();
    }
}
