package storage;

import paths.AppPaths;

/**
 * Resolves the app's storage paths, given relative to the root directory (e.g. "/download/adv").
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    /** The absolute path of a path relative to the app's root directory. */
    public static String resolvePath(String relativePath) {
        return AppPaths.getPath(relativePath);
    }

    /** The path as an absolute path: an absolute path as is, a relative one under the root directory. */
    public static String resolve(String path) {
        if (path == null || path.length() == 0 || new java.io.File(path).isAbsolute()) {
            return path;
        }
        return resolvePath(path);
    }

    /** Same as {@link #resolvePath(String)}. */
    public static String getPath(String relativePath) {
        return resolvePath(relativePath);
    }

    /**
     * The absolute path of the file when the storage holding it has at least maxSize bytes free,
     * otherwise null.
     */
    public static String checkMaxSize(java.io.File file, long maxSize) {
        if (file == null) {
            return null;
        }
        java.io.File dir = file.getParentFile() != null ? file.getParentFile() : file;
        return dir.getUsableSpace() >= maxSize ? file.getAbsolutePath() : null;
    }
}
