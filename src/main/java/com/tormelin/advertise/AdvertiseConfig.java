/*
 * Process-wide advert settings: a fixed cache cap, mutable static flags and timings, and
 * preference key names.
 */
package com.tormelin.advertise;

public class AdvertiseConfig {
    public static final String LOG_TAG = "ADVERTISE_LOG";

    /**
     * Upper bound on AdvertiseCache entries; trimCache removes from the oldest end past it.
     */
    public static final int MAX_CACHE_COUNT = 5;

    public static boolean useCacheOnly = false;
    public static boolean supportRecursive = false;

    public static final String USE_CACHE_ONLY_KEY = "KEY_USE_ADVERTISE_CACHE_ONLY";
    public static final String RECURSIVE_REQUEST_KEY = "KEY_ADVERTISE_REQUEST_SUPPORT_RECURSIVE";

    public static int expireMinutes = 30;
    public static int timeoutSeconds = 120;
    public static boolean isAdDisabled = false;
    public static String positionKey = "pos_key";
    public static String reportPreloadKey = "key_ad_report_preload";

    /** One advert unit of a server list, in the form the view ad warehouse loads. */
    public static class Unit extends AdvertiseManager2.AdvertiseConfig {
        public Unit() {
        }
    }
}
