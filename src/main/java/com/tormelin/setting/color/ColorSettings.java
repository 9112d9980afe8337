/*
 * Keeps the chosen colour-scheme index in memory and in the "color_setting" store. init loads it
 * from the store, getScheme reads the cached copy, and setScheme updates both; before init,
 * getScheme returns 0.
 */
package com.tormelin.setting.color;

import com.tormelin.storage.StorageManager;

/**
 * The reader's colour scheme: the index of the chosen scheme, read once at start.
 */
public final class ColorSettings {

    public static final String STORE = "color_setting";
    public static final String KEY_SCHEME = "color_scheme";
    public static final int DEFAULT_SCHEME = 0;

    private static volatile int scheme = DEFAULT_SCHEME;

    private ColorSettings() {
    }

    public static void init() {
        scheme = StorageManager.get(STORE).getInt(KEY_SCHEME, DEFAULT_SCHEME);
    }

    public static int getScheme() {
        return scheme;
    }

    public static void setScheme(int value) {
        scheme = value;
        StorageManager.get(STORE).putInt(KEY_SCHEME, value);
    }
}
