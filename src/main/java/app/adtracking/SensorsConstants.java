package app.adtracking;

/**
 * Event and property names of the app's Sensors Analytics tracking.
 */
public final class SensorsConstants {
    /** Sent for every dispatched ndaction. */
    public static final String EVENT_NDACTION = "ndaction";
    /** Sent when a recharge entry is tapped. */
    public static final String EVENT_RECHARGE_CLICK = "recharge_click";
    /** A pay offer was shown. */
    public static final String EVENT_RECHARGE_EXPOSURE = "recharge_exposure";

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

    /** The floating activity banner of the home screen. */
    public static final class FloatActivity {
        public static final String id = "float_activity";

        private FloatActivity() {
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

    /** Where a link opened at launch came from, as reported with the opened book. */
    public static final class Source {
        public final String value;

        private Source(String value) {
            this.value = value;
        }
    }

    /** An advertising campaign's link (Facebook and the other attribution SDKs). */
    public static final Source SOURCE_FACEBOOK = new Source("facebook");
    /** The server's default link for the install. */
    public static final Source SOURCE_DEFAULT = new Source("default");

    /** The page a pay or reward flow was opened from; value goes to tracking as the page source. */
    public static class PageSourceType {
        public final String value;
        /** The position id tracking reports for the source: its value. */
        public final String pageId;
        /** The page id tracking reports: its value. */
        public final String id;

        public PageSourceType(String value) {
            this.value = value;
            this.pageId = value;
            this.id = value;
        }

        /** Sources on the reading page. */
        public static final class ReadPage {
            /** The multi-chapter (WML) purchase offered on a chapter page. */
            public static final PageSourceType WML = new PageSourceType("read_page_wml");

            private ReadPage() {
            }
        }
    }

    /** The coin shop's cells: coin items, cards (by style), and group type 2. */
    public static final PageSourceType RECHARGE_ITEM = new PageSourceType("recharge_item");
    public static final PageSourceType RECHARGE_CARD = new PageSourceType("recharge_card");
    public static final PageSourceType RECHARGE_CARD_STYLE_THREE = new PageSourceType("recharge_card_style_three");
    public static final PageSourceType RECHARGE_CARD_STYLE_FOUR = new PageSourceType("recharge_card_style_four");
    public static final PageSourceType RECHARGE_GROUP_TYPE_TWO = new PageSourceType("recharge_group_type_two");
    /** The recharge pop-up, and its form offered to a returning reader. */
    public static final PageSourceType RECHARGE_DIALOG = new PageSourceType("recharge_dialog");
    public static final PageSourceType RETURN_RECOMMEND_DIALOG = new PageSourceType("return_recommend_dialog");
    /** A flow opened by the reader itself, not from a particular panel. */
    public static final PageSourceType DEFAULT_PAGE_SOURCE = new PageSourceType("default");
    /** The floating countdown of the retain reward. */
    public static final PageSourceType PAGE_SOURCE_COUNT_DOWN = new PageSourceType("count_down");
    /** The half-screen card of a chapter. */
    public static final PageSourceType PAGE_SOURCE_HALF_CARD = new PageSourceType("half_card");
    /** The limit-free card offered for watching adverts. */
    public static final PageSourceType PAGE_SOURCE_LIMIT_FREE_CARD = new PageSourceType("limit_free_card");

    /** A tracked element of a screen; code goes to tracking as its position id. */
    public static final class Position {
        public final String code;

        public Position(String code) {
            this.code = code;
        }
    }

    /** The extra chapter reward offered when the reader is left, and its special (one-off) form. */
    public static final PageSourceType DEFAULT_PAGE = new PageSourceType("extra_chapter_reward");
    public static final PageSourceType SPECIAL_PAGE = new PageSourceType("extra_chapter_reward_special");
    /** The popup shown when the reader is left, as a page source. */
    public static final PageSourceType exitReadPage = new PageSourceType("exit_read_page");
    /** The popup shown when the reader is left. */
    public static final Position EXIT_READ_PAGE = new Position("exit_read_page");

    /** The reader's menu: top bar, tool list and bottom panel. */
    public static final Position READ_MENU = new Position("read_menu");

    /** Sent by {@link SensorsTracker#trackEvent} with the event's code. */
    public static final String EVENT_ELEMENT_EVENT = "element_event";
    public static final String PROP_EVENT_CODE = "event_code";
    public static final String PROP_PRE_PAGE_SOURCE = "pre_page_source";

    /** A tracked element, by its element id. */
    public static final class Element {
        public final String elementId;

        public Element(String elementId) {
            this.elementId = elementId;
        }
    }

    /** A tracked event, by its code. */
    public static final class Event {
        public final String code;

        public Event(String code) {
            this.code = code;
        }
    }

    /** Elements of the reader. */
    public static final class Reader {
        /** The add-to-shelf entry of the reader. */
        public final String shelfElementId = "reader_add_shelf";
    }

    /** The add-to-shelf button. */
    public static final Element ADD_TO_SHELF = new Element("add_to_shelf");
    /** The reader. */
    public static final Reader READER = new Reader();
    /** Sent when the reader is left. */
    public static final Event READER_EXIT = new Event("reader_exit");

    /** Adverts of the reading page. */
    public static final class ReadAd {
        public static final String EVENT = "read_ad";

        private ReadAd() {
        }
    }

    /** Elements of the reading page. */
    public static final class ReadPage {
        /** The add-to-shelf button of the exit dialog. */
        public static final String ELEMENT_ADD_SHELF = "read_page_add_shelf";

        private ReadPage() {
        }
    }

    private SensorsConstants() {
    }

    /** The hot books of the search page. */
    public static final class SEARCH_HOT_BOOK {
        public static final String code = "search_hot_book";

        private SEARCH_HOT_BOOK() {
        }
    }

    /** Page name of a book tap or exposure whose page is not known. */
    public static final class DEFAULT_SOURCE {
        public static final String name = "default";

        private DEFAULT_SOURCE() {
        }
    }

    /** The author's books on a book's detail page. */
    public static final class AuthorBooks {
        public static final String value = "author_books";

        private AuthorBooks() {
        }
    }

    /** The readers' rewards row on a book's detail page. */
    public static final class Reward {
        public static final String value = "reward";

        private Reward() {
        }
    }

    /** The half-screen pay panel of a locked chapter. */
    public static final class HALF_SCREEN_PAY {
        public static final String id = "half_screen_pay";

        private HALF_SCREEN_PAY() {
        }
    }

    /** A part of the half-screen pay panel (auto-buy hint, VIP row). */
    public static final class HALF_SCREEN {
        public static final String value = "half_screen";

        private HALF_SCREEN() {
        }
    }

    /** A watch-ad offer on a reading page. */
    public static final class WATCH_AD {
        public static final String id = "watch_ad";

        private WATCH_AD() {
        }
    }
}
