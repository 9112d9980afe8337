/*
 * Maps the shelf rows of the private database to BookShelfItem objects and back. Every database
 * access goes through db(), which creates the table when absent before handing out the handle, so
 * each public method also works on a fresh database. Reads share query(), which binds one text
 * argument and turns each cursor row into an item with fromCursor, while writes build their
 * columns with toValues. The subscription and auto-pay flags are kept in the default preferences
 * instead, under a key prefix followed by the book id.
 */
package shelf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.tormelin.bookshelf.BookShelfItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the shelf rows (T_BookShelf) of the current user's private database.
 */
public class ShelfDao {
    static final String TABLE = "T_BookShelf";

    private SupportSQLiteDatabase db() {
        SupportSQLiteDatabase db = BookShelfManager.getPrivateDatabase();
        // Runs on every call and does nothing once the table exists; its column names must match
        // those used by toValues and fromCursor.
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE + "` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`bookid` TEXT, `bookname` TEXT, `AbsoluteFileName` TEXT, `author` TEXT, `imgurl` TEXT, "
                + "`introduction` TEXT, `bookclass` TEXT, `restype` INTEGER NOT NULL DEFAULT 0, "
                + "`flag` INTEGER NOT NULL DEFAULT 0, `chapterindex` INTEGER NOT NULL DEFAULT 0, `chaptername` TEXT, "
                + "`chapternum` INTEGER NOT NULL DEFAULT 0, `lastchaptername` TEXT, "
                + "`createtime` INTEGER NOT NULL DEFAULT 0, `updatetime` INTEGER NOT NULL DEFAULT 0, "
                + "`readtime` INTEGER NOT NULL DEFAULT 0)");
        return db;
    }

    /** The rows of the book, newest read first. */
    public List<BookShelfItem> queryByBookId(String bookId) {
        return query("SELECT * FROM `" + TABLE + "` WHERE bookid = ? ORDER BY readtime DESC", bookId);
    }

    /** The books and book files on the shelf, last read first. */
    public List<BookShelfItem> queryBooks() {
        // Both ?1 placeholders bind the one argument "", so a row is listed when its book id or
        // its path is non-empty. Under SQL rules a NULL column never compares unequal. A row with
        // bookid "42" and path "" is listed; one with bookid "" and path NULL is not.
        return query("SELECT * FROM `" + TABLE + "` WHERE bookid != ?1 OR AbsoluteFileName != ?1 ORDER BY readtime DESC", "");
    }

    public List<BookShelfItem> findByBookId(String bookId) {
        return queryByBookId(bookId);
    }

    /** The rows of the local file at the path. */
    public List<BookShelfItem> findByKey(String path) {
        return query("SELECT * FROM `" + TABLE + "` WHERE AbsoluteFileName = ?", path);
    }

    /** The first row of the local file at the path, or null. */
    public BookShelfItem findByPath(String path) {
        List<BookShelfItem> items = findByKey(path);
        // findByKey has no ORDER BY, so when several rows share a path, which one comes first is
        // not fixed.
        return items == null || items.isEmpty() ? null : items.get(0);
    }

    /** Adds the row and sets its id. */
    public long insert(BookShelfItem item) {
        // The row id is stored back into the item, so a later update() can match this row.
        item.id = db().insert(TABLE, SQLiteDatabase.CONFLICT_NONE, toValues(item));
        return item.id;
    }

    /** Writes the row back by its id; returns the rows changed. */
    public int update(BookShelfItem item) {
        // Matches on _id alone. An item never inserted or read keeps id 0, which no AUTOINCREMENT
        // row has, so nothing changes and 0 is returned.
        return db().update(TABLE, SQLiteDatabase.CONFLICT_NONE, toValues(item), "_id = ?", new Object[]{item.id});
    }

    /** Number of books on the shelf. */
    public int getCardCount() {
        // Counts rows, so a book with two rows counts twice.
        Cursor c = db().query("SELECT COUNT(*) FROM `" + TABLE + "`");
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Takes the book's rows off the shelf. */
    public int removeBook(String bookId) {
        // Deletes every row with this book id and returns how many went. Its preference flags
        // stay.
        return db().delete(TABLE, "bookid = ?", new Object[]{bookId});
    }

    /** Keeps whether the user subscribed to updates of the book. */
    public void setSubscribed(boolean subscribed, String bookId) {
        // The key is the prefix plus the id: book "42" gives "shelf_subscribed_42".
        prefs.AppPrefs.getDefault().putBoolean(KEY_SUBSCRIBED + bookId, subscribed);
    }

    public boolean isSubscribed(String bookId) {
        // A book never set reads as false.
        return prefs.AppPrefs.getDefault().getBoolean(KEY_SUBSCRIBED + bookId, false);
    }

    /** Keeps whether new chapters of the book are bought automatically. */
    public void setAutoPay(boolean autoPay, String bookId) {
        prefs.AppPrefs.getDefault().putBoolean(KEY_AUTO_PAY + bookId, autoPay);
    }

    private static final String KEY_SUBSCRIBED = "shelf_subscribed_";
    private static final String KEY_AUTO_PAY = "shelf_auto_pay_";

    /**
     * The cursor is closed in finally even when fromCursor throws, and an empty result gives an
     * empty list.
     */
    private List<BookShelfItem> query(String sql, String arg) {
        List<BookShelfItem> list = new ArrayList<>();
        Cursor c = db().query(sql, new Object[]{arg});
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
     * _id is left out, so SQLite assigns it on insert and update never rewrites it. The bookname
     * column holds item.fileName.
     */
    private static ContentValues toValues(BookShelfItem item) {
        ContentValues v = new ContentValues();
        v.put("bookid", item.bookId);
        v.put("bookname", item.fileName);
        v.put("AbsoluteFileName", item.absolutePath);
        v.put("author", item.author);
        v.put("imgurl", item.imgUrl);
        v.put("introduction", item.introduction);
        v.put("bookclass", item.bookClass);
        v.put("restype", item.resType);
        v.put("flag", item.flag);
        v.put("chapterindex", item.lastReadChapterIndex);
        v.put("chaptername", item.lastReadChapterName);
        v.put("chapternum", item.chapterNum);
        v.put("lastchaptername", item.lastChapterName);
        v.put("createtime", item.createTime);
        v.put("updatetime", item.updateTime);
        v.put("readtime", item.readTime);
        return v;
    }

    /**
     * getColumnIndexOrThrow throws when a column is absent, so the SQL given to query() must
     * select all of these columns. NULL text stays null.
     */
    private static BookShelfItem fromCursor(Cursor c) {
        BookShelfItem item = new BookShelfItem();
        item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
        item.bookId = c.getString(c.getColumnIndexOrThrow("bookid"));
        item.fileName = c.getString(c.getColumnIndexOrThrow("bookname"));
        item.absolutePath = c.getString(c.getColumnIndexOrThrow("AbsoluteFileName"));
        item.author = c.getString(c.getColumnIndexOrThrow("author"));
        item.imgUrl = c.getString(c.getColumnIndexOrThrow("imgurl"));
        item.introduction = c.getString(c.getColumnIndexOrThrow("introduction"));
        item.bookClass = c.getString(c.getColumnIndexOrThrow("bookclass"));
        item.resType = c.getInt(c.getColumnIndexOrThrow("restype"));
        item.flag = c.getInt(c.getColumnIndexOrThrow("flag"));
        item.lastReadChapterIndex = c.getInt(c.getColumnIndexOrThrow("chapterindex"));
        item.lastReadChapterName = c.getString(c.getColumnIndexOrThrow("chaptername"));
        item.chapterNum = c.getInt(c.getColumnIndexOrThrow("chapternum"));
        item.lastChapterName = c.getString(c.getColumnIndexOrThrow("lastchaptername"));
        item.createTime = c.getLong(c.getColumnIndexOrThrow("createtime"));
        item.updateTime = c.getLong(c.getColumnIndexOrThrow("updatetime"));
        item.readTime = c.getLong(c.getColumnIndexOrThrow("readtime"));
        return item;
    }
}
