package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * Server data of a watch-ad offer on a reading page (protocol 20018): the texts of the panel, how
 * many videos may be watched and have been watched, and the nd action that plays the video.
 */
public class AdmobAdDto20018 implements Serializable {

    /** nd action run when the user takes the offer. */
    public String ndactionLink;
    /** Sensors properties of the offer. */
    public String sensorsData;
    public String titleFirstLine;
    public String titleSecondLine;
    /** 0 single video, 1 several videos with progress, 2 progress hidden. */
    public int showType;
    public int maxWatchNum;
    public int currentWatchNum;
    /** False when the offer may not be shown on the page. */
    public boolean watchable;
    /** True when the offer is a browse task rather than a video. */
    public boolean browseTask;
    /** For a browse task: how long (ms) its page is to be read for the reward. */
    public long browseDuration;

    public AdmobAdDto20018() {
    }

    /** A copy of the other offer, so its watch count can change without touching the original. */
    public AdmobAdDto20018(AdmobAdDto20018 other) {
        ndactionLink = other.ndactionLink;
        sensorsData = other.sensorsData;
        titleFirstLine = other.titleFirstLine;
        titleSecondLine = other.titleSecondLine;
        showType = other.showType;
        maxWatchNum = other.maxWatchNum;
        currentWatchNum = other.currentWatchNum;
        watchable = other.watchable;
        browseTask = other.browseTask;
        browseDuration = other.browseDuration;
    }

    public boolean isBrowseTask() {
        return browseTask;
    }
}
