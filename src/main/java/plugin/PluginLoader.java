package plugin;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Loads the plugins declared in the manifest as application meta-data whose name is the
 * plugin's class and whose value is {@link #PLUGIN_VALUE}. Each plugin class needs a public
 * no-argument constructor; a plugin that fails to load is skipped.
 */
public final class PluginLoader {

    public static final String PLUGIN_VALUE = "tormelin.plugin";

    private static final String TAG = "PluginLoader";

    private static boolean loaded;

    private PluginLoader() {
    }

    /** A module started with the application. */
    public interface Plugin {
        void onLoad(Application app);
    }

    public static synchronized void load(Application app) {
        if (loaded) {
            return;
        }
        loaded = true;
        Bundle metaData;
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (Throwable e) {
            Log.w(TAG, "cannot read plugin declarations", e);
            return;
        }
        if (metaData == null) {
            return;
        }
        for (String key : metaData.keySet()) {
            if (!PLUGIN_VALUE.equals(metaData.get(key))) {
                continue;
            }
            try {
                Object plugin = Class.forName(key).getDeclaredConstructor().newInstance();
                if (plugin instanceof Plugin) {
                    ((Plugin) plugin).onLoad(app);
                }
            } catch (Throwable e) {
                Log.w(TAG, "plugin " + key + " not loaded", e);
            }
        }
    }
}
