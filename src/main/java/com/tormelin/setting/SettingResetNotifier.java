package com.tormelin.setting;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners told when the reading settings change or are reset to their defaults.
 */
public final class SettingResetNotifier {

    public interface Listener {
        /** A setting changed. */
        void onChanged();

        /** The settings went back to their defaults. */
        void reset();
    }

    private static final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private SettingResetNotifier() {
    }

    public static void addListener(Listener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }
}
