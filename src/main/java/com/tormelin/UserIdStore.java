package com.tormelin;

import android.content.Context;

import prefs.AppPrefs;

/**
 * Ids kept for the analytics reports: the AppsFlyer uid of this install and the book the user
 * opened last.
 */
public final class UserIdStore {

    private static final String KEY_APPSFLYER_UID = "appsflyer_uid";
    private static final String KEY_LAST_BOOK_ID = "last_read_book_id";

    private UserIdStore() {
    }

    public static void setAppsFlyerUid(String uid) {
        AppPrefs.getDefault().putString(KEY_APPSFLYER_UID, uid);
    }

    /** Remembers the book the user has just opened. */
    public static void update(Context context, String bookId) {
        AppPrefs.getDefault().putString(KEY_LAST_BOOK_ID, bookId == null ? "" : bookId);
    }
}
