package com.tormelin.storage;

/**
 * Entry point to the named {@link Storage} stores.
 */
public final class StorageManager {

    private StorageManager() {
    }

    public static Storage getDefault() {
        return Storage.getDefault();
    }

    public static Storage get(String name) {
        return Storage.get(name);
    }

    /** Opens the named stores on a background thread, so later reads find them loaded. */
    public static void preload(final String... names) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Storage.preload(names);
            }
        }, "storage-preload");
        thread.setDaemon(true);
        thread.start();
    }
}
