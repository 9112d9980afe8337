package app.adtracking;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tormelin.bookread.text.readfile.ChapterInfo;

import org.json.JSONException;
import org.json.JSONObject;

import logging.ErrorLogger;

/**
 * Sends the app's tracking events through the Sensors Analytics SDK. Server data hands the
 * properties of an event over as a json string ("sensorsData"); the tracker adds the page, the
 * position and the chapter to them.
 */
public final class SensorsTracker {

    private SensorsTracker() {
    }

    /**
     * Sends the recharge click event. With onlyVisible set, nothing is sent for a view that is not
     * on screen.
     */
    public static void trackRecharge(View view, ChapterInfo chapterInfo, int position, String sensorsData,
                                     String pageSource, boolean onlyVisible) {
        if (onlyVisible && !isViewVisible(view)) {
            return;
        }
        JSONObject props = parse(sensorsData);
        try {
            putIfPresent(props, SensorsConstants.PROP_PAGE_SOURCE, pageSource);
            props.put(SensorsConstants.PROP_POSITION, position);
            if (chapterInfo != null) {
                putIfPresent(props, SensorsConstants.PROP_BOOK_ID, chapterInfo.bookId);
                putIfPresent(props, SensorsConstants.PROP_CHAPTER_ID, chapterInfo.getChapterId());
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        send(SensorsConstants.EVENT_RECHARGE_CLICK, props);
    }

    /** True when the view is attached, shown and at least partly on screen. */
    public static boolean isViewVisible(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The json object of the text; empty or broken json gives an empty object. */
    static JSONObject parse(String sensorsData) {
        if (!TextUtils.isEmpty(sensorsData)) {
            try {
                return new JSONObject(sensorsData);
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
        }
        return new JSONObject();
    }

    private static void putIfPresent(JSONObject props, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            props.put(key, value);
        }
    }

    /** Failures of the SDK are logged and otherwise ignored. */
    static void send(String event, JSONObject props) {
        try {
            SensorsDataAPI.sharedInstance().track(event, props);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }
}
