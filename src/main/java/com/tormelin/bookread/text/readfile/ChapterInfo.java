package com.tormelin.bookread.text.readfile;

import com.tormelin.advertise.AdvertiseManager2;
import com.tormelin.favorite.data.BookNoteBean;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.viewmodel.BatteryActiveHelper;
import com.tormelin.zone.novelzone.OnlineBookCatalog;
import com.tormelin.zone.novelzone.ROBookChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One chapter of the book being read: where it sits in the book, its file and its charge state.
 */
public class ChapterInfo {
    public String bookId;
    public String bookName;
    public String chapterId;
    public String chapterName;
    public int chapterIndex;
    public String filePath;
    public boolean vip;
    public boolean locked;
    public boolean purchased;
    /** Charge state from the chapter list, one of OnlineBookCatalog's LICENSE_ values. */
    public int license;
    /** Path of a local book file; empty for a chapter of an online book. */
    public String path;
    public String bookVersion;
    public int bookType;
    /** Set once the reader has reached the end of the chapter. */
    public boolean end;
    /** Notes saved on the chapter, or null. */
    public List<BookNoteBean> notes;
    public BatteryActiveHelper.BatteryActiveData batteryActiveData;
    /** Place of the chapter in the book's chapter list; chapter-end adverts are spaced by it. */
    public int position;
    /** Chapter-end adverts laid out after the text, in order. */
    public List<AdvertiseParagraph.AdParagraphData> adParagraphs = new ArrayList<>();
    /** True when the page footer shows an advert for this chapter. */
    public boolean hasFooterAd;
    public ProtocolData.ReadPageInsertAdInfo readPageInsertAdInfo;
    /** Advert-free time earned by watching a video, checked with the adverts between pages. */
    public ProtocolData.WatchVideoDelAdVo watchVideoDelAd;
    /** Remove-advert offer shown at the chapter end. */
    public ProtocolData.DelAdInfo chapterEndDelAd;
    /** Length of the chapter text; note positions are given as a share of it. */
    public long totalLength;
    /** Whether the reading-task pop was shown for this chapter (kept so it is not shown twice). */
    public boolean popShown;
    /** Whether the banner advert was shown for this chapter. */
    public boolean adShown;

    /** Time the chapter content was fetched, or -1 when unknown; older content is reloaded after a language switch. */
    public long updateTime = -1L;
    /** Book id, chapter index and time of the server's reading record for this chapter; -1 when there is none. */
    public int recordBookId = -1;
    public int recordChapterIndex = -1;
    public long recordTime = -1L;
    /** Offset in the chapter to reopen at, or -1 when no position was saved. */
    public long savedOffset = -1L;
    /** Catalog entry the chapter was opened from, or null. */
    public ROBookChapter chapter;
    /** Adverts the chapter carries, in order; null when it has none. */
    public List<AdvertiseManager2.AdvertiseConfig> advertises;
    /** Advert type of the chapter: 0 for a chapter whose first page is an advert. */
    public int adType = -1;
    /** True when the chapter is an advert chapter, not text. */
    public boolean adChapter;
    /** True while the chapter is free for a limited time. */
    public boolean gratis;
    /** True when the chapter is played as audio. */
    public boolean audio;
    /** True when the chapter file is encrypted. */
    public boolean encrypted;
    /** True for a page that is not part of the text (cover or end page). */
    public boolean extraPage;
    /** True for a chapter of a book opened without adding it to the shelf. */
    public boolean temporary;
    /** True while the chapter only stands in for one whose content has not arrived. */
    public boolean placeholder;
    /** True when the chapter is shown from its first page. */
    public boolean firstPage;
    /** True when the user's balance pays for this chapter. */
    public boolean balanceEnough;
    /** Pay data of a locked chapter (its 20018 charge hint or buy response), or null. */
    public com.tormelin.netprotocol.BaseNdData protocolData;
    /** Data of the chapter's pay panel (PayInfoView), or null when it shows none. */
    public Object payData;

    /** Extra of the pay panel: the chapter's shop screen. */
    public Object getPayExtra() {
        return shopScreen;
    }

    /** Shop screen that the chapter's payment page is drawn with, or null. */
    public ProtocolData.Response_20002_NewShopScreen shopScreen;
    /** Paragraph comments of the chapter, one item per commented paragraph. */
    private ArrayList<ProtocolData.Response_31002_Item> paraComments;

    /** Charge state, one of OnlineBookCatalog's LICENSE_ values. */
    public int getChargeType() {
        return license;
    }

    /** True for a chapter that is charged for. */
    public boolean isCharge() {
        return vip || license == OnlineBookCatalog.LICENSE_CHARGE;
    }

    /** True when nothing is left to unlock: free, bought, or not locked. */
    public boolean isUnlocked() {
        return !locked || purchased;
    }

    /** True for a chapter of a local book file rather than an online book. */
    public boolean isLocal() {
        return path != null && path.length() > 0;
    }

    /** True when the chapter text is on disk. */
    public boolean isLoaded() {
        return (filePath != null && new java.io.File(filePath).exists())
                || (path != null && new java.io.File(path).exists());
    }

    public boolean hasSavedPosition() {
        return savedOffset >= 0;
    }

    /** True for a chapter told as a story (dialogue lines), not as plain novel text. */
    public boolean storyMode;

    public boolean isStoryMode() {
        return storyMode;
    }

    /** True when the chapter shows adverts: a free chapter that carries at least one advert. */
    public boolean isAdOn() {
        return isFreeChapter() && hasAdvertise();
    }

