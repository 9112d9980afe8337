// Stand-in for the Firebase SDK (Analytics; not served complete here, an analytics service is not rebuilt).
// It only records the events it is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records logged events, in order. */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<String> names = Collections.synchronizedList(new ArrayList<String>());
    private final List<Bundle> params = Collections.synchronizedList(new ArrayList<Bundle>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle bundle) {
        names.add(name);
        params.add(bundle == null ? null : new Bundle(bundle));
    }

    /** Names of the events logged so far. */
    public List<String> getLoggedEvents() {
        return new ArrayList<>(names);
    }

    /** Parameters of the last event of that name, or null. */
    public Bundle getLastParams(String name) {
        synchronized (names) {
            int i = names.lastIndexOf(name);
            return i < 0 ? null : params.get(i);
        }
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
        public static final String AD_IMPRESSION = "ad_impression";
    }
}
