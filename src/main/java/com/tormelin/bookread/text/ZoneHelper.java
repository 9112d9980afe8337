package com.tormelin.bookread.text;

/**
 * A helper of the reader's online zone that holds resources until the reader is destroyed.
 */
public interface ZoneHelper {
    void release();
}
