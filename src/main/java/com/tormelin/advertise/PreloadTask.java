package com.tormelin.advertise;

/**
 * A delayed preload of one ad unit, posted by AdvertisePreloader: when it runs it leaves the
 * pending list and, while ads may load, preloads the unit's ads.
 */
public class PreloadTask implements Runnable {
    public final String unitId;

    public PreloadTask(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public void run() {
        AdvertisePreloader.removeTask(this);
        if (AdvertisePreloader.canLoadAd() && !AdvertisePreloader.isExcluded(unitId)) {
            java.util.ArrayList<String> keywords = new java.util.ArrayList<>();
            keywords.add(unitId);
            AdvertiseManager2.setAdKeyWords(keywords);
            AdvertiseManager2.prepareAd();
        }
    }
}
