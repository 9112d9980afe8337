package com.tormelin.bookread.text;

/**
 * Knows the listen bar shown while the book is read aloud, so the reader can re-apply its
 * day or night look when the reader's theme changes.
 */
public class VoiceManager {

    private static final VoiceManager INSTANCE = new VoiceManager();

    private ListenBar listenBar;

    private VoiceManager() {
    }

    public static VoiceManager getInstance() {
        return INSTANCE;
    }

    /** The bar is now shown. */
    public void register(ListenBar bar) {
        listenBar = bar;
    }

    /** The bar is hidden; nothing is kept when another bar was registered since. */
    public void unregister(ListenBar bar) {
        if (listenBar == bar) {
            listenBar = null;
        }
    }

    /** Re-applies the day or night look to the bar shown, if any. */
    public void applyTheme() {
        ListenBar bar = listenBar;
        if (bar != null) {
            bar.applyTheme();
        }
    }
}
