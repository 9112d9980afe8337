package observer;

/**
 * Receives the events it was registered for with {@link ObserverCenter#register}.
 */
public interface Observer {

    /**
     * @param eventType the event name the observer registered for
     * @param object    the sender of the event, may be null
     * @param data      the event payload, may be null
     */
    void notify(String eventType, Object object, Object data);
}
