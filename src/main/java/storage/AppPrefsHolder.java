package storage;

import prefs.AppPrefs;
import prefs.Prefs;

/**
 * Short access to the app's preference files: the default ("setting") file or a file by name.
 */
public final class AppPrefsHolder {

    private AppPrefsHolder() {
    }

    /** The preference file with this name. */
    public static Prefs get(String name) {
        return AppPrefs.of(name);
    }

    /** The default ("setting") preference file. */
    public static Prefs getDefault() {
        return AppPrefs.getDefault();
    }
}
