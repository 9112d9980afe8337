package prefs;

import android.content.Context;

import com.tormelin.common.CommonContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point to the app's preference files. The default file is "setting"; other files are
 * opened by name. One {@link Prefs} is kept per file name.
 */
public final class AppPrefs {

    /** Name of the default preference file. */
    public static final String DEFAULT_NAME = "setting";

    private static final Map<String, Prefs> cache = new HashMap<>();

    private AppPrefs() {
    }

    /** The application context that ApplicationInit hands to CommonContext; null before that. */
    private static Context appContext() {
        return CommonContext.getContext();
    }

    /** Opens these preference files ahead of use, so later reads do not wait for the disk. */
    public static void preload(String... names) {
        for (String name : names) {
            of(name);
        }
    }

    /** The preference file with this name (private mode). */
    public static Prefs of(String name) {
        synchronized (cache) {
            Prefs prefs = cache.get(name);
            if (prefs == null) {
                prefs = new Prefs(appContext().getSharedPreferences(name, Context.MODE_PRIVATE));
                cache.put(name, prefs);
            }
            return prefs;
        }
    }

    /** The default ("setting") preference file. */
    public static Prefs getDefault() {
        return of(DEFAULT_NAME);
    }

    /** Same as {@link #getDefault()}. */
    public static Prefs get() {
        return getDefault();
    }

    /** Same as {@link #getDefault()}. */
    public static Prefs getInstance() {
        return getDefault();
    }

    /** Same as {@link #getDefault()}. */
    public static Prefs getPrefs() {
        return getDefault();
    }

    /** Same as {@link #getDefault()}. */
    public static Prefs getPreferences() {
        return getDefault();
    }

    /** Same as {@link #getDefault()}. */
    public static Prefs defaultPrefs() {
        return getDefault();
    }

    /** Same as {@link #getDefault()}. */
    public static Prefs prefs() {
        return getDefault();
    }

    /** Same as {@link #getDefault()}. */
    public static Prefs edit() {
        return getDefault();
    }

    /** Same as {@link #of(String)}. */
    public static Prefs get(String name) {
        return of(name);
    }

    /** Same as {@link #of(String)}. */
    public static Prefs getInstance(String name) {
        return of(name);
    }

    /** Same as {@link #of(String)}. */
    public static Prefs getNamed(String name) {
        return of(name);
    }

    /** Same as {@link #of(String)}. */
    public static Prefs edit(String name) {
        return of(name);
    }

    /** Same as {@link #of(String)}. */
    public static Prefs editor(String name) {
        return of(name);
    }
}
