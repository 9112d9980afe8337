/*
 * Keeps one shared list of modules and, once init has run, the Application they receive. add and
 * init change both under the instance lock but run each module's init outside it. A module that
 * throws is printed and skipped, and the other modules still start.
 */
package com.tormelin;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app's feature modules. Modules added after init has run are started at once.
 */
public class ModuleInitializer {

    public interface Module {
        void init(Application app);
    }

    private static final ModuleInitializer INSTANCE = new ModuleInitializer();

    private final List<Module> modules = new ArrayList<>();

    private Application application;

    public static ModuleInitializer getInstance() {
        return INSTANCE;
    }

    public void add(Module module) {
        Application app;
        synchronized (this) {
            // A null module, or one equal to a module already in the list, is ignored, so no
            // module is started twice.
            if (module == null || modules.contains(module)) {
                return;
            }
            modules.add(module);
            // Read under the lock: non-null means init has already copied the list, so this module
            // must be started here.
            app = application;
        }
        if (app != null) {
            start(module, app);
        }
    }

    /** Starts every module added so far; only the first call does anything. */
    public void init(Application app) {
        List<Module> copy;
        synchronized (this) {
            if (application != null) {
                return;
            }
            application = app;
            copy = new ArrayList<>(modules);
        }
        for (Module module : copy) {
            start(module, app);
        }
    }

    public synchronized boolean isInitialized() {
        return application != null;
    }

    private static void start(Module module, Application app) {
        try {
            module.init(app);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
