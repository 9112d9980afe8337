package com.tormelin.bookread.text;

/**
 * A reading mark: the offset in the book's file where it stands, and the colors a page drawn at
 * it uses.
 */
public class NoteMark {

    private long offset;
    public int textColor;
    public int backgroundColor;

    public NoteMark(long offset) {
        this.offset = offset;
    }

    /** Text range of the page the mark covers, and the chapter it is in. */
    private int startOffset;
    private int endOffset;
    private int chapterIndex;

    public int getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
}
