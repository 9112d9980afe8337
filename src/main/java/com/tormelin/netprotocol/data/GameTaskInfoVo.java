package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * A game task of the welfare page: play the game to earn its reward.
 */
public class GameTaskInfoVo implements Serializable {
    /** 0 to do, 1 reward claimable, 2 finished. */
    public int taskStatus;
    /** Empty for a coming-soon slot. */
    public String gameName;
    public String gameImg;
    public String playUserStr;
    public String btnText;
    public boolean hasRed;
}
