package storage;

import java.io.File;

import paths.AppPaths;

/**
 * Paths of the files the app keeps below its root directory; the paths given are relative to the
 * root (e.g. "/download/book/1.txt").
 */
public final class LocalPathUtils {

    private LocalPathUtils() {
    }

    /** The absolute path of a root-relative path. */
    public static String getAbsolutePath(String relativePath) {
        return AppPaths.getPath(relativePath);
    }

    /**
     * The absolute path of a root-relative path to be written, with its parent directories made,
     * when the storage holding it has at least minFreeBytes free; otherwise null.
     */
    public static String getWritablePath(String relativePath, long minFreeBytes) {
        File file = new File(getAbsolutePath(relativePath));
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return DigestUtil.checkMaxSize(file, minFreeBytes);
    }
}
