package debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import util.ThreadUtils;

/**
 * Debug switches: debug follows the app's debuggable flag; screenshots in debug are allowed unless
 * turned off.
 */
public final class DebugConfig {

    private static final DebugConfig INSTANCE = new DebugConfig();

    private volatile boolean screenshotAllowed = true;

    private DebugConfig() {
    }

    public static DebugConfig getInstance() {
        return INSTANCE;
    }

    /** Whether the app was built debuggable; false before the app context exists. */
    public boolean isDebug() {
        Context context = ThreadUtils.appContext;
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Same as isDebug. */
    public boolean isDebugEnabled() {
        return isDebug();
    }

    public boolean isScreenshotAllowed() {
        return screenshotAllowed;
    }

    public void setScreenshotAllowed(boolean allowed) {
        screenshotAllowed = allowed;
    }

    private final Config config = new Config();

    /** The switches the debug centre sets for simulated adverts. */
    public Config getConfig() {
        return config;
    }

    /** Simulated adverts: whether they fail, and after how many seconds they answer. */
    public static final class Config {
        public volatile boolean simulateError;
        public volatile int delaySeconds;
    }
}
