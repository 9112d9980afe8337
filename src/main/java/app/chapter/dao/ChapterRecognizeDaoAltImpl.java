/*
 * Stores and reads chapter-recognition rows in T_ChapterRecognize through Room's low-level
 * statement API, implementing ChapterRecognizeDao directly. The constructor prepares one insertion
 * adapter and two reusable delete statements, all bound to the same database. Insert and both
 * deletes run inside their own transactions, while the three finders bind arguments to a pooled
 * query, walk the cursor and copy each row into a new ChapterRecognizeEntity. Every method
 * acquires its statement or query, binds parameters by position, executes, and releases it in a
 * finally block so the pooled objects can be reused.
 */
package app.chapter.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import entity.ChapterRecognizeEntity;

public final class ChapterRecognizeDaoAltImpl implements ChapterRecognizeDao {
    /**
     * The one database that every prepared statement in this class is compiled against and every
     * transaction is opened on; it is set once in the constructor.
     */
    public final RoomDatabase database;

    /**
     * Holds the INSERT so it can be rebound for each entity in a batch and reused across insert
     * calls.
     */
    public final EntityInsertionAdapter<ChapterRecognizeEntity> insertionAdapter;

    /**
     * Reusable delete by file name; acquire hands back the cached compiled statement when it is
     * free, so each acquire must be paired with release.
     */
    public final SharedSQLiteStatement deleteByFileNameStatement;

    /**
     * Reusable delete that needs both the file name and the chapter name to match, bound in that
     * order.
     */
    public final SharedSQLiteStatement deleteByFileAndChapterStatement;

