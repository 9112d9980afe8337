package com.tormelin.bookread.text;

/**
 * State of reading aloud shared between the reader and its book player.
 */
public class SpeechState {
}
