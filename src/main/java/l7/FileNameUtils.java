package l7;

import java.io.File;

/**
 * File name helpers.
 */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    /** name with the characters a file name can't hold replaced by '_'. */
    public static String checkFileName(String name) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("[\\\\:*?\"<>|\\r\\n\\t]", "_");
    }

    /** Deletes the file at the absolute path. */
    public static boolean delete(String path) {
        return path != null && files.FileUtils.delete(new File(path));
    }
}
