package com.tormelin.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value storage backed by SharedPreferences. Each name is one preferences file; the default
 * store is the package's default preferences file. Writes are applied asynchronously.
 */
public class Storage implements KeyValueStorage {

    /** Stores read at startup besides the default one; loaded in the background by preload. */
    private static final String[] PRELOAD_NAMES = {"PushInfo", "CIRCLE", "APPINFO"};

    private static final Map<String, Storage> STORAGES = new HashMap<>();

    private static Context context;

    private final String name;

    private volatile SharedPreferences preferences;

    private Storage(String name) {
        this.name = name;
    }

    /**
     * Sets the context the preferences files are opened with; the application context is kept.
     */
    public static synchronized void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /** Opens the default store now, so the first read on the startup path does not wait for disk. */
    public static void load() {
        getDefault().prefs();
    }

    /** Opens the other stores used at startup; meant for a background thread. */
    public static void preload() {
        preload(PRELOAD_NAMES);
    }

    /** Opens the named stores now, so later reads find them loaded. */
    public static void preload(String... names) {
        if (names == null) {
            return;
        }
        for (String n : names) {
            if (n != null) {
                get(n).prefs();
            }
        }
    }

    /** The store in the package's default preferences file. */
    public static Storage getDefault() {
        return get(null);
    }

    /** The store of the given name; the same instance is returned for the same name. */
    public static synchronized Storage get(String name) {
        String key = name == null ? "" : name;
        Storage storage = STORAGES.get(key);
        if (storage == null) {
            storage = new Storage(name);
            STORAGES.put(key, storage);
        }
        return storage;
    }

    private SharedPreferences prefs() {
        SharedPreferences p = preferences;
        if (p == null) {
            synchronized (this) {
                p = preferences;
                if (p == null) {
                    Context ctx = context;
                    if (ctx == null) {
                        throw new IllegalStateException("Storage.init was not called");
                    }
                    String fileName = name == null ? ctx.getPackageName() + "_preferences" : name;
                    p = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                    preferences = p;
                }
            }
        }
        return p;
    }

    @Override
    public boolean contains(String key) {
        return prefs().contains(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    @Override
    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
