/*
 * Keeps messages in one SQLite table keyed by message id, through a single helper created lazily
 * with the application context. All operations are static and go through getInstance, so they
 * share that helper's database. save inserts or overwrites rows and queryAll reads them newest
 * first. countNoRead and markAllRead work on the is_read flag, which is stored as 0 or 1.
 */
package com.tormelin.zone.personal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormelin.ApplicationInit;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the user's messages: one row per message with its read state. Used for the
 * unread count on the home screen and by the message page.
 */
public class MessageMetaDBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "message_meta.db";
    public static final String TABLE = "message_meta";
    private static final int VERSION = 1;

    /**
     * Created on the first getInstance call; because the method is synchronized, two threads
     * cannot create two helpers.
     */
    private static MessageMetaDBHelper instance;

    /** One stored message. */
    public static class Message {
        public String messageId;
        public String content;
        public long time;
        public boolean read;
    }

    private MessageMetaDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    public static synchronized MessageMetaDBHelper getInstance() {
        if (instance == null) {
            instance = new MessageMetaDBHelper(ApplicationInit.appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // message_id is the primary key, which lets save replace a row with the same id instead of
        // adding a second one.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (message_id TEXT PRIMARY KEY,"
                + " content TEXT, time INTEGER, is_read INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Number of unread messages. */
    public static int countNoRead() {
        Cursor cursor = getInstance().getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + TABLE + " WHERE is_read = ?", new String[]{"0"});
        try {
            // COUNT(*) gives one row even for an empty table, so the count is 0 in that case.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Stores a message, or replaces the one with the same id. */
    public static void save(Message message) {
        ContentValues values = new ContentValues();
        values.put("message_id", message.messageId);
        values.put("content", message.content);
        values.put("time", message.time);
        values.put("is_read", message.read ? 1 : 0);
        // The replace overwrites the whole row, is_read included, so saving a read message again
        // with read false marks it unread.
        getInstance().getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** All messages, newest first. */
    public static List<Message> queryAll() {
        List<Message> result = new ArrayList<>();
        Cursor cursor = getInstance().getReadableDatabase().query(TABLE,
                new String[]{"message_id", "content", "time", "is_read"}, null, null, null, null, "time DESC");
        try {
            while (cursor.moveToNext()) {
                Message m = new Message();
                m.messageId = cursor.getString(0);
                m.content = cursor.getString(1);
                m.time = cursor.getLong(2);
                m.read = cursor.getInt(3) != 0;
                result.add(m);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Marks every message read; returns how many were unread. */
    public static int markAllRead() {
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        // update returns the number of rows it changed, which are exactly the unread ones. With 3
        // messages of which 2 are unread, it returns 2, and countNoRead then gives 0.
        return getInstance().getWritableDatabase().update(TABLE, values, "is_read = ?", new String[]{"0"});
    }
}
