/*
 * Reads take a default that is returned when the key holds no value, and Storage implements every
 * method over a SharedPreferences file.
 */
package com.tormelin.storage;

/**
 * A named store of simple key/value settings.
 */
public interface KeyValueStorage {

    /**
     * Tells a stored value apart from an absent key, which a read with a default cannot do when
     * the stored value equals the default.
     */
    boolean contains(String key);

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);

    String getString(String key, String defValue);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putString(String key, String value);
}
