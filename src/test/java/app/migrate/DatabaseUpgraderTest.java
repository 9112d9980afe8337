/*
 * Checks the one-time merge of legacy per-feature SQLite files into a single database named after
 * the package. makeDatabase seeds each legacy file with one table and one row, or leaves it empty.
 * upgradeLegacyDatabases must then return true, delete every legacy file and carry the rows over
 * under the merged database's table names. A later call must return false once the merged file
 * exists.
 */
package app.migrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgraderTest {
    /**
     * Opens or creates the named file in the app's database directory. With a null create
     * statement the database stays empty, which is enough for the file to exist. The row values
     * bind to the insert's placeholders in order.
     */
    private static void makeDatabase(Context context, String name, String create, String insert, Object... row) {
        File file = context.getDatabasePath(name);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        if (create != null) {
            db.execSQL(create);
            db.execSQL(insert, row);
        }
        db.close();
    }

    @Test
    public void legacyDatabasesAreMergedIntoThePackageDatabaseOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // An empty legacy file must still be deleted by the upgrade.
        makeDatabase(context, "book_shelf_item.db", null, null);
        makeDatabase(context, "order_hms.db",
                "CREATE TABLE t_order_huawei (orderid TEXT, purchaseinfo TEXT, signature TEXT, state INTEGER)",
                "INSERT INTO t_order_huawei VALUES (?, ?, ?, ?)", "order-7", "info", "sig", 2);
        makeDatabase(context, "myChapterDB",
                "CREATE TABLE ro_book_is_hint (AbsoluteFileName TEXT, bookid TEXT, isHint INTEGER)",
                "INSERT INTO ro_book_is_hint VALUES (?, ?, ?)", "/books/1/1.txt", "1", 1);

        assertTrue(DatabaseUpgrader.upgradeLegacyDatabases(context));

        assertFalse(context.getDatabasePath("order_hms.db").exists());
        assertFalse(context.getDatabasePath("myChapterDB").exists());
        assertFalse(context.getDatabasePath("book_shelf_item.db").exists());
        File merged = context.getDatabasePath(context.getPackageName());
        assertTrue(merged.exists());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(merged.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // SQLite ignores case in table names, so the order table keeps its name while the hint
        // table gets a new one. Each query checks one migrated row by its key.
        try (Cursor order = db.rawQuery("SELECT state FROM T_Order_Huawei WHERE orderid = ?", new String[] {"order-7"});
             Cursor hint = db.rawQuery("SELECT isHint FROM T_ChapterRoIsHint WHERE bookid = ?", new String[] {"1"})) {
            assertTrue(order.moveToFirst());
            assertEquals(2, order.getInt(0));
            assertTrue(hint.moveToFirst());
            assertEquals(1, hint.getInt(0));
        } finally {
            db.close();
        }

        // the package database now exists, so a second launch does not upgrade again
        makeDatabase(context, "book_shelf_item.db", null, null);
        assertFalse(DatabaseUpgrader.upgradeLegacyDatabases(context));
    }
}
