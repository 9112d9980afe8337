package com.tormelin.bookread.text;

/**
 * Helper of the reader's views; the reader keeps one per screen.
 */
public class ReaderViewHelper {
}
