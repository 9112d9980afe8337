package com.tormelin.bookread.text.readfile;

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
}
