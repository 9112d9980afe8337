package com.tormelin.resources;

import android.content.Context;
import android.content.res.Resources;

import com.tormelin.changdulib.ChangduLib;
import com.tormelin.resource.dynamic.ResourceManager;

/**
 * Holds the context app-wide resource lookups go through: the dynamic resource context once
 * set up, else the base context from {@link ChangduLib#wrapContext}.
 */
public final class AppResources {

    private static volatile Context context;

    private AppResources() {
    }

    public static void init(Context app) {
        Context dynamic = ResourceManager.getContext(app);
        context = dynamic != null ? dynamic : app;
    }

    public static Context getContext() {
        Context ctx = context;
        return ctx != null ? ctx : ChangduLib.getContext();
    }

    public static Resources get() {
        return getContext().getResources();
    }
}
