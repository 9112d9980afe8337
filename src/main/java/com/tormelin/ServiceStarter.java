package com.tormelin;

import android.app.Application;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Starts the background services that run from app start. A service that cannot be started (for
 * example because the app is in the background on Android 8+) is skipped.
 */
public class ServiceStarter {

    private static final Set<Class<?>> SERVICES = new LinkedHashSet<>();

    public static synchronized void add(Class<?> serviceClass) {
        SERVICES.add(serviceClass);
    }

    public static void start(Application app) {
        Set<Class<?>> copy;
        synchronized (ServiceStarter.class) {
            copy = new LinkedHashSet<>(SERVICES);
        }
        for (Class<?> serviceClass : copy) {
            try {
                app.startService(new Intent(app, serviceClass));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
