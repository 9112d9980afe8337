package com.tormelin.database;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import dao.HistoryDao;

/**
 * Keeps the app's open database helpers so they can all be closed when the app exits.
 */
public final class DatabaseManager {

    private static final List<SQLiteOpenHelper> HELPERS = new ArrayList<>();
    private static final BookDatabase BOOK_DATABASE = new BookDatabase();
    private static final HistoryDao HISTORY_DAO = new HistoryDao();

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

    /** The books of the current user's database. */
    public static BookDatabase getBookDatabase() {
        return BOOK_DATABASE;
    }

    /** The reading history of the current user's database. */
    public static HistoryDao getHistoryDao() {
        return HISTORY_DAO;
    }
}
