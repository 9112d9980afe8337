package com.tormelin.bookread.text.rewards;

import com.tormelin.netprotocol.ProtocolData;

/**
 * Results of a reward video.
 */
public interface RewardCallback {

    /** The reward video was closed. */
    void onRewardClose();

    /** The server granted the reward for the book. */
    void onRewardResponse(long bookId, ProtocolData.Response_3709 data);
}
