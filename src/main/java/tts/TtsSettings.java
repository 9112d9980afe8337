package tts;

import prefs.AppPrefs;

/**
 * Saved settings of the text-to-speech reader: the engine used (1 or 2).
 */
public class TtsSettings {
    public static final String KEY_ENGINE = "tts_engine";

    public static void setEngine(int engine) {
        AppPrefs.get().putInt(KEY_ENGINE, engine);
    }

    public static int getEngine() {
        return AppPrefs.get().getInt(KEY_ENGINE, 1);
    }
}
