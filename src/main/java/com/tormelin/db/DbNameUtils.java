package com.tormelin.db;

import android.content.Context;

import shelf.BookShelfManager;
import shelf.ShelfDao;

/**
 * Names of the app's databases. The main database is named after the package, with a "_main"
 * suffix, so it is distinct from the package-named database the legacy migration produces.
 */
public final class DbNameUtils {

    private static final String MAIN_SUFFIX = "_main";

    private static String packageName;

    private DbNameUtils() {
    }

    public static void init(Context context) {
        if (context != null) {
            packageName = context.getPackageName();
        }
    }

    /** File name of the main database, for use with Context.getDatabasePath. */
    public static String getDatabaseName(Context context) {
        String pkg = context != null ? context.getPackageName() : packageName;
        return pkg + MAIN_SUFFIX;
    }

    /** The shelf rows of the current user's database, which is named by this class. */
    public static ShelfDao getInstance() {
        return BookShelfManager.getShelfDao();
    }
}
