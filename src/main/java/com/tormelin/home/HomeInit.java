package com.tormelin.home;

import com.tormelin.storage.StorageManager;

/**
 * Start-up steps of the home screen around its own setup.
 */
public final class HomeInit {

    private HomeInit() {
    }

    /**
     * Before setup: the home state is not ready yet and the stores the home screen reads are
     * loaded in the background.
     */
    public static void preInit() {
        HomeState.setReady(false);
        StorageManager.preload("CIRCLE", HomePopups.STORE);
    }

    /**
     * After setup: the home screen counts as ready, so home popups may show.
     */
    public static void postInit() {
        HomeState.setReady(true);
    }
}
