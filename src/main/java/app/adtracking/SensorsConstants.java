package app.adtracking;

/**
 * Event and property names of the app's Sensors Analytics tracking.
 */
public final class SensorsConstants {
    /** Sent for every dispatched ndaction. */
    public static final String EVENT_NDACTION = "ndaction";
    /** Sent when a recharge entry is tapped. */
    public static final String EVENT_RECHARGE_CLICK = "recharge_click";

    public static final String PROP_ACTION = "action";
    public static final String PROP_ACTION_URL = "action_url";
    public static final String PROP_TRACK_POSITION = "track_position";
    public static final String PROP_PAGE_SOURCE = "page_source";
    public static final String PROP_POSITION = "position";
    public static final String PROP_BOOK_ID = "book_id";
    public static final String PROP_CHAPTER_ID = "chapter_id";

    private SensorsConstants() {
    }
}
