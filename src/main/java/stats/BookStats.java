package stats;

import com.tormelin.ApplicationInit;
import com.tormelin.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Reading statistics of books, sent as analytics events.
 */
public final class BookStats {

    /** Event sent for each report. */
    public static final String EVENT = "book_stats";

    private BookStats() {
    }

    /**
     * Reports a value for the book: -1 when the reader opens it, otherwise the seconds read.
     * Nothing is sent before the application context exists.
     */
    public static void report(String bookId, int value) {
        if (ApplicationInit.appContext == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookId);
        params.put("value", String.valueOf(value));
        Analytics.getInstance().onEvent(ApplicationInit.appContext, EVENT, params);
    }
}
