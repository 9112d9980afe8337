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

    /** The path without separators at its end ("/a/b/" gives "/a/b"); null stays null. */
    public static String formatPath(String path) {
        if (path == null) {
            return null;
        }
        String p = path;
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
