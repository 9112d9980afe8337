package com.tormelin.bookshelf;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies one of the app's databases out for inspection (debug centre). */
public final class DatabaseExporter {
    private DatabaseExporter() {
    }

    /**
     * Copies the named database to the "export" folder of the app's external files (internal files when
     * there is no external storage) and returns the copy's path, or null when the database is missing or
     * the copy failed.
     */
    public static String exportDatabase(Context context, String name) {
        File db = context.getDatabasePath(name);
        if (!db.isFile()) {
            return null;
        }
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "export");
        File copy = new File(dir, name);
        dir.mkdirs();
        try (InputStream in = new FileInputStream(db); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            copy.delete();
            return null;
        }
    }
}
