package com.tormelin.advertise;

/**
 * Process-wide switches for reward ads, filled from resources at startup.
 */
public final class RewardAdConfig {

    /** Reward ads are shown from a separate process when true. */
    public static boolean runOnOtherProcess;

    /** Whether the reward ad reports its watch result back to the caller. */
    public static boolean supportResult;

    private RewardAdConfig() {
    }
}
