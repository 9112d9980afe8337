package com.tormelin.changdutab;

import android.app.Activity;
import android.text.TextUtils;

import com.tormelin.storage.Storage;
import com.tormelin.storage.StorageManager;

/**
 * Watches the operations ("activity") tab of the home screen. Its image, action and Sensors data
 * are kept in the "CIRCLE" storage; {@link #refresh} compares them with what was last seen and
 * tells the listener when they changed, so the tab list can be rebuilt.
 */
public class ChangduActivityTab {

    public static final String KEY_IMG = "changdu_tab_img_info";
    public static final String KEY_ACTION = "changdu_tab_action_info";
    public static final String KEY_SENSORS = "changdu_tab_sa_data_info";

    /** Told when the activity tab's configuration changed. */
    public interface Listener {
        void onChanged();
    }

    private final Activity activity;
    private final Listener listener;
    private String lastImg;
    private String lastAction;
    private String lastSensors;

    public ChangduActivityTab(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        Storage storage = StorageManager.get("CIRCLE");
        lastImg = storage.getString(KEY_IMG, "");
        lastAction = storage.getString(KEY_ACTION, "");
        lastSensors = storage.getString(KEY_SENSORS, "");
    }

    /** Rereads the stored tab configuration and reports a change. */
    public void refresh() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Storage storage = StorageManager.get("CIRCLE");
        String img = storage.getString(KEY_IMG, "");
        String action = storage.getString(KEY_ACTION, "");
        String sensors = storage.getString(KEY_SENSORS, "");
        if (TextUtils.equals(img, lastImg) && TextUtils.equals(action, lastAction)
                && TextUtils.equals(sensors, lastSensors)) {
            return;
        }
        lastImg = img;
        lastAction = action;
        lastSensors = sensors;
        if (listener != null) {
            listener.onChanged();
        }
    }

    /** Stores a new configuration (empty strings remove the tab) and reports it. */
    public void update(String img, String action, String sensors) {
        Storage storage = StorageManager.get("CIRCLE");
        storage.putString(KEY_IMG, img == null ? "" : img);
        storage.putString(KEY_ACTION, action == null ? "" : action);
        storage.putString(KEY_SENSORS, sensors == null ? "" : sensors);
        refresh();
    }
}
