package com.tormelin.mainutil;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Screens that follow the state of the app. Listeners are held weakly, so a finished screen does
 * not stay in memory because it registered here.
 */
public final class AppLifecycle {

    private static final Set<StateMonitor.Listener> listeners =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<StateMonitor.Listener, Boolean>()));

    private AppLifecycle() {
    }

    public static void addListener(StateMonitor.Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
