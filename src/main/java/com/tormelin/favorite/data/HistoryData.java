package com.tormelin.favorite.data;

/**
 * One reading history entry: the book, the chapter url that reopens it and the position in
 * that chapter.
 */
public class HistoryData {
    public String bookID;
    public String chapterURL;
    public String chapterName;
    public String coverUrl;
    public String filePath;
    public int chapterIndex;
    public long markExcursion;
    public int sectOffset;
    public int offset;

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
