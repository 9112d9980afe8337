package com.tormelin.bookread.text.rewards;

import com.tormelin.netprotocol.data.LimitFreeCardAdReductionVo;

import app.adtracking.SensorsConstants;

/**
 * Shared state of the limit-free card countdown (reward source 2). While it runs it takes
 * priority over the retain countdown.
 */
public class RewardStateHelper {
    public static LimitFreeCardAdReductionVo current;
    public static SensorsConstants.PageSourceType pageSource;
    public static long endTime;

    /** True while a card is offered and its time has not run out. */
    public static boolean isRunning() {
        return current != null && endTime > System.currentTimeMillis();
    }

    public static void clear() {
        current = null;
        pageSource = null;
        endTime = 0;
    }
}
