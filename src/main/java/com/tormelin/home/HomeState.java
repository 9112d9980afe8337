package com.tormelin.home;

/**
 * Whether the home screen has finished its start-up work, so home popups may be shown.
 */
public final class HomeState {

    private static volatile boolean ready;

    private HomeState() {
    }

    public static boolean isReady() {
        return ready;
    }

    static void setReady(boolean value) {
        ready = value;
    }
}
