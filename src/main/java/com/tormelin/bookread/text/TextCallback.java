package com.tormelin.bookread.text;

/**
 * Receives a text worked out in the background, such as the text of a note's range.
 */
public interface TextCallback {
    void onResult(String text);
}
