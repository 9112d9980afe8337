package com.tormelin;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Modules declared by the app's packages, handed to ModuleInitializer by register. register may be
 * called more than once (init2 and initPlugins both call it); each module is added once.
 */
public class ModuleRegistry {

    private static final List<ModuleInitializer.Module> DECLARED = new ArrayList<>();

    public static synchronized void declare(ModuleInitializer.Module module) {
        if (module != null && !DECLARED.contains(module)) {
            DECLARED.add(module);
        }
    }

    public static void register(Application app) {
        List<ModuleInitializer.Module> copy;
        synchronized (ModuleRegistry.class) {
            copy = new ArrayList<>(DECLARED);
        }
        ModuleInitializer initializer = ModuleInitializer.getInstance();
        for (ModuleInitializer.Module module : copy) {
            initializer.add(module);
        }
        initializer.init(app);
    }
}
