package settings;

import android.content.Context;
import android.content.SharedPreferences;

import paths.PathConfig;

/**
 * A named key-value store over SharedPreferences; writes are applied at once.
 */
public class SettingsStore {
    private final SharedPreferences prefs;

    private SettingsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SettingsStore of(String name) {
        return new SettingsStore(PathConfig.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /** Same as {@link #of(String)}. */
    public static SettingsStore prefs(String name) {
        return of(name);
    }

    /** The app's default store ("settings"). */
    public static SettingsStore getInstance() {
        return of("settings");
    }

    /** Opens the store once so the first read later does not load the file. */
    public static void init(String name) {
        of(name).prefs.getAll();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
