package com.tormelin.bookread.text.rewards;

import com.tormelin.netprotocol.ProtocolData;

/**
 * Reading rewards of the open book, following the book's chapter list: the list decides the
 * cooling rule and the advert-free time the rewards panel shows.
 */
public class ReadRewards {
    private ProtocolData.GetChaptersResponse chaptersResponse;

    /** Takes the chapter list just loaded; null when the book has no catalog. */
    public void updateChapters(ProtocolData.GetChaptersResponse response) {
        chaptersResponse = response;
    }

    public ProtocolData.CoolingRule getCoolingRule() {
        return chaptersResponse == null ? null : chaptersResponse.coolingRule;
    }

    public ProtocolData.WatchVideoDelAdVo getWatchVideoDelAd() {
        return chaptersResponse == null ? null : chaptersResponse.watchVideoDelAd;
    }
}
