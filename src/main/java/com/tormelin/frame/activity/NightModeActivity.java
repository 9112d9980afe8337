package com.tormelin.frame.activity;

/**
 * A screen that has a night mode of its own (the reader); views laid over it follow it.
 */
public interface NightModeActivity {
    boolean isNightMode();

    /** Whether the screen shows in day mode. */
    default boolean isDayModeOn() {
        return !isNightMode();
    }
}
