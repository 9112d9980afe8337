package legacy;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import com.tormelin.favorite.data.BookNoteData;

import entity.BookNoteEntity;
import shelf.BookShelfManager;
import strings.StringUtils;

/**
 * Tables of myHistroyDB: reading history, chapter records, book notes and smiley history. The
 * static prepare() creates the targets of the legacy copy; an instance reads, writes and deletes the book
 * notes (T_BookNote) of the current user's database.
 */
public class HistoryMigrator {
    static final String BOOK_NOTE_TABLE = "T_BookNote";
    static final String BOOK_NOTE_COLUMNS = "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "`bookid` TEXT, `AbsoluteFileName` TEXT, `ChapterName` TEXT, "
            + "`chapterindex` INTEGER NOT NULL DEFAULT 0, `notebegin` INTEGER NOT NULL DEFAULT 0, "
            + "`noteend` INTEGER NOT NULL DEFAULT 0, `content` TEXT, `note` TEXT, "
            + "`time` INTEGER NOT NULL DEFAULT 0, `color` INTEGER NOT NULL DEFAULT 0, "
            + "`chapterid` TEXT, `bookversion` TEXT, `booktype` INTEGER NOT NULL DEFAULT 0";

    public static void prepare() {
        LegacySqlHelper.createTable("T_History", "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`bookid` TEXT, `bookname` TEXT, `AbsoluteFileName` TEXT, `ChapterName` TEXT, "
                + "`chapterindex` INTEGER NOT NULL DEFAULT 0, `offset` INTEGER NOT NULL DEFAULT 0, "
                + "`percent` INTEGER NOT NULL DEFAULT 0, `restype` INTEGER NOT NULL DEFAULT 0, "
                + "`coverurl` TEXT, `readtime` INTEGER NOT NULL DEFAULT 0");
        LegacySqlHelper.createTable("T_ChapterRecord", "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`bookid` TEXT, `ChapterName` TEXT, `chapterindex` INTEGER NOT NULL DEFAULT 0, "
                + "`readtime` INTEGER NOT NULL DEFAULT 0");
        LegacySqlHelper.createTable(BOOK_NOTE_TABLE, BOOK_NOTE_COLUMNS);
        LegacySqlHelper.createTable("T_SmileyHistory", "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`smiley` TEXT, `usecount` INTEGER NOT NULL DEFAULT 0, `time` INTEGER NOT NULL DEFAULT 0");
    }

