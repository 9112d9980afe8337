package com.tormelin.favorite.data;

import com.tormelin.changdulib.common.data.NdData;

import records.HistoryRecord;

/**
 * One reading history entry: the book, the chapter url that reopens it and the position in
 * that chapter.
 */
public class HistoryData extends NdData {
    public String bookID;
    public String chapterURL;
    public String chapterName;
    public String coverUrl;
    public String filePath;
    public int chapterIndex;
    public long markExcursion;
    public int sectOffset;
    public int offset;
    public String chapterId;

    public HistoryData() {
    }

    /** The entry of a history row; the chapter url is not stored and stays null. */
    public HistoryData(HistoryRecord record) {
        this.bookID = record.bookId;
        this.chapterName = record.chapterName;
        this.coverUrl = record.coverUrl;
        this.filePath = record.filePath;
        this.chapterIndex = record.chapterIndex;
        this.markExcursion = record.markExcursion;
        this.sectOffset = record.sectOffset;
        this.offset = record.offset;
    }

    public String getChapterURL() {
        return chapterURL;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setChapterURL(String chapterURL) {
        this.chapterURL = chapterURL;
    }

    @Override
    public int getChapterIndex() {
        return chapterIndex;
    }

    public long getMarkExcursion() {
        return markExcursion;
    }

    public int getSectOffset() {
        return sectOffset;
    }

    public int getOffset() {
        return offset;
    }
}
