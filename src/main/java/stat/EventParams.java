package stat;

/**
 * Extra properties of a tracking event; built with {@link EventParamsBuilder}.
 */
public class EventParams {
    /** The server's tracking properties of the tapped or shown item, as a json string. */
    public String sensorsData;
    /** Tracking data of the book list the event's book is in. */
    public String bookListSensorsData;
    /** Further properties of the item, as a json string; merged over {@link #sensorsData}. */
    public String extParams;
    /** Kind of the element the event concerns; 0 when not given. */
    public int elementType;

    public static class EventParamsBuilder {
        public final EventParams params = new EventParams();
    }
}
