package observer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide event bus: observers register for event names, and every event posted under a
 * name is handed synchronously, on the posting thread, to each observer registered for it.
 */
public class ObserverCenter {

    private static volatile ObserverCenter sInstance;

    private final Map<String, List<Observer>> mObservers = new ConcurrentHashMap<>();

    public static ObserverCenter getInstance() {
        if (sInstance == null) {
            synchronized (ObserverCenter.class) {
                if (sInstance == null) {
                    sInstance = new ObserverCenter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Registers the observer for each of the given event names; registering twice for the same
     * name has no further effect.
     */
    public void register(Observer observer, String... eventTypes) {
        if (observer == null || eventTypes == null) {
            return;
        }
        for (String eventType : eventTypes) {
            List<Observer> list = mObservers.get(eventType);
            if (list == null) {
                mObservers.putIfAbsent(eventType, new CopyOnWriteArrayList<Observer>());
                list = mObservers.get(eventType);
            }
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    /**
     * Hands the event to every observer registered for eventType, in registration order.
     */
    public void notifyObservers(String eventType, Object object, Object data) {
        if (eventType == null) {
            return;
        }
        List<Observer> list = mObservers.get(eventType);
        if (list == null) {
            return;
        }
        for (Observer observer : list) {
            observer.notify(eventType, object, data);
        }
    }
}
