package util;

import paths.AppPaths;

/**
 * Paths of the app's files.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /** The absolute path of a path relative to the app's storage root, e.g. "/download/adv/x.adv". */
    public static String resolvePath(String relativePath) {
        return AppPaths.getPath(relativePath);
    }
}
