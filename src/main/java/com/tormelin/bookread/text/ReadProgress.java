package com.tormelin.bookread.text;

/**
 * Where reading of a book stands: the byte offset in its file, the position within the chapter
 * and a flag saying how the offset is to be read.
 */
public class ReadProgress {
    /** Byte offset in the book's file. */
    public long offset;
    /** How the offset is to be read (0: plain file offset). */
    public int flag;
    /** Position within the current chapter. */
    public int position;
}
