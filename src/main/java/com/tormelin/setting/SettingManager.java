/*
 * Caches the reading settings in a process-wide singleton: load copies each value from the
 * "setting" storage into volatile fields, and the getters only return those copies. Until init
 * runs, every field holds its Java default, so getTextSize returns 0, not DEFAULT_TEXT_SIZE; later
 * storage changes show only after reload.
 */
package com.tormelin.setting;

import com.tormelin.storage.Storage;
import com.tormelin.storage.StorageManager;

/**
 * The user's reading and display settings, read from the "setting" store and kept in memory
 * until {@link #reload()}.
 */
public final class SettingManager {

    public static final String STORE = "setting";
    public static final int DEFAULT_TEXT_SIZE = 18;
    public static final int DEFAULT_LINE_SPACE = 10;
    public static final int DEFAULT_PAGE_MODE = 0;

    private static final SettingManager INSTANCE = new SettingManager();

    /**
     * volatile makes each new value visible to other threads, but load writes the fields one by
     * one, so a reader during a reload may see some old and some new values.
     */
    private volatile boolean nightMode;
    private volatile boolean readerNightMode;
    private volatile boolean showThoughts;
    private volatile boolean tipHidden;
    private volatile int pageMode;
    private volatile int textSize;
    private volatile int lineSpace;

    private SettingManager() {
    }

    public static SettingManager getInstance() {
        return INSTANCE;
    }

    public static void init() {
        INSTANCE.load();
    }

    /** Reads the settings again after another screen changed them. */
    public static void reload() {
        INSTANCE.load();
    }

    private void load() {
        Storage s = StorageManager.get(STORE);
        nightMode = s.getBoolean("night_mode", false);
        // Falls back to the night mode read just above, so it must stay after that line: with
        // night_mode true and no reader_night_mode stored, the reader is also at night.
        readerNightMode = s.getBoolean("reader_night_mode", nightMode);
        showThoughts = s.getBoolean("show_thoughts", true);
        tipHidden = s.getBoolean("tip_hidden", false);
        pageMode = s.getInt("page_mode", DEFAULT_PAGE_MODE);
        textSize = s.getInt("text_size", DEFAULT_TEXT_SIZE);
        lineSpace = s.getInt("line_space", DEFAULT_LINE_SPACE);
    }

    public boolean isNightMode() {
        return nightMode;
    }

    /** In the reader its own night setting counts, elsewhere the app's. */
    public boolean isNightMode(boolean inReader) {
        return inReader ? readerNightMode : nightMode;
    }

    public boolean isShowThoughts() {
        return showThoughts;
    }

    public boolean isTipHidden() {
        return tipHidden;
    }

    public int getPageMode() {
        return pageMode;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getLineSpace() {
        return lineSpace;
    }
}
