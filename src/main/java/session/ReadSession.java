package session;

import com.tormelin.ApplicationInit;
import com.tormelin.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Ends the reader's reading session, as the user leaves the book.
 */
public final class ReadSession {

    /** Event sent with the length of a session that is reported. */
    public static final String EVENT_END = "read_session_end";

    private ReadSession() {
    }

    /**
     * Ends the running session. With report, its length (seconds) is sent as an analytics event;
     * with byUser, the event says the user chose to leave (for example from the exit dialog).
     */
    public static void end(boolean report, boolean byUser) {
        long duration = ReadSessionManager.getInstance().end();
        if (!report || ApplicationInit.appContext == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("seconds", String.valueOf(duration / 1000L));
        params.put("by_user", String.valueOf(byUser));
        Analytics.getInstance().onEvent(ApplicationInit.appContext, EVENT_END, params);
    }
}
