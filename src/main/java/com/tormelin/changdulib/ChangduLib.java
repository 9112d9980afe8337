package com.tormelin.changdulib;

import android.content.Context;

import com.tormelin.resource.dynamic.ResourceManager;

import java.io.File;

/**
 * Library-level setup shared by every process: the base context and the dynamic resource
 * configuration.
 */
public final class ChangduLib {

    /** Preference key of the version code stored by the last run. */
    public static final String KEY_STORED_VERSION = "stored_version";

    /** Resource pack read by the dynamic resource layer, below the app's files directory. */
    private static final String RESOURCE_PACK = "dynamic_res" + File.separator + "resources.apk";

    private static Context baseContext;

    private ChangduLib() {
    }

    /**
     * Wraps the application's base context so its resources prefer the resource pack when one
     * is present; the result is remembered as the library's context.
     */
    public static Context wrapContext(Context base) {
        Context wrapped = ResourceManager.wrap(base, getResourceConfig(base));
        baseContext = wrapped;
        return wrapped;
    }

    /** The context passed through {@link #wrapContext}, or null before it. */
    public static Context getContext() {
        return baseContext;
    }

    /** Configuration of the dynamic resource layer: the pack in files/dynamic_res/. */
    public static ResourceManager.Config getResourceConfig(Context context) {
        return new ResourceManager.Config(new File(context.getFilesDir(), RESOURCE_PACK));
    }
}
