package com.tormelin.bookread.text.readfile;

/**
 * Reading progress of the open book. The reader screen keeps one as a field; the progress itself
 * is saved by the screen.
 */
public class ReadProgressHelper {
}
