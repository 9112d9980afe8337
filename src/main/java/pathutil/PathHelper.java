package pathutil;

import java.io.File;

import paths.AppPaths;
import storage.LocalPathUtils;
import storage.StoragePaths;

/** Paths below the app's root directory (root-relative paths such as "/SettingScheme/"). */
public final class PathHelper {

    /** The root directory's name, as it stands in every path below it. */
    public static final String BASE_PATH = StoragePaths.DEFAULT_ROOT;

    private PathHelper() {
    }

    /** The file or directory of a root-relative path; minFreeBytes is not checked for reading. */
    public static File getStorageEntry(String relativePath, long minFreeBytes) {
        return new File(AppPaths.getPath(relativePath));
    }

    /** The absolute path of a root-relative path to be written, its parents made; null without room. */
    public static String getWritablePath(String relativePath) {
        return LocalPathUtils.getWritablePath(relativePath, 0L);
    }
}
