package shelf;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Reads the downloaded online chapters (T_BookChapter) of the current user's private database.
 */
public class ChapterDao {
    /** How many chapters of the book are stored. */
    public int countByBookId(String bookId) {
        SupportSQLiteDatabase db = BookShelfManager.getPrivateDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS `T_BookChapter` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`bookid` TEXT, `ChapterName` TEXT, `chapterid` TEXT, `chapterindex` INTEGER NOT NULL DEFAULT 0, "
                + "`url` TEXT, `ischarge` INTEGER NOT NULL DEFAULT 0, `time` INTEGER NOT NULL DEFAULT 0)");
        Cursor c = db.query("SELECT COUNT(*) FROM `T_BookChapter` WHERE bookid = ?", new Object[]{bookId});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }
}
