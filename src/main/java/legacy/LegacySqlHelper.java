package legacy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormelin.ApplicationInit;

/**
 * Open helper over book_shelf_item.db, the file the legacy databases are merged into before it
 * is moved to the package-named path. The last helper created is the one the migrators'
 * prepare() steps write to, so it must be created before them and closed after the last copy.
 */
public class LegacySqlHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "book_shelf_item.db";
    public static final int DB_VERSION = 1;

    private static LegacySqlHelper current;

    public LegacySqlHelper() {
        this(ApplicationInit.appContext);
    }

    public LegacySqlHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        current = this;
    }

    /** The writable database of the open helper; fails when no helper is open. */
    static SQLiteDatabase database() {
        if (current == null) {
            throw new IllegalStateException("LegacySqlHelper is not open");
        }
        return current.getWritableDatabase();
    }

    /** Creates table with the given column definitions when it does not exist yet. */
    static void createTable(String table, String columns) {
        database().execSQL("CREATE TABLE IF NOT EXISTS `" + table + "` (" + columns + ")");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created by the migrators' prepare() steps or copied from the legacy files.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The old file may carry a higher version than this helper; it is merged as it is. */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void close() {
        super.close();
        if (current == this) {
            current = null;
        }
    }
}
