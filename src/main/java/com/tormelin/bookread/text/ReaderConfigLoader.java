package com.tormelin.bookread.text;

import com.tormelin.net.utils.NetExecutors;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import prefs.AppPrefs;

/**
 * Loads the reader config (a JSON object kept in the settings under {@link #KEY_CONFIG}) once per
 * process, in the background. Callers that ask before it is loaded are called back when it is.
 */
public class ReaderConfigLoader {

    public static final String KEY_CONFIG = "reader_config";

    /** Called, on a background thread, once the config is loaded. */
    public interface Callback {
        void onLoaded();
    }

    private static final ReaderConfigLoader instance = new ReaderConfigLoader();

    private final List<Callback> pending = new ArrayList<>();
    private boolean loading;
    private volatile boolean loaded;
    private volatile JSONObject config = new JSONObject();

    public static ReaderConfigLoader getInstance() {
        return instance;
    }

    public void load(Callback callback) {
        synchronized (this) {
            if (!loaded) {
                if (callback != null) {
                    pending.add(callback);
                }
                if (!loading) {
                    loading = true;
                    NetExecutors.io().execute(this::loadConfig);
                }
                return;
            }
        }
        if (callback != null) {
            callback.onLoaded();
        }
    }

    /** The loaded config (empty until loaded or when none is stored). */
    public JSONObject getConfig() {
        return config;
    }

    private void loadConfig() {
        String text = AppPrefs.getDefault().getString(KEY_CONFIG, "");
        try {
            config = text == null || text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (Exception e) {
            e.getMessage();
        }
        List<Callback> callbacks;
        synchronized (this) {
            loaded = true;
            loading = false;
            callbacks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Callback callback : callbacks) {
            callback.onLoaded();
        }
    }
}
