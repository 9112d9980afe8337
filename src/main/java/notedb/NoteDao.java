package notedb;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.tormelin.favorite.data.BookNoteBean;

import shelf.BookShelfManager;

/**
 * Writes the book notes (table T_BookNote of the current user's private database).
 */
public class NoteDao {
    static final String TABLE = "T_BookNote";

    private SupportSQLiteDatabase db() {
        return BookShelfManager.getPrivateDatabase();
    }

    /** Saves the range, colour and note text of an existing note (matched by its id). */
    public void update(BookNoteBean note) {
        db().execSQL("UPDATE `" + TABLE + "` SET notebegin = ?, noteend = ?, color = ?, note = ? WHERE _id = ?",
                new Object[]{note.getNoteBeginLocation(), note.getNoteEndLocation(), note.getColor(),
                        note.getNoteContent(), note.getId()});
    }
}
