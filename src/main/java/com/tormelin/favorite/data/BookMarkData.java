/*
 * Plain bookmark holder: private fields read and written through getters and setters, with no
 * checks, each starting as null or 0 until set.
 */
package com.tormelin.favorite.data;

import com.tormelin.changdulib.common.data.NdData;

/**
 * A bookmark: the book, the chapter url and the position in that chapter. For a chapter read
 * online the book name holds the path of the chapter file.
 */
public class BookMarkData extends NdData {
    /**
     * Text fields stay null until set, so reading an unset bookmark gives null rather than empty
     * text.
     */
    private String bookID;
    private String bookName;
    private String chapterURL;
    private int chapterIndex;
    /**
     * The three position values are stored and returned as given; this class does not relate them
     * to each other.
     */
    private long markExcursion;
    private int sectOffset;
    private int offset;

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getChapterURL() {
        return chapterURL;
    }

    public void setChapterURL(String chapterURL) {
        this.chapterURL = chapterURL;
    }

    /**
     * Overrides the NdData method, so code that holds the bookmark as NdData reads this chapter
     * index.
     */
    @Override
    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public long getMarkExcursion() {
        return markExcursion;
    }

    public void setMarkExcursion(long markExcursion) {
        this.markExcursion = markExcursion;
    }

    public int getSectOffset() {
        return sectOffset;
    }

    public void setSectOffset(int sectOffset) {
        this.sectOffset = sectOffset;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
