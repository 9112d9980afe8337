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
    SupportSQLiteDatabase db() {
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
