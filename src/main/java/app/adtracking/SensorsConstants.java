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

    /** Sent when a tracked element is shown. */
    public static final String EVENT_ELEMENT_EXPOSURE = "element_exposure";
    /** Sent when a tracked element is tapped. */
    public static final String EVENT_ELEMENT_CLICK = "element_click";
    /** Sent on every launch, with where it came from. */
    public static final String EVENT_LAUNCH_SOURCE = "launch_source";

    public static final String PROP_PAGE_ID = "page_id";
    public static final String PROP_POSITION_ID = "position_id";
    public static final String PROP_IS_AUTO = "is_auto";
    public static final String PROP_COLD_START = "cold_start";
    public static final String PROP_FROM = "from";

    /** The splash advert position. */
    public static final class SplashAd {
        public static final String id = "splash_ad";

        private SplashAd() {
        }
    }

    /** The activity button in the middle of the home tab bar. */
    public static final class ActivityButtonZones {
        public static final String id = "activity_button_zones";

        private ActivityButtonZones() {
        }
    }

    /** Sent when a push notification with custom click data is opened. */
    public static final String EVENT_CUSTOM_CLICK = "push_custom_click";
    public static final String PROP_EVENT_TITLE = "event_title";
    public static final String PROP_EVENT_DATA = "event_data";

    /** Links opened from a push notification. */
    public static final class PUSH {
        public static final String id = "push";

        private PUSH() {
        }
    }

    /** The timing report of splash advert image downloads. */
    public static final class adTiming {
        public static final String key = "ad_timing";

        private adTiming() {
        }
    }

    private SensorsConstants() {
    }
}
