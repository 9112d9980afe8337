package com.tormelin.bookread.text.rewards;

import app.adtracking.SensorsConstants;

/**
 * A reward shown by the floating countdown: its source (1 retain reward, data a Response_3709; 2
 * limit-free card, data a LimitFreeCardAdReductionVo), its end time and the page it came from.
 * A higher source takes priority.
 */
public class RewardInfo {
    public int source;
    public Object data;
    public long endTime;
    public SensorsConstants.PageSourceType pageSource;

    public RewardInfo(int source) {
        this.source = source;
    }

    public boolean isExpired() {
        return endTime <= System.currentTimeMillis();
    }
}
