package account;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import shelf.BookShelfManager;

/**
 * Loads a saved session from T_UserSessionInfo of the public database. Sessions are ranked with
 * the current one first, then the most recently saved; index 0 is therefore the session in use.
 */
public class ReportRecordBuilder {
    private final int index;

    public ReportRecordBuilder(int index) {
        this.index = index;
    }

    /** The session at the index, or null when the database is not open or has no such row. */
    public ReportRecord build() {
        SupportSQLiteDatabase db = BookShelfManager.getPublicDatabase();
        if (db == null) {
            return null;
        }
        Cursor cursor = db.query("SELECT * FROM T_UserSessionInfo ORDER BY current DESC, _id DESC LIMIT 1 OFFSET ?",
                new Object[]{index});
        try {
            return cursor.moveToFirst() ? ReportRecord.fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
