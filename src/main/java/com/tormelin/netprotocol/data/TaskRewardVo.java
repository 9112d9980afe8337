package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * A reward of a welfare task.
 */
public class TaskRewardVo implements Serializable {
    /** 1 points, otherwise gift money. */
    public int rewardType;
    public String rewardText;
}
