package com.tormelin.bookread.text;

import android.os.Message;

/**
 * Drives a playback of the book (reading aloud or auto reading) through its player: start, pause
 * and resume, and the step messages the reader's handler passes on while it plays.
 */
public class PlaybackController {

    /** Message asking the playback to go on by one step. */
    public static final int MSG_STEP = 1;

    /** What is played. */
    public interface Player {
        void onStart();

        void onStep();

        void onPausedChanged(boolean paused);

        void onStop();
    }

    private final Player player;
    private boolean playing;
    private boolean paused;

    public PlaybackController(Player player) {
        this.player = player;
    }

    /** Starts playing; a playback already running is left as it is. */
    public void start() {
        if (playing) {
            return;
        }
        playing = true;
        paused = false;
        player.onStart();
    }

    public void setPaused(boolean paused) {
        if (!playing || this.paused == paused) {
            return;
        }
        this.paused = paused;
        player.onPausedChanged(paused);
    }

    public void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        paused = false;
        player.onStop();
    }

    /** Handles a step message while playing and not paused. */
    public void handleMessage(Message message) {
        if (message != null && message.what == MSG_STEP && playing && !paused) {
            player.onStep();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }
}
