package com.tormelin.setting;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Observers of the reading settings.
 */
public final class ReadSetting {

    /** Registered by a screen that follows the reading settings. */
    public interface SettingObserver {
    }

    private static final CopyOnWriteArrayList<SettingObserver> observers = new CopyOnWriteArrayList<>();

    private ReadSetting() {
    }

    public static void removeObserver(SettingObserver observer) {
        observers.remove(observer);
    }
}
