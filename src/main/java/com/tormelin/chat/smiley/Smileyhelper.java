package com.tormelin.chat.smiley;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import shelf.BookShelfManager;

/**
 * Keeps the recently used smileys, read from T_SmileyHistory, most used first.
 */
public class Smileyhelper {
    private static final Smileyhelper INSTANCE = new Smileyhelper();
    private static final int MAX_RECENT = 20;

    private volatile List<String> recent = Collections.emptyList();

    public static Smileyhelper getInstance() {
        return INSTANCE;
    }

    /** Rereads the recent smileys from the public database; keeps the old list when it is not open. */
    public void reload() {
        SupportSQLiteDatabase db = BookShelfManager.getPublicDatabase();
        if (db == null) {
            return;
        }
        List<String> list = new ArrayList<>();
        Cursor cursor = db.query("SELECT smiley FROM T_SmileyHistory ORDER BY usecount DESC, time DESC LIMIT ?",
                new Object[]{MAX_RECENT});
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        recent = Collections.unmodifiableList(list);
    }

    public List<String> getRecent() {
        return recent;
    }

    /** The text for a view; its smiley codes stay as typed (the app holds no smiley images). */
    public CharSequence parseSmiley(String text) {
        return text == null ? "" : text;
    }
}
