package com.tormelin.util.file;

import java.io.File;

/** File helpers. */
public final class FileUtil {

    private FileUtil() {
    }

    /** Deletes the file, or the folder with all it holds; true when nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
