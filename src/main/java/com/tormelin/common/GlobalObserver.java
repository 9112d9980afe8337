/*
 * Keeps one app-wide set of listeners backed by a weak-keyed map, so a listener referenced nowhere
 * else drops out without remove.
 */
package com.tormelin.common;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * App-wide observers. Observers are held weakly and leave with {@link #remove}.
 */
public final class GlobalObserver {

    private static final GlobalObserver INSTANCE = new GlobalObserver();

    /**
     * Wrapped as synchronized so calls from different threads don't corrupt the map.
     */
    private final Set<ThemeObserver.Listener> listeners =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<ThemeObserver.Listener, Boolean>()));

    private GlobalObserver() {
    }

    public static GlobalObserver getInstance() {
        return INSTANCE;
    }

    public void remove(ThemeObserver.Listener listener) {
        listeners.remove(listener);
    }
}
