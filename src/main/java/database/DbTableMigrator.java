package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies tables of a legacy database file into the database of an open helper. The file is
 * attached under the schema name "legacy"; each source table's rows go into the target table
 * through the columns both tables share, so columns the current schema dropped are left behind
 * and columns it added keep their defaults.
 */
public class DbTableMigrator {
    private static final String SCHEMA = "legacy";

    /**
     * Copies sourceTables[i] of the file at sourcePath into targetTables[i], all in one
     * transaction. A missing source table is skipped when skipMissing is true and fails the copy
     * otherwise. A missing target table is created with the source table's columns.
     */
    public static void copyTables(SQLiteOpenHelper helper, String sourcePath, boolean skipMissing,
                                  String[] sourceTables, String[] targetTables) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("ATTACH DATABASE ? AS " + SCHEMA, new Object[]{sourcePath});
        try {
            db.beginTransaction();
            try {
                for (int i = 0; i < sourceTables.length; i++) {
                    copyTable(db, sourceTables[i], targetTables[i], skipMissing);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            db.execSQL("DETACH DATABASE " + SCHEMA);
        }
    }

    private static void copyTable(SQLiteDatabase db, String source, String target, boolean skipMissing) {
        if (!tableExists(db, SCHEMA, source)) {
            if (skipMissing) {
                return;
            }
            throw new IllegalStateException("no table " + source + " in legacy database");
        }
        List<String[]> sourceColumns = columns(db, SCHEMA, source);
        if (!tableExists(db, "main", target)) {
            createLike(db, target, sourceColumns);
        }
        List<String[]> targetColumns = columns(db, "main", target);

        StringBuilder names = new StringBuilder();
        for (String[] column : sourceColumns) {
            for (String[] other : targetColumns) {
                if (other[0].equalsIgnoreCase(column[0])) {
                    if (names.length() > 0) {
                        names.append(',');
                    }
                    names.append('`').append(other[0]).append('`');
                    break;
                }
            }
        }
        if (names.length() == 0) {
            return;
        }
        db.execSQL("INSERT OR REPLACE INTO main.`" + target + "` (" + names + ") SELECT " + names
                + " FROM " + SCHEMA + ".`" + source + "`");
    }

    private static boolean tableExists(SQLiteDatabase db, String schema, String table) {
        Cursor cursor = db.rawQuery("SELECT name FROM " + schema + ".sqlite_master WHERE type='table' AND name=?",
                new String[]{table});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** Name, declared type and primary-key position of each column of table. */
    private static List<String[]> columns(SQLiteDatabase db, String schema, String table) {
        List<String[]> result = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA " + schema + ".table_info(`" + table + "`)", null);
        try {
            int name = cursor.getColumnIndex("name");
            int type = cursor.getColumnIndex("type");
            int pk = cursor.getColumnIndex("pk");
            while (cursor.moveToNext()) {
                result.add(new String[]{cursor.getString(name), cursor.getString(type), cursor.getString(pk)});
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static void createLike(SQLiteDatabase db, String table, List<String[]> columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE `").append(table).append("` (");
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            String[] column = columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('`').append(column[0]).append("` ").append(column[1]);
            if (!"0".equals(column[2])) {
                keys.add(column[0]);
            }
        }
        if (!keys.isEmpty()) {
            sql.append(", PRIMARY KEY (");
            for (int i = 0; i < keys.size(); i++) {
                if (i > 0) {
                    sql.append(',');
                }
                sql.append('`').append(keys.get(i)).append('`');
            }
            sql.append(')');
        }
        sql.append(')');
        db.execSQL(sql.toString());
    }
}
