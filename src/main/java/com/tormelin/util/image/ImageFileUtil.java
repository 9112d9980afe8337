package com.tormelin.util.image;

import android.content.Context;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies pictures between content and files. */
public final class ImageFileUtil {
    private ImageFileUtil() {
    }

    /** Copies the content at the Uri to the file; false when it can't be read or written. */
    public static boolean copyUriToFile(Context context, Uri uri, String path) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
