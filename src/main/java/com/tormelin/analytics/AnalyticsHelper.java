package com.tormelin.analytics;

import com.alibaba.fastjson.JSONObject;

/**
 * Builds the report of a user action at a numbered position of a screen: a JSON text holding the
 * position and the key/value pairs given.
 */
public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    /** keyValues are pairs: key, value, key, value, ... */
    public static String buildEvent(long position, String... keyValues) {
        JSONObject event = new JSONObject();
        event.put("position", position);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            event.put(keyValues[i], keyValues[i + 1]);
        }
        return event.toJSONString();
    }

    /** The element a rewarded advert is reported under. */
    public static final Element REWARD_AD = new Element("reward_ad", "Rewarded advert");

    /** A reported element: its id and name. */
    public static final class Element {
        public final String id;
        public final String name;

        Element(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** Reports that the screen asked for an advert at the position. */
    public static void reportAdRequest(android.content.Context context, int position) {
        try {
            app.adtracking.EventTracker.INSTANCE.track(new org.json.JSONObject(
                    buildEvent(position, "event", "ad_request", "element_id", REWARD_AD.id)));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Position of a page in the reports: its page id followed by three digits for the places on
     * it; 0 for a screen without a page id.
     */
    public static long getPagePosition(android.app.Activity activity) {
        String pageId = activity instanceof com.tormelin.frame.activity.BaseActivity
                ? ((com.tormelin.frame.activity.BaseActivity) activity).getPageId() : "";
        try {
            return Long.parseLong(pageId) * 1000L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** Position of the screen group's page, which its tabs count from. */
    public static long getBasePosition(android.app.Activity activity) {
        return getPagePosition(activity);
    }

    /** The report of an item of a given type chosen at a position. */
    public static String buildPositionId(long position, int type, String itemId) {
        return buildEvent(position, "type", String.valueOf(type), "item", itemId);
    }

    /** Same as getPagePosition. */
    public static long getSourceId(android.app.Activity activity) {
        return getPagePosition(activity);
    }

    /** Same as getPagePosition. */
    public static long getPageCode(android.app.Activity activity) {
        return getPagePosition(activity);
    }

    /** Same as buildPositionId. */
    public static String buildTrackInfo(long position, int type, String itemId) {
        return buildPositionId(position, type, itemId);
    }

    /** The numbered event of a type at a position: the position followed by the type's digit. */
    public static long buildEventId(long position, int type, String itemId) {
        return position * 10 + type;
    }
}
