package com.tormelin.common.guide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * The local store of the cloud shelf: a SQLite database that older versions kept under other
 * names. The migrate methods move those files over before the database is first created.
 */
public class CloudShelfStore {

    public static final String DATABASE_NAME = "cloud_shelf.db";
    /** Shelf database of older versions. */
    public static final String LEGACY_SHELF_NAME = "bookshelf.db";
    /** General data database of older versions, which also held shelf rows. */
    public static final String LEGACY_DATA_NAME = "data.db";

    private static volatile boolean initialized;

    /** Makes sure the store exists; with recreate true a broken file is replaced. */
    public static void init(Context context, boolean recreate) {
        if (initialized) {
            return;
        }
        createDatabase(context, recreate);
        initialized = true;
    }

    public static boolean migrateLegacyShelf(Context context) {
        return migrate(context, LEGACY_SHELF_NAME);
    }

    public static boolean migrateLegacyData(Context context) {
        return migrate(context, LEGACY_DATA_NAME);
    }

    /** Renames a legacy database to the store's name; true when a file was moved. */
    private static synchronized boolean migrate(Context context, String legacyName) {
        File legacy = context.getDatabasePath(legacyName);
        File target = context.getDatabasePath(DATABASE_NAME);
        if (!legacy.exists() || target.exists()) {
            return false;
        }
        target.getParentFile().mkdirs();
        return legacy.renameTo(target);
    }

    /** Opens (and so creates) the database; recreate deletes a file that cannot be opened. */
    public static synchronized void createDatabase(Context context, boolean recreate) {
        File file = context.getDatabasePath(DATABASE_NAME);
        file.getParentFile().mkdirs();
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            db.close();
        } catch (Exception e) {
            if (!recreate) {
                throw e;
            }
            context.deleteDatabase(DATABASE_NAME);
            SQLiteDatabase.openOrCreateDatabase(file, null).close();
        }
    }
}
