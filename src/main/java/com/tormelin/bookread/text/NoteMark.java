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

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
}
