/*
 * Stand-in of the card stack library's swipe durations (the library is not served).
 */
package com.yuyakaido.android.cardstackview;

/** How long a swipe animation runs, in milliseconds. */
public enum Duration {
    Fast(100), Normal(200), Slow(500);

    public final int duration;

    Duration(int duration) {
        this.duration = duration;
    }
}
