package paths;

import java.io.File;

/**
 * Absolute paths below the app's root directory, resolved from {@link PathConfig}.
 */
public final class AppPaths {

    /** Absolute root directory, without a trailing separator; updated when PathConfig changes. */
    public static volatile String ROOT = "";

    private AppPaths() {
    }

    static void update() {
        File base = PathConfig.getBaseDir();
        String root = PathConfig.getRootPath();
        if (base == null) {
            ROOT = root;
            return;
        }
        String basePath = base.getAbsolutePath();
        String resolved = root.startsWith(basePath) ? root : new File(base, root).getAbsolutePath();
        while (resolved.length() > 1 && resolved.endsWith(File.separator)) {
            resolved = resolved.substring(0, resolved.length() - 1);
        }
        ROOT = resolved;
    }

    /**
     * The absolute path of a path relative to the root, e.g. "/download/vip"; the parent
     * directories are not created.
     */
    public static String getPath(String relativePath) {
        if (relativePath == null || relativePath.isEmpty()) {
            return ROOT;
        }
        if (relativePath.startsWith(File.separator)) {
            return ROOT + relativePath;
        }
        return ROOT + File.separator + relativePath;
    }
}
