package com.tormelin.home;

import android.app.Activity;

import com.tormelin.frame.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Popups shown on the home screen. Each registered popup is asked in order and the first one
 * that shows ends the round, so at most one popup is shown at a time.
 */
public final class HomePopups {

    /** Scene of the home screen. */
    public static final int SCENE_HOME = 1;
    static final String STORE = "home_popups";

    /**
     * A popup that may show on a scene.
     */
    public interface Popup {
        /** Shows the popup when it wants to; returns whether it showed. */
        boolean show(Activity activity, int scene);
    }

    private static final List<Popup> POPUPS = new ArrayList<>();

    private HomePopups() {
    }

    public static synchronized void register(Popup popup) {
        if (popup != null && !POPUPS.contains(popup)) {
            POPUPS.add(popup);
        }
    }

    public static synchronized void unregister(Popup popup) {
        POPUPS.remove(popup);
    }

    public static void show(Activity activity) {
        show(activity, SCENE_HOME);
    }

    public static void show(Activity activity, int scene) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        List<Popup> popups;
        synchronized (HomePopups.class) {
            popups = new ArrayList<>(POPUPS);
        }
        for (Popup popup : popups) {
            if (popup.show(activity, scene)) {
                return;
            }
        }
    }
}
