/*
 * String keys for ad load and show events, grouped by placement: splash, chapter end native,
 * bookshelf native, interstitial, reward and page insert each have a load and show pair, while
 * READ_FOOTER stands alone.
 */
package com.tormelin.advertise;

public interface AdEventKeys {
    String SPLASH_AD_LOAD = "splashAdLoad";
    String SPLASH_AD_SHOW = "splashAdShow";

    String READ_FOOTER = "readFooter";
    String CHAPTER_END_NATIVE_AD_LOAD = "chapterEndNativeAdLoad";
    String CHAPTER_END_NATIVE_AD_SHOW = "chapterEndNativeAdShow";

    String BOOKSHELF_NATIVE_AD_LOAD = "bookshelfNativeAdLoad";
    String BOOKSHELF_NATIVE_AD_SHOW = "bookshelfNativeAdShow";

    String INTERSTITIAL_AD_LOAD = "interstitialAdLoad";
    String INTERSTITIAL_AD_SHOW = "interstitialAdShow";

    String REWARD_AD_LOAD = "rewardAdLoad";
    String REWARD_AD_SHOW = "rewardAdShow";

    String PAGE_INSERT_LOAD = "pageInsertLoad";
    String PAGE_INSERT_SHOW = "pageInsertShow";
}
