package dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import records.ChapterRecord;

/**
 * Finds where a book was last read, by book id or by file, in the reading history (T_History)
 * of the current user's database. The latest reading comes first.
 */
public class ChapterDao {

    private static final String COLUMNS = "`bookid`, `AbsoluteFileName`, `ChapterName`, `chapterindex`, `offset`";

    public List<ChapterRecord> findByBookId(String bookId) {
        return query("`bookid` = ?", bookId);
    }

    /** @param path path of the book file, relative to the app's root directory */
    public List<ChapterRecord> findByPath(String path) {
        return query("`AbsoluteFileName` = ?", path);
    }

    private List<ChapterRecord> query(String where, String value) {
        List<ChapterRecord> list = new ArrayList<>();
        SupportSQLiteDatabase db = new HistoryDao().db();
        if (db == null || value == null) {
            return list;
        }
        Cursor c = db.query("SELECT " + COLUMNS + " FROM `" + HistoryDao.TABLE + "` WHERE " + where
                + " AND `readtime` > 0 ORDER BY `readtime` DESC", new Object[]{value});
        try {
            while (c.moveToNext()) {
                ChapterRecord r = new ChapterRecord();
                r.bookID = c.getString(0);
                r.filePath = c.getString(1);
                r.chapterName = c.getString(2);
                r.chapterIndex = c.getInt(3);
                r.offset = c.getInt(4);
                r.markExcursion = r.offset;
                list.add(r);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
