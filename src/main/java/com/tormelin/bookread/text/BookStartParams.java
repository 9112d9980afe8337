package com.tormelin.bookread.text;

/**
 * What a viewer is asked to open: the book, the book it was reached from, the chapter to start at
 * and the parameters handed on to chapter payment and to listening.
 */
public class BookStartParams {

    public String bookId;
    /** The book this one was opened from ("" for none). */
    public String sourceBookId;
    public int chapterIndex;
    public String payParam;
    public String voiceParam;
}
