package shelf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.tormelin.bookshelf.BookShelfItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import account.ReportRecord;
import bookdb.BookRecord;
import display.DensityUtil;
import database.DbTableMigrator;

/**
 * The bookshelf databases and the single thread that all shelf database work runs on. The public
 * database (named after the package) keeps the saved sessions and the smiley history; every other
 * table lives in the private database of the signed-in user (user 0 when nobody is signed in).
 */
public final class BookShelfManager {
    private static final String TAG = "BookShelfManager";

    /** Tables of the public database; all other tables belong to a user's private database. */
    private static final List<String> PUBLIC_TABLES = Arrays.asList("T_UserSessionInfo", "T_SmileyHistory");
    private static final int PUBLIC_VERSION = 1;
    private static final int PRIVATE_VERSION = 1;

    private static final ExecutorService dbThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "bookshelf-db");
        t.setDaemon(true);
        return t;
    });

    /** Told when open() has split the tables left in the public database into the user's database. */
    public interface DbMigrationListener {
        void onMigrated(long time);
    }

    private static volatile DbMigrationListener migrationListener;
    private static Context appContext;
    private static SupportSQLiteOpenHelper publicHelper;
    private static SupportSQLiteOpenHelper privateHelper;
    private static volatile SupportSQLiteDatabase publicDatabase;
    private static volatile SupportSQLiteDatabase privateDatabase;
    private static volatile long currentUserId;

    private static final shelfdao.BookShelfDao shelfDao = new shelfdao.BookShelfDao();
    private static final ChapterDao chapterDao = new ChapterDao();
    private static final dao.HistoryDao historyDao = new dao.HistoryDao();

    private BookShelfManager() {
    }

    /** The shelf rows of the current user's database. */
    public static ShelfDao getShelfDao() {
        return shelfDao;
    }

    /** The shelf rows, for the reader's shelf updates (subscription, auto-buy, removal). */
    public static ShelfDao getInstance() {
        return shelfDao;
    }

    /** The reading history of the current user's database. */
    public static dao.HistoryDao getHistoryDao() {
        return historyDao;
    }

    /** The same shelf rows, with the look-up by local book key. */
    public static shelfdao.BookShelfDao getDao() {
        return shelfDao;
    }

    /** The downloaded chapters of the current user's database. */
    public static ChapterDao getChapterDao() {
        return chapterDao;
    }

    /**
     * What is known about the book: it is on the shelf when the shelf has a row for it, visited
     * when the reading history has one, and bought automatically when auto-buy is on.
     * Runs database work, so call it off the main thread.
     */
    public static BookRecord getBook(String bookId) {
        BookRecord record = new BookRecord();
        record.bookId = bookId;
        List<BookShelfItem> shelf = shelfDao.findByBookId(bookId);
        record.onShelf = shelf != null && !shelf.isEmpty();
        record.visited = !new dao.ChapterDao().findByBookId(bookId).isEmpty();
        record.autoPay = DensityUtil.isAutoBuy();
        return record;
    }

    /** File name of the bookshelf database; the legacy database before it was named after the package alone. */
    public static String getDatabaseName(Context context) {
        return context.getPackageName() + ".db";
    }

    /** File name of the private database of a user. */
    public static String getUserDatabaseName(Context context, long userId) {
        return context.getPackageName() + "_" + userId + ".db";
    }

    /** Runs the work on the bookshelf database thread, one task after another. */
    public static void runInBackground(Runnable work) {
        dbThread.execute(work);
    }

    /** Runs the work on the bookshelf database thread, one task after another. */
    public static void runOnDbThread(Runnable work) {
        dbThread.execute(work);
    }

    /** Runs the work on the bookshelf database thread, one task after another. */
    public static void execute(Runnable work) {
        dbThread.execute(work);
    }

    /** Same as {@link #execute}. */
    public static void post(Runnable work) {
        dbThread.execute(work);
    }

    /** Same as {@link #execute}. */
    public static void runAsync(Runnable work) {
        dbThread.execute(work);
    }

    public static void setMigrationListener(DbMigrationListener listener) {
        migrationListener = listener;
    }

    /** The public database, or null before open(). */
    public static SupportSQLiteDatabase getPublicDatabase() {
        return publicDatabase;
    }

    /** The private database of the current user, or null before open(). */
    public static SupportSQLiteDatabase getPrivateDatabase() {
        return privateDatabase;
    }

    /**
     * Opens the public database and the private database of the user its sessions mark current.
     * Tables of the pre-split database still found in the public database are first moved into
     * that user's database, and the listener is told how long the move took.
     */
    public static synchronized void open(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (publicDatabase == null) {
            publicHelper = createHelper(getDatabaseName(appContext), new SupportSQLiteOpenHelper.Callback(PUBLIC_VERSION) {
                @Override
                public void onCreate(SupportSQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                }

                @Override
                public void onOpen(SupportSQLiteDatabase db) {
                    createPublicTables(db);
                }
            });
            publicDatabase = publicHelper.getWritableDatabase();
        }
        currentUserId = readCurrentUserId(publicDatabase);
        closePrivate();
        splitPublicDatabase();
        openPrivate();
    }

    /** Switches the private database to the user's; nothing happens for the user already open. */
    public static synchronized void onUserChanged(long userId) {
        if (userId == currentUserId && privateDatabase != null) {
            return;
        }
        currentUserId = userId;
        if (appContext != null) {
            closePrivate();
            openPrivate();
        }
    }

    /**
     * The saved sessions, current first: from the pre-split database while it exists, otherwise
     * from the public database. Empty when neither file holds sessions.
     */
    public static List<ReportRecord> getUsers(Context context) {
        List<ReportRecord> users = new ArrayList<>();
        File file = context.getDatabasePath(context.getPackageName());
        if (!file.exists()) {
            file = context.getDatabasePath(getDatabaseName(context));
        }
        if (!file.exists()) {
            return users;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            if (!hasTable(db, "T_UserSessionInfo")) {
                return users;
            }
            Cursor cursor = db.rawQuery("SELECT * FROM T_UserSessionInfo ORDER BY current DESC, _id DESC", null);
            try {
                while (cursor.moveToNext()) {
                    users.add(ReportRecord.fromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
        return users;
    }

    /**
     * Finishes a user's copy of the pre-split database: the public tables are dropped from it, as
     * they stay in the public database only. The current user's database becomes the private one.
     * A table that cannot be dropped is added to errors and the others still go.
     */
    public static void migrateUser(Context context, long userId, boolean isCurrent, List<Throwable> errors) {
        File file = context.getDatabasePath(getUserDatabaseName(context, userId));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            for (String table : PUBLIC_TABLES) {
                try {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                } catch (Throwable e) {
                    errors.add(e);
                }
            }
        } finally {
            db.close();
        }
        if (isCurrent) {
            onUserChanged(userId);
        }
    }

    private static SupportSQLiteOpenHelper createHelper(String name, SupportSQLiteOpenHelper.Callback callback) {
        return new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(appContext).name(name).callback(callback).build());
    }

    private static void openPrivate() {
        privateHelper = createHelper(getUserDatabaseName(appContext, currentUserId),
                new SupportSQLiteOpenHelper.Callback(PRIVATE_VERSION) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }

                    /** A copied legacy file may carry a higher version; it is used as it is. */
                    @Override
                    public void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                });
        privateDatabase = privateHelper.getWritableDatabase();
    }

    private static void closePrivate() {
        if (privateHelper != null) {
            privateHelper.close();
        }
        privateHelper = null;
        privateDatabase = null;
    }

    /**
     * Moves the tables other than the public ones out of the public database into the current
     * user's database. On failure the tables stay where they are and the move is tried again at
     * the next open.
     */
    private static void splitPublicDatabase() {
        List<String> tables = new ArrayList<>();
        Cursor cursor = publicDatabase.query("SELECT name FROM sqlite_master WHERE type = ?", new Object[]{"table"});
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (!PUBLIC_TABLES.contains(name) && !name.startsWith("sqlite_") && !"android_metadata".equals(name)) {
                    tables.add(name);
                }
            }
        } finally {
            cursor.close();
        }
        if (tables.isEmpty()) {
            return;
        }
        long start = System.currentTimeMillis();
        String[] names = tables.toArray(new String[0]);
        SQLiteOpenHelper target = new PlainHelper(appContext, getUserDatabaseName(appContext, currentUserId));
        try {
            DbTableMigrator.copyTables(target, appContext.getDatabasePath(getDatabaseName(appContext)).getPath(),
                    true, names, names);
            for (String table : tables) {
                publicDatabase.execSQL("DROP TABLE IF EXISTS `" + table + "`");
            }
        } catch (Throwable e) {
            Log.w(TAG, "split of the public database failed", e);
            return;
        } finally {
            target.close();
        }
        DbMigrationListener listener = migrationListener;
        if (listener != null) {
            listener.onMigrated(System.currentTimeMillis() - start);
        }
    }

    /** The user id of the session marked current, or 0 when nobody is signed in. */
    private static long readCurrentUserId(SupportSQLiteDatabase db) {
        Cursor cursor = db.query("SELECT userid FROM T_UserSessionInfo WHERE current = ? ORDER BY _id DESC LIMIT 1",
                new Object[]{1});
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private static void createPublicTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `T_UserSessionInfo` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`userid` INTEGER NOT NULL DEFAULT 0, `account` TEXT, `password` TEXT, "
                + "`username` TEXT, `nickname` TEXT, `userlevel` INTEGER NOT NULL DEFAULT 0, "
                + "`logintype` INTEGER NOT NULL DEFAULT 0, `gender` INTEGER NOT NULL DEFAULT 0, "
                + "`iconurl` TEXT, `current` INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `T_SmileyHistory` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`smiley` TEXT, `usecount` INTEGER NOT NULL DEFAULT 0, `time` INTEGER NOT NULL DEFAULT 0)");
    }

    private static boolean hasTable(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** Plain open helper over a user's database for the table copy of the split; keeps any version. */
    private static final class PlainHelper extends SQLiteOpenHelper {
        PlainHelper(Context context, String name) {
            super(context, name, null, PRIVATE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
