package util;

import android.content.Context;

import com.tormelin.common.CommonContext;

/**
 * Keeps the protocol session id across starts, in the "session" preference file.
 */
public final class SessionStorage {
    private static final String PREFS = "session";
    private static final String KEY_SESSION_ID = "session_id";

    private SessionStorage() {
    }

    /** The stored session id, or null when none was saved or no context is bound yet. */
    public static String loadSessionId() {
        Context context = CommonContext.getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SESSION_ID, null);
    }

    public static void saveSessionId(String sessionId, Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_SESSION_ID, sessionId).apply();
    }
}
