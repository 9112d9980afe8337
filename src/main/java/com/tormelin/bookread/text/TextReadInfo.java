package com.tormelin.bookread.text;

/**
 * What the reader screen was opened with for the book being read.
 */
public class TextReadInfo {
    /** Id of the online book; empty for a local file. */
    public String bookId;
}
