/*
 * Creates a small SQLite database in the app's database directory, opens the debug screen from the
 * intent DebugCenterActivity.start records, and presses its export button three times: with an
 * empty name, with a database that does not exist and with the real one. The success toast carries
 * the copy's path after "path=", which the test parses to open the copy read-only and read the row
 * back.
 */
package com.tormelin.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import com.tormelin.R;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugCenterActivityTest {
    @Test
    public void exportCopiesTheNamedDatabase() {
        // Mode 0 is MODE_PRIVATE; one table with one row, 'kept', read back from the copy at the
        // end.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("notes.db", 0, null);
        db.execSQL("create table note(text)");
        db.execSQL("insert into note values('kept')");
        // Closed so the file is complete on disk before the export copies it.
        db.close();

        // opened as the host opens a screen: by its intent (DebugCenterActivity.start) from a screen
        DebugCenterActivity.start(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DebugCenterActivity debug = Robolectric.buildActivity(DebugCenterActivity.class, started).setup().get();
        EditText name = debug.findViewById(R.id.export_db_name);

        // an empty name exports nothing, and says nothing
        debug.findViewById(R.id.export_db).performClick();
        // No toast has been shown yet in this test, so null proves the empty-name click showed
        // none.
        assertNull(ShadowToast.getTextOfLatestToast());

        // a database that is not there: the failure message
        name.setText("missing.db");
        debug.findViewById(R.id.export_db).performClick();
        assertEquals("导出missing.db失败", ShadowToast.getTextOfLatestToast());

        name.setText("notes.db");
        debug.findViewById(R.id.export_db).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("导出数据库:notes.dbpath="));
        // 5 is the length of "path=", so a toast ending "path=/x/notes.db" yields "/x/notes.db".
        File copy = new File(toast.substring(toast.indexOf("path=") + 5));
        // The export must write a separate file, not point back at the source database.
        assertFalse(copy.equals(RuntimeEnvironment.getApplication().getDatabasePath("notes.db")));
        SQLiteDatabase exported = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The cursor closes with the try block and the database in finally, whether or not the
        // assertions pass.
        try (Cursor c = exported.rawQuery("select text from note", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("kept", c.getString(0));
        } finally {
            exported.close();
        }
    }
}
