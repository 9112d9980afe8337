package com.tormelin.bookread.text.readfile;

import com.tormelin.favorite.data.BookNoteBean;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.viewmodel.BatteryActiveHelper;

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

    /** A chapter that needs no payment; adverts are shown only on such chapters. */
    public boolean isFreeChapter() {
        return !vip;
    }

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
