package com.tormelin.setting;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the parts of the app that cache server-side settings to reload them, e.g. after the pay
 * check-in at startup or a payment.
 */
public class SettingSync {

    public interface Listener {
        void onSettingsRefresh();
    }

    private static final List<Listener> LISTENERS = new ArrayList<>();

    private static volatile long lastRefreshTime;

    public static synchronized void addListener(Listener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static synchronized void removeListener(Listener listener) {
        LISTENERS.remove(listener);
    }

    public static long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public static void refresh() {
        List<Listener> copy;
        synchronized (SettingSync.class) {
            copy = new ArrayList<>(LISTENERS);
            lastRefreshTime = System.currentTimeMillis();
        }
        for (Listener listener : copy) {
            try {
                listener.onSettingsRefresh();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
