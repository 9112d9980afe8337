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

    /** The absolute path of a path relative to the app's root, e.g. "/download/x.zip". */
    public static String resolvePath(String relativePath) {
        return paths.AppPaths.getPath(relativePath);
    }

    /** Whether the file at the root-relative path exists. */
    public static boolean exists(String relativePath) {
        return new File(resolvePath(relativePath)).exists();
    }

    /** The UTF-8 text of the file at the root-relative path, or null when it can't be read. */
    public static String readFile(String relativePath) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new File(resolvePath(relativePath)).toPath()),
                    java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** The file at the absolute path, with its parent directories created. */
    public static File getFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }
}
