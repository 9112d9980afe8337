package com.tormelin.netprotocol.data;

import java.io.Serializable;

/** An advert the user may watch for a reward: the action that plays it and how often it was watched. */
public class AdmobAdWatchDto implements Serializable {
    /** The nd action that plays the advert. */
    public String ndactionLink;
    public String titleFirstLine;
    /** How many times the advert is to be watched, and how many times it was. */
    public int maxWatchNum;
    public int currentWatchNum;
}
