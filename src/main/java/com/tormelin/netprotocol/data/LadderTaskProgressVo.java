package com.tormelin.netprotocol.data;

import java.io.Serializable;
import java.util.List;

/**
 * One step of a welfare ladder task: what it needs and what it gives.
 */
public class LadderTaskProgressVo implements Serializable {
    /** 0 not reached, 1 reached and claimable, 2 claimed. */
    public int taskStatus;
    public String needValueText;
    public List<TaskRewardVo> taskRewards;
}
