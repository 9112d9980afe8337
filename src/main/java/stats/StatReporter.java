package stats;

import com.tormelin.ApplicationInit;
import com.tormelin.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts of what the user is shown or does (the action's number and its details), sent as analytics
 * events.
 */
public final class StatReporter {

    /** Event sent for each report. */
    public static final String EVENT = "stat_report";

    private StatReporter() {
    }

    /** Reports the action with its details; nothing is sent before the application context exists. */
    public static void report(int action, CharSequence details) {
        if (ApplicationInit.appContext == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", String.valueOf(action));
        params.put("details", String.valueOf(details));
        Analytics.getInstance().onEvent(ApplicationInit.appContext, EVENT, params);
    }
}
