package com.tormelin.analytics;

import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Position tracking: remembers the position id of the last click (the source of the next page)
 * and sends page views and exposures with it.
 */
public final class TrackHelper {

    private static volatile long position;
    private static volatile String userId = "";

    private TrackHelper() {
    }

    /** Takes the user id of the current session, if any. */
    public static void init() {
        UserSession session = SessionManager.getSession();
        if (session != null) {
            setUserId(String.valueOf(session.getUserId()));
        }
    }

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setPosition(long value) {
        position = value;
    }

    public static long getPosition() {
        return position;
    }

    /**
     * Sends a page view.
     *
     * @param message json text of the page
     * @param source  json text of the source, or null for the last position
     */
    public static void trackPage(String message, String source) {
        try {
            JSONObject o = new JSONObject();
            o.put("type", "page");
            o.put("user", userId);
            o.put("message", message);
            o.put("source", source != null ? source : String.valueOf(position));
            AnalyticsLogger.logEvent(o.toString());
        } catch (JSONException e) {
        }
    }

    /** Sends the exposure records of the elements shown under a position. */
    public static void reportExposure(long exposurePosition, List<String> data) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("type", "exposure");
        o.put("user", userId);
        o.put("position", exposurePosition);
        JSONArray items = new JSONArray();
        if (data != null) {
            for (String item : data) {
                items.put(item);
            }
        }
        o.put("data", items);
        AnalyticsLogger.logEvent(o.toString());
    }

    /** Sends a click on the given position id, with the last position as its source. */
    public static void reportClick(long clickPosition) {
        try {
            JSONObject o = new JSONObject();
            o.put("type", "click");
            o.put("user", userId);
            o.put("position", clickPosition);
            o.put("source", position);
            AnalyticsLogger.logEvent(o.toString());
        } catch (JSONException e) {
        }
    }

    /** Sends the view of the page with the given id, with the last position as its source. */
    public static void reportPageShow(long pageId) {
        trackPage(String.valueOf(pageId), null);
    }
}
