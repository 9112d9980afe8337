/*
 * Receives RewardCountDownManager's end time and reward on each change.
 */
package com.tormelin.bookread.text.rewards;

import com.tormelin.netprotocol.ProtocolData;

public interface RewardUpdateListener {
    void onRewardUpdated(long endTime, ProtocolData.Response_3709 rewardItem);
}
