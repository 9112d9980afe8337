/*
 * Decides, chapter by chapter, whether to attach a chapter-end advert paragraph, and copies the
 * response's footer, insert-ad and remove-ad settings into the chapter. applyAds clears the
 * chapter's ads first. It stops early when ads are globally off, the chapter is purchased, no
 * response is cached, a watch-video ad-free window is still open, or the user is ad free. Paid
 * (isVip) and free chapters keep separate last-ad positions, so each kind is spaced by its own
 * interval from the response. Static members hold a show counter shared by all instances.
 */
package com.tormelin.bookread.text.advertise;

import com.tormelin.advertise.AdDataConverter;
import com.tormelin.bookread.text.readfile.AdvertiseParagraph;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.netprotocol.ProtocolData;

import java.util.List;

public class ChapterEndAdController {

    /**
     * Position of the last paid-chapter advert. A value of -1 means none yet, so the next paid
     * chapter always qualifies.
     */
    public int lastAdPosition = -1;
    /**
     * Same as lastAdPosition, but for free chapters.
     */
    public int lastFreeAdPosition = -1;
    public static final boolean DEBUG_MODE = false;
    /**
     * When set, applyAds only clears the chapter's ads and adds nothing.
     */
    public static boolean adsDisabled;
    /**
     * A static count shared by every instance; both reset methods set it to zero.
     */
    public static volatile int showCount;
    /** True while a chapter-end advert waits to be shown; cleared when a book is opened. */
    public static boolean pendingShow;

    public static void resetShowCount() {
        showCount = 0;
    }

    public static void clearShowCount() {
        showCount = 0;
    }

    public static void incrementShowCount() {
        showCount++;
    }

    public static int getShowCount() {
        return showCount;
    }

    public void handleChapterEnd(com.tormelin.zone.novelzone.ChapterInfo chapterInfo, ChapterInfo simpleChapterInfo) {
        applyAds(chapterInfo, simpleChapterInfo);
    }

    public final void applyAds(com.tormelin.zone.novelzone.ChapterInfo chapterInfo, ChapterInfo info) {
        // Clearing comes first so that any early return leaves the chapter with no ads from an
        // earlier pass.
        info.resetAds();
        if (adsDisabled || chapterInfo == null || info.isPurchased())
            return;

        ProtocolData.GetChaptersResponse response = chapterInfo.getChapterResponse();
        if (response == null)
            return;

        ProtocolData.WatchVideoDelAdVo delAdVo = response.watchVideoDelAd;
        if (delAdVo != null) {
            long endTime = delAdVo.noAdEndTime;
            // noAdEndTime is compared with the current epoch milliseconds. While that time is
            // still in the future, the method returns before the footer and insert-ad settings
            // below are applied too.
            if (endTime > System.currentTimeMillis()) return;
        }

        boolean isVIP = a8.AdFreeState.INSTANCE.isAdFree();

        if (isVIP) {
            return;
        }

        // 章节末广告
        {
            List<ProtocolData.AdmobAdDto> adList = null;
            if (info.isVip()) {
                adList = response.chapterEndAdList;
                if (adList != null && !adList.isEmpty()) {
                    int interval = response.showAdEveryChapterNum;
                    int lastAdPosition = getLastAdPosition(info);
                    // Spacing example: with interval 3 and the last ad at chapter 5, chapters 6
                    // and 7 get none and chapter 8 gets one. Chapter 5 itself shows again when
                    // revisited. Because of abs, moving backwards to chapter 2 also qualifies.
                    if (lastAdPosition == -1 || info.position == lastAdPosition || Math.abs(info.position - lastAdPosition) >= interval) {
                        saveAdPosition(info);
                        AdvertiseParagraph.AdParagraphData adParagraph = new AdvertiseParagraph.AdParagraphData(0);
                        adParagraph.ads = AdDataConverter.convert(adList);
                        adParagraph.delAd = response.delAd;
                        // In this branch isVip is true, so the paid position id is chosen.
                        adParagraph.positionId = info.isVip() ? response.chapterEndAdPositionId : response.chapterEndAdFreeAdPositionId;

                        info.addAdParagraph(adParagraph);
                    }
                }
            } else {
                adList = response.chapterEndAdFreeList;
                if (adList != null && !adList.isEmpty()) {
                    int interval = response.showAdEveryFreeChapterNum;
                    int lastAdPosition = getLastAdPosition(info);
                    // Same spacing rule as the paid branch, using the free-chapter interval and
                    // tracker.
                    if (lastAdPosition == -1 || info.position == lastAdPosition || Math.abs(info.position - lastAdPosition) >= interval) {
                        saveAdPosition(info);
                        AdvertiseParagraph.AdParagraphData adParagraph = new AdvertiseParagraph.AdParagraphData(0);
                        adParagraph.ads = AdDataConverter.convert(adList);
                        adParagraph.delAd = response.delAd;
                        // In this branch isVip is false, so the free position id is chosen.
                        adParagraph.positionId = info.isVip() ? response.chapterEndAdPositionId : response.chapterEndAdFreeAdPositionId;

                        info.addAdParagraph(adParagraph);
                    }
                }
            }
        }

        // The footer flag depends only on a non-empty footer list, not on the chapter-end spacing.
        info.setHasFooterAd(!info.isPurchased() && response.footerAdList != null && !response.footerAdList.isEmpty());

        // The insert-ad info is passed together with the watch-video record here, and alone just
        // below.
        info.setInsertAdInfo(response.readPageInsertAdInfo, response.watchVideoDelAd);
        info.setChapterEndDelAd(response.chapterEndDelAd);

        info.setReadPageInsertAdInfo(response.readPageInsertAdInfo);
        info.setChapterEndDelAd(response.chapterEndDelAd);
    }

    public int getLastAdPosition(ChapterInfo chapterInfo) {
        // Picks the tracker that matches the chapter kind, so paid and free spacing never affect
        // each other.
        return chapterInfo.isVip() ? lastAdPosition : lastFreeAdPosition;
    }

    public void saveAdPosition(ChapterInfo chapterInfo) {
        if (chapterInfo.isVip()) {
            lastAdPosition = chapterInfo.position;
        } else {
            lastFreeAdPosition = chapterInfo.position;
        }
    }
}
