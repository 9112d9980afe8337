package com.tormelin.mainutil;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Screens told of changes of the screen configuration. Callbacks are held weakly.
 */
public final class ScreenConfigHelper {

    private static final Set<StateMonitor.Listener> callbacks =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<StateMonitor.Listener, Boolean>()));

    private ScreenConfigHelper() {
    }

    /** Stops telling the callback; nothing happens when it was not registered. */
    public static void unregister(StateMonitor.Listener callback) {
        callbacks.remove(callback);
    }
}
