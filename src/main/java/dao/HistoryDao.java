package dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.tormelin.changdulib.common.data.NdData;
import com.tormelin.favorite.data.HistoryData;

import records.HistoryRecord;
import shelf.BookShelfManager;

/**
 * Reads the reading history (T_History, one row per book) of the current user's database.
 */
public class HistoryDao {
    static final String TABLE = "T_History";

    private static final String COLUMNS = "`_id`, `bookid`, `bookname`, `AbsoluteFileName`, `ChapterName`, "
            + "`chapterindex`, `offset`, `percent`, `restype`, `coverurl`, `readtime`";

    /** The user's database with the history table in place, or null when none is open. */
    public SupportSQLiteDatabase db() {
        SupportSQLiteDatabase db = BookShelfManager.getPrivateDatabase();
        if (db == null) {
            return null;
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE + "` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`bookid` TEXT, `bookname` TEXT, `AbsoluteFileName` TEXT, `ChapterName` TEXT, "
                + "`chapterindex` INTEGER NOT NULL DEFAULT 0, `offset` INTEGER NOT NULL DEFAULT 0, "
                + "`percent` INTEGER NOT NULL DEFAULT 0, `restype` INTEGER NOT NULL DEFAULT 0, "
                + "`coverurl` TEXT, `readtime` INTEGER NOT NULL DEFAULT 0)");
        return db;
    }

    /**
     * The latest history row of the online book with the resource type (0 for text books), or
     * null. Online history is kept by book id alone, so the source does not narrow the lookup.
     */
    public HistoryRecord queryHistory(String bookId, String source, int resType) {
        return queryOne("SELECT " + COLUMNS + " FROM `" + TABLE
                + "` WHERE `bookid` = ? AND `restype` = ? ORDER BY `readtime` DESC LIMIT 1",
                new Object[]{bookId, resType});
    }

    /** The history of the book when it was last read at that chapter, as reopenable data; or null. */
    public NdData queryNdData(String bookId, int chapterIndex) {
        HistoryRecord record = queryOne("SELECT " + COLUMNS + " FROM `" + TABLE
                + "` WHERE `bookid` = ? AND `chapterindex` = ? ORDER BY `readtime` DESC LIMIT 1",
                new Object[]{bookId, chapterIndex});
        return record == null || record.isDeleted() ? null : new HistoryData(record);
    }

    /**
     * Keeps where the online text book (restype 0) was last read: updates its history row, or adds
     * one when the book has none, with the read time set to now.
     */
    public void saveReading(String bookId, String bookName, String filePath, String chapterName,
            int chapterIndex, int offset) {
        SupportSQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        long now = System.currentTimeMillis();
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("bookid", bookId);
        if (bookName != null) {
            values.put("bookname", bookName);
        }
        values.put("AbsoluteFileName", filePath);
        values.put("ChapterName", chapterName);
        values.put("chapterindex", chapterIndex);
        values.put("offset", offset);
        values.put("restype", 0);
        values.put("readtime", now);
        int updated = db.update(TABLE, android.database.sqlite.SQLiteDatabase.CONFLICT_NONE, values,
                "`bookid` = ? AND `restype` = ?", new Object[]{bookId, 0});
        if (updated == 0) {
            db.insert(TABLE, android.database.sqlite.SQLiteDatabase.CONFLICT_NONE, values);
        }
    }

    /** Moves the history row of the online book to the chapter, read at the given time; no row, no change. */
    public void updateOnlineRecord(long readTime, int chapterIndex, String chapterName, String bookId) {
        updateRecord(readTime, chapterIndex, chapterName, "`bookid` = ?", bookId);
    }

    /** Moves the history row of the local book file to the chapter, read at the given time; no row, no change. */
    public void updateLocalRecord(long readTime, int chapterIndex, String chapterName, String filePath) {
        updateRecord(readTime, chapterIndex, chapterName, "`AbsoluteFileName` = ?", filePath);
    }

    private void updateRecord(long readTime, int chapterIndex, String chapterName, String where, String arg) {
        SupportSQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("chapterindex", chapterIndex);
        values.put("ChapterName", chapterName);
        values.put("readtime", readTime);
        db.update(TABLE, android.database.sqlite.SQLiteDatabase.CONFLICT_NONE, values, where, new Object[]{arg});
    }

    private HistoryRecord queryOne(String sql, Object[] args) {
        SupportSQLiteDatabase db = db();
        if (db == null) {
            return null;
        }
        Cursor c = db.query(sql, args);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            HistoryRecord r = new HistoryRecord();
            r.id = c.getLong(0);
            r.bookId = c.getString(1);
            r.bookName = c.getString(2);
            r.filePath = c.getString(3);
            r.chapterName = c.getString(4);
            r.chapterIndex = c.getInt(5);
            r.offset = c.getInt(6);
            r.markExcursion = r.offset;
            r.percent = c.getInt(7);
            r.resType = c.getInt(8);
            r.coverUrl = c.getString(9);
            r.readTime = c.getLong(10);
            return r;
        } finally {
            c.close();
        }
    }
}