    private SupportSQLiteDatabase db() {
        SupportSQLiteDatabase db = BookShelfManager.getPrivateDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + BOOK_NOTE_TABLE + "` (" + BOOK_NOTE_COLUMNS + ")");
        return db;
    }

    /**
     * Notes of a chapter in text order. A chapter of a local file (non-empty path) is matched by
     * the file, an online chapter by book id and chapter id; both by book type, and by version when
     * one is given.
     */
    public List<BookNoteEntity> queryBookNotes(String bookId, String path, String bookVersion, int bookType,
                                               String chapterId) {
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT * FROM `" + BOOK_NOTE_TABLE + "` WHERE ");
        if (!StringUtils.isEmpty(path)) {
            sql.append("AbsoluteFileName = ?");
            args.add(path);
        } else {
            sql.append("bookid = ? AND chapterid = ?");
            args.add(bookId == null ? "" : bookId);
            args.add(chapterId == null ? "" : chapterId);
        }
        sql.append(" AND booktype = ?");
        args.add(bookType);
        if (!StringUtils.isEmpty(bookVersion)) {
            sql.append(" AND bookversion = ?");
            args.add(bookVersion);
        }
        sql.append(" ORDER BY notebegin");

        List<BookNoteEntity> list = new ArrayList<>();
        Cursor c = db().query(sql.toString(), args.toArray());
        try {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Writes a note: a new one (id 0 or less) is inserted, another replaces the row with its id.
     * Returns the note's row id, or -1 when nothing was written.
     */
    public long saveBookNote(BookNoteEntity note) {
        ContentValues values = new ContentValues();
        values.put("bookid", note.bookId);
        values.put("AbsoluteFileName", note.absoluteFileName);
        values.put("ChapterName", note.chapterName);
        values.put("chapterindex", note.chapterIndex);
        values.put("notebegin", note.noteBeginLocation);
        values.put("noteend", note.noteEndLocation);
        values.put("content", note.content);
        values.put("note", note.noteContent);
        values.put("time", note.time);
        values.put("color", note.color);
        values.put("chapterid", note.chapterId);
        values.put("bookversion", note.bookVersion);
        values.put("booktype", note.bookType);
        if (note.id > 0) {
            int rows = db().update(BOOK_NOTE_TABLE, SQLiteDatabase.CONFLICT_REPLACE, values, "_id = ?",
                    new Object[]{note.id});
            return rows > 0 ? note.id : -1;
        }
        return db().insert(BOOK_NOTE_TABLE, SQLiteDatabase.CONFLICT_REPLACE, values);
    }

    /**
     * Saves a new note made in the reader. A book without an id is a local file, whose path is
     * kept as the book name; its note is stored under that file.
     */
    public long insert(BookNoteData data) {
        BookNoteEntity note = new BookNoteEntity();
        boolean local = StringUtils.isEmpty(data.getBookID());
        note.bookId = data.getBookID();
        note.absoluteFileName = local ? data.getBookName() : null;
        note.chapterName = data.getChapterName();
        note.chapterIndex = data.getChapterIndex();
        note.chapterId = data.getChapterId();
        note.bookVersion = data.getBookVersion();
        note.bookType = data.getType();
        note.noteBeginLocation = data.getNoteBeginLocation();
        note.noteEndLocation = data.getNoteEndLocation();
        note.color = data.getColor();
        note.content = data.getSummary();
        note.noteContent = data.getNoteContent();
        note.time = data.getTime();
        return saveBookNote(note);
    }

    /**
     * Whether a note of the chapter overlaps the range from startOffset to endOffset (chapter
     * positions, as the notes store them). A local file (non-empty path) is matched by the file,
     * an online chapter by book id and chapter index. The table keeps no paragraph or character
     * positions, so those arguments do not narrow the lookup.
     */
    public boolean hasNote(String bookId, String bookName, String filePath, String chapterId, int chapterIndex,
                           long startOffset, int startParagraph, long endOffset, int endParagraph,
                           int startChar, int endChar) {
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM `" + BOOK_NOTE_TABLE + "` WHERE ");
        if (!StringUtils.isEmpty(filePath)) {
            sql.append("AbsoluteFileName = ?");
            args.add(filePath);
        } else {
            sql.append("bookid = ? AND chapterindex = ?");
            args.add(bookId == null ? "" : bookId);
            args.add(chapterIndex);
        }
        sql.append(" AND notebegin <= ? AND noteend >= ?");
        args.add(endOffset);
        args.add(startOffset);
        Cursor c = db().query(sql.toString(), args.toArray());
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    /** The note with the id, or null. */
    public BookNoteEntity queryBookNote(int id) {
        Cursor c = db().query("SELECT * FROM `" + BOOK_NOTE_TABLE + "` WHERE _id = ?", new Object[]{id});
        try {
            return c.moveToFirst() ? fromCursor(c) : null;
        } finally {
            c.close();
        }
    }

    /** Deletes the note with the id; returns the rows deleted. */
    public int deleteBookNote(int id) {
        return db().delete(BOOK_NOTE_TABLE, "_id = ?", new Object[]{id});
    }

    private static BookNoteEntity fromCursor(Cursor c) {
        BookNoteEntity e = new BookNoteEntity();
        e.id = c.getInt(c.getColumnIndexOrThrow("_id"));
        e.bookId = c.getString(c.getColumnIndexOrThrow("bookid"));
        e.absoluteFileName = c.getString(c.getColumnIndexOrThrow("AbsoluteFileName"));
        e.chapterName = c.getString(c.getColumnIndexOrThrow("ChapterName"));
        e.chapterIndex = c.getInt(c.getColumnIndexOrThrow("chapterindex"));
        e.noteBeginLocation = c.getLong(c.getColumnIndexOrThrow("notebegin"));
        e.noteEndLocation = c.getLong(c.getColumnIndexOrThrow("noteend"));
        e.content = c.getString(c.getColumnIndexOrThrow("content"));
        e.noteContent = c.getString(c.getColumnIndexOrThrow("note"));
        e.time = c.getLong(c.getColumnIndexOrThrow("time"));
        e.color = c.getInt(c.getColumnIndexOrThrow("color"));
        e.chapterId = c.getString(c.getColumnIndexOrThrow("chapterid"));
        e.bookVersion = c.getString(c.getColumnIndexOrThrow("bookversion"));
        e.bookType = c.getInt(c.getColumnIndexOrThrow("booktype"));
        return e;
    }
}
