// Stand-in for the vendor pay module's (com.changdupay) CommonInterfaceManager, which can't be had:
// where the app registers its observers of the pay module's state.
package com.changdupay.commonInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Observers of the pay module, one per type. */
public final class CommonInterfaceManager {

    public static final CommonInterfaceManager INSTANCE = new CommonInterfaceManager();

    private final Map<Integer, StateObserver> observers = new ConcurrentHashMap<>();

    private CommonInterfaceManager() {
    }

    /** Sets the observer of the given type, replacing an earlier one; null removes it. */
    public void registStateObserver(int type, StateObserver observer) {
        if (observer == null) {
            observers.remove(type);
        } else {
            observers.put(type, observer);
        }
    }

    /** Tells the observer of the given type about a state; nothing happens without one. */
    public void notifyState(int type, int state) {
        StateObserver observer = observers.get(type);
        if (observer != null) {
            observer.onStateChanged(state);
        }
    }
}
