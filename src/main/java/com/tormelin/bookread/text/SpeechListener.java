package com.tormelin.bookread.text;

/**
 * Told how reading aloud goes: stopped, or failed to start.
 */
public interface SpeechListener {
    void stop();

    /** Playing could not start; retry is set when the page was not ready in time. */
    void onPlayFailed(boolean retry);
}
