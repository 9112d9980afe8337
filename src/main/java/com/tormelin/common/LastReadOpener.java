package com.tormelin.common;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.tormelin.frameutil.NdActionRouter;
import com.tormelin.zone.ndaction.NdActionCallback;
import com.tormelin.zone.ndaction.NdActionHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import paths.AppPaths;
import storage.DigestUtil;

/**
 * Opens books from the reading history (table T_History of the current user's database, one row
 * per book, stamped with the time it was last read). Online books open through the "readonline"
 * action at the chapter last read; local files open in the reader, which restores the position.
 */
public class LastReadOpener {

    /** The reader activity; named so this class does not load the reader. */
    private static final String READER_CLASS = "com.tormelin.bookread.text.TextViewerActivity";

    private static final String COLUMNS = "`bookid`, `bookname`, `AbsoluteFileName`, `chapterindex`";

    private final Activity activity;
    private final NdActionCallback callback;

    /** The callback, which may be null, is told the result of the "readonline" action. */
    public LastReadOpener(Activity activity, NdActionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Opens the book read most recently. With finishCaller the calling activity is closed once the
     * book is opened. Returns false when there is no history or the book could not be opened.
     */
    public boolean openLastRead(boolean finishCaller) {
        Entry entry = query("SELECT " + COLUMNS + " FROM `T_History` ORDER BY `readtime` DESC LIMIT 1",
                new Object[0]);
        return open(entry, finishCaller);
    }

    /** Name of the book read most recently, or null when there is no history. */
    public static String lastReadBookName() {
        try {
            Entry entry = query("SELECT " + COLUMNS + " FROM `T_History` ORDER BY `readtime` DESC LIMIT 1",
                    new Object[0]);
            return entry == null ? null : entry.bookName;
        } catch (RuntimeException e) {
            // no history table yet: nothing has been read
            return null;
        }
    }

    /**
     * Opens the book at the place it was last read; a book without history opens online from its
     * first chapter. Returns false for an empty id or when the book could not be opened.
     */
    public boolean openBook(String bookId, boolean finishCaller) {
        if (TextUtils.isEmpty(bookId)) {
            return false;
        }
        Entry entry = query("SELECT " + COLUMNS + " FROM `T_History` WHERE `bookid` = ? ORDER BY `readtime` DESC LIMIT 1",
                new Object[]{bookId});
        if (entry == null) {
            entry = new Entry();
            entry.bookId = bookId;
        }
        return open(entry, finishCaller);
    }

    private boolean open(Entry entry, boolean finishCaller) {
        if (activity == null || entry == null) {
            return false;
        }
        boolean opened;
        if (!TextUtils.isEmpty(entry.bookId)) {
            Map<String, Object> params = new HashMap<>();
            params.put("bookid", entry.bookId);
            if (!TextUtils.isEmpty(entry.bookName)) {
                params.put("name", entry.bookName);
            }
            if (entry.chapterIndex > -1) {
                params.put("chapterindex", entry.chapterIndex);
            }
            String url = NdActionHandler.ActionUrlBuilder.buildActionUrl(NdActionHandler.READ_ONLINE, params);
            opened = NdActionRouter.dispatch(activity, url, callback);
        } else if (!TextUtils.isEmpty(entry.filePath)) {
            String path = toAbsolutePath(entry.filePath);
            if (!new File(path).exists()) {
                return false;
            }
            Intent intent = new Intent();
            intent.setClassName(activity, READER_CLASS);
            intent.putExtra("absolutePath", path);
            intent.putExtra("chapterIndex", entry.chapterIndex);
            activity.startActivity(intent);
            opened = true;
        } else {
            return false;
        }
        if (opened && finishCaller) {
            activity.finish();
        }
        return opened;
    }

    /** History paths are kept relative to the root directory; absolute ones stay as they are. */
    private static String toAbsolutePath(String path) {
        if (!TextUtils.isEmpty(AppPaths.ROOT) && path.startsWith(AppPaths.ROOT)) {
            return path;
        }
        return DigestUtil.resolvePath(path);
    }

    /** The first row of the query, or null when there is none or no user database is open. */
    private static Entry query(String sql, Object[] args) {
        SupportSQLiteDatabase db = new dao.HistoryDao().db();
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(sql, args);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            Entry entry = new Entry();
            entry.bookId = cursor.getString(0);
            entry.bookName = cursor.getString(1);
            entry.filePath = cursor.getString(2);
            entry.chapterIndex = cursor.getInt(3);
            return entry;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static class Entry {
        String bookId;
        String bookName;
        String filePath;
        int chapterIndex = -1;
    }
}
