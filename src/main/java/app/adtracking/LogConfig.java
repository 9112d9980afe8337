package app.adtracking;

import android.util.Log;

/**
 * How reported errors are logged: the log tag and the level used when a call gives none.
 */
public final class LogConfig {

    private static volatile LogConfig defaultConfig;

    public final String tag;
    public final int level;

    public LogConfig(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }

    /** Creates the default configuration unless there already is one. */
    public static synchronized void init() {
        if (defaultConfig == null) {
            defaultConfig = new LogConfig("ErrorReporter", Log.ERROR);
        }
    }

    /** The default configuration, created on first use. */
    public static LogConfig getDefault() {
        if (defaultConfig == null) {
            init();
        }
        return defaultConfig;
    }
}
