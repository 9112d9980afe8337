package files;

import java.io.File;

/**
 * File deletion helpers.
 */
public class FileUtils {
    /** Deletes file, or a directory with everything in it. Returns whether it is gone. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /** Deletes the directory at path with its content. */
    public static boolean deleteDir(String path) {
        return path == null || delete(new File(path));
    }

    /** Deletes a SQLite database file together with its journal, WAL and shared-memory files. */
    public static boolean deleteDatabase(File file) {
        boolean deleted = delete(file);
        delete(new File(file.getPath() + "-journal"));
        delete(new File(file.getPath() + "-wal"));
        delete(new File(file.getPath() + "-shm"));
        return deleted;
    }
}
