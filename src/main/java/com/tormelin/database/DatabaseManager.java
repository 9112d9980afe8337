package com.tormelin.database;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open database helpers so they can all be closed when the app exits.
 */
public final class DatabaseManager {

    private static final List<SQLiteOpenHelper> HELPERS = new ArrayList<>();

    private DatabaseManager() {
    }

    public static synchronized void register(SQLiteOpenHelper helper) {
        if (helper != null && !HELPERS.contains(helper)) {
            HELPERS.add(helper);
        }
    }

    public static synchronized void closeAll() {
        for (SQLiteOpenHelper helper : HELPERS) {
            try {
                helper.close();
            } catch (Exception e) {
            }
        }
        HELPERS.clear();
    }
}
