package com.tormelin.mainutil.mutil;

import prefs.AppPrefs;

/**
 * The one-time choice of a speech engine offered before the first read-aloud.
 */
public final class TtsGuide {

    private static final String KEY_SHOWN = "tts_guide_shown";

    private TtsGuide() {
    }

    /** True until the user has made the choice once. */
    public static boolean shouldShow() {
        return !AppPrefs.getDefault().getBoolean(KEY_SHOWN, false);
    }

    public static void markShown() {
        AppPrefs.getDefault().putBoolean(KEY_SHOWN, true);
    }
}
