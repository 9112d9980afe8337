package com.tormelin.bookread.text;

/**
 * Timer of a reading session; the reader keeps one per screen.
 */
public class ReadTimer {
}
