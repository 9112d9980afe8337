package com.tormelin.bookread.text.advertise;

import com.tormelin.netprotocol.ProtocolData;

/**
 * Advert state of the book being read: the cooling rule the chapter list sent, which decides
 * whether reading-page activities may open after ads have loaded.
 */
public final class AdvertiseManager {
    public static final AdvertiseManager instance = new AdvertiseManager();

    private volatile ProtocolData.CoolingRule coolingRule;

    private AdvertiseManager() {
    }

    /** Keeps the rule of the latest chapter list; null when the book has none. */
    public void setCoolingRule(ProtocolData.CoolingRule rule) {
        coolingRule = rule;
    }

    public ProtocolData.CoolingRule getCoolingRule() {
        return coolingRule;
    }
}
