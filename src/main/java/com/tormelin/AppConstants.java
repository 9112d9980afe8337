package com.tormelin;

/**
 * Values the game browser hands on: the app's site tag (its shelf entries and sessions), the
 * version sent to game pages and the game centre page it opens when a game is left for it.
 */
public final class AppConstants {
    public static final String SITE_TAG = "tormelin";
    public static final String VERSION = BuildInfo.versionName;
    public static final String CENTER_URL = Config.USER_CENTER_URL;

    private AppConstants() {
    }
}
