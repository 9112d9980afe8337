package paths;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files. The root path is a directory name below the app's storage
 * directory (for example "/Tormelin"); an absolute path inside that directory is taken as is.
 */
public final class PathConfig {

    private static Context context;

    private static String packageName;

    private static String rootPath = "";

    private PathConfig() {
    }

    public static void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        AppPaths.update();
    }

    public static Context getContext() {
        return context;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setRootPath(String path) {
        rootPath = path == null ? "" : path;
        AppPaths.update();
    }

    public static String getRootPath() {
        return rootPath;
    }

    /**
     * The storage directory of the app: its external files directory when mounted, else its
     * internal files directory; null before {@link #init}.
     */
    public static File getBaseDir() {
        Context ctx = context;
        if (ctx == null) {
            return null;
        }
        File dir = null;
        try {
            dir = ctx.getExternalFilesDir(null);
        } catch (Throwable ignore) {
        }
        return dir != null ? dir : ctx.getFilesDir();
    }
}
