/*
 * Wraps one SharedPreferences file. Reads pass the key and default straight through. Each put or
 * remove opens its own editor and applies it at once, so the change shows in reads right away
 * while the disk write runs in the background. Several puts in a row are separate applies, not one
 * batch.
 */
package prefs;

import android.content.SharedPreferences;

/**
 * One SharedPreferences file. Every write is applied at once (asynchronously to disk).
 */
public class Prefs {

    private final SharedPreferences preferences;

    public Prefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * As with SharedPreferences, reading a key that holds a value of another type throws
     * ClassCastException rather than returning the default.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Removes the key. */
    public boolean contains(String key) {
        // This only reports whether the key is stored; nothing is changed.
        return preferences.contains(key);
    }

    /**
     * The removal is applied at once, like the puts.
     */
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