    /** True when no advert is shown in this chapter. */
    public boolean isAdFree() {
        return !isAdOn() && readPageInsertAdInfo == null;
    }

    public boolean hasAdvertise() {
        return advertises != null && !advertises.isEmpty();
    }

    public List<AdvertiseManager2.AdvertiseConfig> getAdvertises() {
        return advertises;
    }

    public int getAdType() {
        return adType;
    }

    public boolean isAdChapter() {
        return adChapter;
    }

    public boolean isGratis() {
        return gratis;
    }

    public boolean isAudioChapter() {
        return audio;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isExtraPage() {
        return extraPage;
    }

    public boolean isTemporary() {
        return temporary;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public boolean isBalanceEnough() {
        return balanceEnough;
    }

    public int getRecordBookId() {
        return recordBookId;
    }

    public int getRecordChapterIndex() {
        return recordChapterIndex;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public ProtocolData.Response_20002_NewShopScreen getShopScreen() {
        return shopScreen;
    }

    public ProtocolData.ReadPageInsertAdInfo getPageInsertAdInfo() {
        return readPageInsertAdInfo;
    }

    public BatteryActiveHelper.BatteryActiveData getBatteryData() {
        return batteryActiveData;
    }

    public void setBatteryData(BatteryActiveHelper.BatteryActiveData data) {
        this.batteryActiveData = data;
    }

    /** Binds the catalog entry, taking over its id, name and charge state. */
    public void setChapter(ROBookChapter chapter) {
        this.chapter = chapter;
        if (chapter == null) {
            return;
        }
        if (chapter.getChapterId() != null) {
            chapterId = chapter.getChapterId();
        }
        if (chapter.getChapterName() != null) {
            chapterName = chapter.getChapterName();
        }
        vip = chapter.isCharge();
    }

    /** Takes a note off the chapter, so the page no longer shows it. */
    public void removeNote(BookNoteBean note) {
        if (notes != null) {
            notes.remove(note);
        }
    }

    /** Comments of one paragraph, or null when it has none. */
    public ProtocolData.Response_31002_Item getParaCommentItem(int pIndex) {
        if (paraComments == null) {
            return null;
        }
        for (ProtocolData.Response_31002_Item item : paraComments) {
            if (item.pIndex == pIndex) {
                return item;
            }
        }
        return null;
    }

    /** Adds a comment the user just wrote to a paragraph. */
    public void setParagraphComment(int pIndex, ProtocolData.PCommentEntity comment) {
        if (comment == null) {
            return;
        }
        if (paraComments == null) {
            paraComments = new ArrayList<>();
        }
        ParaCommentListUtil.addComment(paraComments, pIndex, comment);
    }

    /** A chapter that needs no payment; adverts are shown only on such chapters. */
    public boolean isFreeChapter() {
        return !vip;
    }

    /** The chapter's pop (3907) as last answered; reused when the chapter is bound again. */
    public ProtocolData.Response_3907 response;

    /** True when the reading-task pop was shown for this chapter. */
    public boolean isShown() {
        return popShown;
    }

    public void setPopShown(boolean popShown) {
        this.popShown = popShown;
    }

    public void setAdShown(boolean adShown) {
        this.adShown = adShown;
    }

    /** Adds a note saved on this chapter, so the page shows it at once. */
    public void attachNote(BookNoteBean note) {
        if (notes == null) {
            notes = new ArrayList<>();
        }
        notes.add(note);
    }

    public String getChapterId() {
        return chapterId;
    }

    /** The chapter as tracking data: a json string of its book and chapter ids. */
    public String getModelId() {
        return new com.alibaba.fastjson.JSONObject().fluentPut("book_id", bookId).fluentPut("chapter_id", chapterId)
                .toJSONString();
    }

    public String getChapterName() {
        return chapterName;
    }

    /** True for a chapter that has to be paid for. */
    public boolean isVip() {
        return vip;
    }

    /** True while a paid chapter has not been bought. */
    public boolean isLocked() {
        return locked;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public boolean isEnd() {
        return end;
    }

    public List<BookNoteBean> getNotes() {
        return notes;
    }

    public BatteryActiveHelper.BatteryActiveData getBatteryActiveData() {
        return batteryActiveData;
    }

    /** Drops every advert setting, before the chapter's adverts are worked out again. */
    public void resetAds() {
        adParagraphs.clear();
        hasFooterAd = false;
        readPageInsertAdInfo = null;
        watchVideoDelAd = null;
        chapterEndDelAd = null;
    }

    public void addAdParagraph(AdvertiseParagraph.AdParagraphData data) {
        adParagraphs.add(data);
    }

    public void setHasFooterAd(boolean hasFooterAd) {
        this.hasFooterAd = hasFooterAd;
    }

    /** The adverts between pages together with the advert-free time that suppresses them. */
    public void setInsertAdInfo(ProtocolData.ReadPageInsertAdInfo info, ProtocolData.WatchVideoDelAdVo delAd) {
        this.readPageInsertAdInfo = info;
        this.watchVideoDelAd = delAd;
    }

    public void setReadPageInsertAdInfo(ProtocolData.ReadPageInsertAdInfo info) {
        this.readPageInsertAdInfo = info;
    }

    public void setChapterEndDelAd(ProtocolData.DelAdInfo chapterEndDelAd) {
        this.chapterEndDelAd = chapterEndDelAd;
    }

    /** Short text of the chapter for logs. */
    public String describe() {
        return "ChapterInfo{bookId=" + bookId + ", chapterId=" + chapterId + ", index=" + chapterIndex
                + ", name=" + chapterName + ", path=" + (path != null ? path : filePath) + "}";
    }
}
