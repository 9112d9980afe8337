package com.tormelin.common;

/**
 * Pending tab switches of the home screen. Pages that want the home screen to show a given tab
 * the next time it resumes set a flag; the home screen clears it when it switches.
 */
public final class TabSwitchFlags {

    private static volatile boolean switchToStore;
    private static volatile boolean switchToShelf;
    private static volatile boolean switchToWelfare;

    private TabSwitchFlags() {
    }

    public static boolean isSwitchToStore() {
        return switchToStore;
    }

    public static void setSwitchToStore(boolean value) {
        switchToStore = value;
    }

    public static boolean isSwitchToShelf() {
        return switchToShelf;
    }

    public static void setSwitchToShelf(boolean value) {
        switchToShelf = value;
    }

    public static boolean isSwitchToWelfare() {
        return switchToWelfare;
    }

    public static void setSwitchToWelfare(boolean value) {
        switchToWelfare = value;
    }
}
