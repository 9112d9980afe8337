package com.tormelin.bookread.text.rewards;

import android.app.Activity;

import com.tormelin.recharge.retention.RetentionHelper;

import readstat.StatCounter;

/**
 * Cooling rewards of the reader screen, with the retention offers and the reading statistics
 * they are weighed against.
 */
public class CoolingRewardsHelper {
    public final Activity activity;
    public final RetentionHelper retentionHelper;
    public final StatCounter statCounter;

    public CoolingRewardsHelper(Activity activity, RetentionHelper retentionHelper, StatCounter statCounter) {
        this.activity = activity;
        this.retentionHelper = retentionHelper;
        this.statCounter = statCounter;
    }
}