    /**
     * Only creates the statement holders here; Room compiles their SQL when a statement is first
     * acquired, not in this constructor.
     */
    public ChapterRecognizeDaoAltImpl(@NonNull final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ChapterRecognizeEntity>(database) {
            @Override
            @NonNull
            public String createQuery() {
                // nullif sends an id of 0 as NULL in the _id column, while any other id goes in as
                // given, e.g. id 5 is written with _id 5. OR ABORT makes a constraint failure
                // throw instead of skipping the row.
                return "INSERT OR ABORT INTO `T_ChapterRecognize` (`_id`,`AbsoluteFileName`,`ChapterName`,`bookid`,`bookname`,`chapterindex`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement stmt, final ChapterRecognizeEntity value) {
                // Positions 1 to 6 follow the column list in createQuery; changing the order on
                // only one side would store values in the wrong columns.
                stmt.bindLong(1, value.id);
                // Null strings are bound as SQL NULL explicitly, because Android's bindString
                // rejects a null value.
                if (value.absoluteFileName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.absoluteFileName);
                }
                if (value.chapterName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.chapterName);
                }
                if (value.bookId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.bookId);
                }
                if (value.bookName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.bookName);
                }
                // chapterIndex is a primitive, so it is always bound as a number and never as
                // NULL.
                stmt.bindLong(6, value.chapterIndex);
            }
        };
        this.deleteByFileNameStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                final String query = "delete  FROM T_ChapterRecognize where AbsoluteFileName=?    ";
                return query;
            }
        };
        this.deleteByFileAndChapterStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                // Placeholder 1 takes the file name and placeholder 2 the chapter name, as the
                // delete method binds them.
                final String query = "delete  FROM T_ChapterRecognize where AbsoluteFileName=?  And ChapterName=?  ";
                return query;
            }
        };
    }

    @Override
    public void insert(final ChapterRecognizeEntity... rea) {
        // Room's check that this blocking call is not being made from inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        // One transaction covers the whole varargs batch. If the third of five entities throws,
        // setTransactionSuccessful is never reached and endTransaction rolls back the first two as
        // well, so no row of the batch remains.
        database.beginTransaction();
        try {
            // An empty array inserts nothing, and the empty transaction still commits.
            insertionAdapter.insert(rea);
            database.setTransactionSuccessful();
        } finally {
            // Runs on failure as well, so the transaction is always closed; without the success
            // mark the work is rolled back.
            database.endTransaction();
        }
    }

    @Override
    public int deleteByFileName(final String absoluteFilename) {
        database.assertNotSuspendingTransaction();
        // Binding happens before the transaction opens; only the execution has to be inside it.
        final SupportSQLiteStatement _stmt = deleteByFileNameStatement.acquire();
        int _argIndex = 1;
        // A null file name is bound as NULL, and NULL = NULL is not true in SQL, so such a call
        // deletes no rows and returns 0.
        if (absoluteFilename == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, absoluteFilename);
        }
        try {
            database.beginTransaction();
            try {
                // The count of rows removed, 0 when no row has that file name.
                final int _result = _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
                return _result;
            } finally {
                database.endTransaction();
            }
        } finally {
            // The outer finally releases the statement even if execution throws, so the next
            // acquire can reuse the compiled statement instead of compiling a new one.
            deleteByFileNameStatement.release(_stmt);
        }
    }

    @Override
    public int deleteByFileAndChapter(final String absoluteFilename, final String chapterName) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByFileAndChapterStatement.acquire();
        int _argIndex = 1;
        if (absoluteFilename == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, absoluteFilename);
        }
        // The index moves to 2 for the chapter name; a null in either argument makes the WHERE
        // clause match nothing.
        _argIndex = 2;
        if (chapterName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, chapterName);
        }
        try {
            database.beginTransaction();
            try {
                final int _result = _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
                return _result;
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteByFileAndChapterStatement.release(_stmt);
        }
    }

    @Override
    public List<ChapterRecognizeEntity> findByFileName(final String absoluteFileName) {
        // There is no ORDER BY, so the rows come back in whatever order SQLite returns them.
        final String _sql = "SELECT * FROM T_ChapterRecognize where AbsoluteFileName=?  ";
        // Takes a query object from Room's pool with room for one argument; it must be released in
        // the finally below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (absoluteFileName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, absoluteFileName);
        }
        database.assertNotSuspendingTransaction();
        // false uses the cursor directly rather than copying it first, and null passes no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are looked up once by name before the loop; a missing column throws
            // here rather than filling the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfAbsoluteFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "AbsoluteFileName");
            final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterName");
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookid");
            final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookname");
            final int _cursorIndexOfChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterindex");
            // The capacity is the row count; an empty result gives an empty list, never null.
            final List<ChapterRecognizeEntity> _result = new ArrayList<ChapterRecognizeEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChapterRecognizeEntity _item;
                // Every field of the new entity, id included, is then overwritten from the current
                // row.
                _item = new ChapterRecognizeEntity(0);
                _item.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfAbsoluteFileName)) {
                    _item.absoluteFileName = null;
                } else {
                    _item.absoluteFileName = _cursor.getString(_cursorIndexOfAbsoluteFileName);
                }
                if (_cursor.isNull(_cursorIndexOfChapterName)) {
                    _item.chapterName = null;
                } else {
                    _item.chapterName = _cursor.getString(_cursorIndexOfChapterName);
                }
                if (_cursor.isNull(_cursorIndexOfBookId)) {
                    _item.bookId = null;
                } else {
                    _item.bookId = _cursor.getString(_cursorIndexOfBookId);
                }
                if (_cursor.isNull(_cursorIndexOfBookName)) {
                    _item.bookName = null;
                } else {
                    _item.bookName = _cursor.getString(_cursorIndexOfBookName);
                }
                // Read as a primitive int, so a NULL chapterindex arrives as 0.
                _item.chapterIndex = _cursor.getInt(_cursorIndexOfChapterIndex);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query object goes back to the pool, even when
            // mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ChapterRecognizeEntity> findByFileAndChapter(final String absoluteFileName, final String chapterName) {
        final String _sql = "SELECT * FROM T_ChapterRecognize where AbsoluteFileName=? and ChapterName=? ";
        // Pooled query sized for two arguments, matching the two placeholders bound below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (absoluteFileName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, absoluteFileName);
        }
        _argIndex = 2;
        if (chapterName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, chapterName);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfAbsoluteFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "AbsoluteFileName");
            final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterName");
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookid");
            final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookname");
            final int _cursorIndexOfChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterindex");
            final List<ChapterRecognizeEntity> _result = new ArrayList<ChapterRecognizeEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChapterRecognizeEntity _item;
                _item = new ChapterRecognizeEntity(0);
                _item.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfAbsoluteFileName)) {
                    _item.absoluteFileName = null;
                } else {
                    _item.absoluteFileName = _cursor.getString(_cursorIndexOfAbsoluteFileName);
                }
                if (_cursor.isNull(_cursorIndexOfChapterName)) {
                    _item.chapterName = null;
                } else {
                    _item.chapterName = _cursor.getString(_cursorIndexOfChapterName);
                }
                if (_cursor.isNull(_cursorIndexOfBookId)) {
                    _item.bookId = null;
                } else {
                    _item.bookId = _cursor.getString(_cursorIndexOfBookId);
                }
                if (_cursor.isNull(_cursorIndexOfBookName)) {
                    _item.bookName = null;
                } else {
                    _item.bookName = _cursor.getString(_cursorIndexOfBookName);
                }
                _item.chapterIndex = _cursor.getInt(_cursorIndexOfChapterIndex);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    
    @Override
    public List<ChapterRecognizeEntity> getAll() {
        final String _sql = "SELECT * FROM T_ChapterRecognize";
        // Zero arguments, because this SQL has no placeholders to bind.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfAbsoluteFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "AbsoluteFileName");
            final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "ChapterName");
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookid");
            final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookname");
            final int _cursorIndexOfChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterindex");
            final List<ChapterRecognizeEntity> _result = new ArrayList<ChapterRecognizeEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChapterRecognizeEntity _item;
                _item = new ChapterRecognizeEntity(0);
                _item.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfAbsoluteFileName)) {
                    _item.absoluteFileName = null;
                } else {
                    _item.absoluteFileName = _cursor.getString(_cursorIndexOfAbsoluteFileName);
                }
                if (_cursor.isNull(_cursorIndexOfChapterName)) {
                    _item.chapterName = null;
                } else {
                    _item.chapterName = _cursor.getString(_cursorIndexOfChapterName);
                }
                if (_cursor.isNull(_cursorIndexOfBookId)) {
                    _item.bookId = null;
                } else {
                    _item.bookId = _cursor.getString(_cursorIndexOfBookId);
                }
                if (_cursor.isNull(_cursorIndexOfBookName)) {
                    _item.bookName = null;
                } else {
                    _item.bookName = _cursor.getString(_cursorIndexOfBookName);
                }
                _item.chapterIndex = _cursor.getInt(_cursorIndexOfChapterIndex);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reports that no type converters are needed, since every column maps to a String, int or long
     * field.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
