package com.tormelin.analytics;

import android.view.View;

import com.tormelin.bookread.text.readfile.ReadFileData;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.adtracking.SensorsTracker;
import stat.EventParams;

/**
 * Position tracking: remembers the position id of the last click (the source of the next page)
 * and sends page views and exposures with it; the pay offers' shows, taps and pay button go out as
 * element events.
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

    /** The offer's item was shown. */
    public static void trackExpose(View view, ReadFileData readFile, int actLeftTime, String sensorsData, String pageId) {
        SensorsTracker.trackShow(view, sensorsData, pageId);
    }

    public static void trackClick(View view, String pageId, EventParams params) {
        SensorsTracker.trackClick(view, pageId, params);
    }

    /** The pay button was shown (expose) or tapped. */
    public static void trackPayEvent(View view, ReadFileData readFile, int actLeftTime, String eleSensorsData,
                                     String sensorsData, String pageId, boolean expose) {
        if (expose) {
            SensorsTracker.trackShow(view, eleSensorsData, pageId);
        } else {
            EventParams params = new EventParams();
            params.sensorsData = sensorsData;
            SensorsTracker.trackClick(view, pageId, params);
        }
    }
}
