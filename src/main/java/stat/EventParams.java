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
    /** Tracking data of the module (list, popup) the element is in, as a json string. */
    public String srcModule;
    /** Tracking data of the item itself, as a json string. */
    public String itemData;
    /** How the module was shown; 0 when not given. */
    public int showType;
    /** The chapter read, and the one the event started from. */
    public String chapterId;
    public String chapterName;
    public String sourceChapterId;
    /** Name of the tapped button. */
    public String btnName;
    /** What the element showed (a product's name). */
    public String content;

    public static class EventParamsBuilder {
        public final EventParams params = new EventParams();

        public EventParamsBuilder bookChapterId(String chapterId) {
            params.chapterId = chapterId;
            return this;
        }

        /** The module's tracking data. */
        public EventParamsBuilder sensorsData(String sensorsData) {
            params.srcModule = sensorsData;
            return this;
        }

        /** The book's own tracking data. */
        public EventParamsBuilder bookSensorsData(String sensorsData) {
            params.itemData = sensorsData;
            return this;
        }

        /** How the module was shown. */
        public EventParamsBuilder sourceType(int type) {
            params.showType = type;
            return this;
        }

        public EventParams build() {
            return params;
        }
    }
}
