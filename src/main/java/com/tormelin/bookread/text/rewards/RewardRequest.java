package com.tormelin.bookread.text.rewards;

import com.tormelin.analytics.TrackEvents;
import com.tormelin.netprotocol.data.LimitFreeCardAdReductionVo;

/**
 * A request to watch a reward video.
 */
public class RewardRequest {

    /** Reward kind; 2 is a limit-free card ad. */
    public int type;
    public long bookId;
    public TrackEvents.Source source;
    public LimitFreeCardAdReductionVo reductionVo;
}
