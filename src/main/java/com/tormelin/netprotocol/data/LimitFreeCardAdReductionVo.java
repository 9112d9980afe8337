package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * Server data of a limit-free card that the user gets by watching reward videos (or takes at
 * once when {@link #freeReceive}).
 */
public class LimitFreeCardAdReductionVo implements Serializable {

    /** nd action of the card's pay page. */
    public String cardLink;
    /** nd action of the reward video. */
    public String videoLink;
    public String timesTitle;
    public String bottomTitle;
    public String currentPriceStr;
    public String currentPriceStrFloat;
    public String originalPriceStr;
    public String originalPriceStrFloat;
    public String lowestPriceStr;
    public String lowestPriceStrFloat;
    public String lowestPriceText;
    public String videoBtnText;
    public String videoBtnTextFloat;
    /** True when the video button text is a price. */
    public boolean videoBtnTextIsPrice;
    /** Videos needed for the card, and videos watched. */
    public int videoCount;
    public int watchedVideoCount;
    /** True when the card is given without videos. */
    public boolean freeReceive;
    public String actId;
    public String strategyId;
    public int actPosition;
    public String sensorsData;
}
