package com.tormelin;

/**
 * Fixed addresses of the home screen's drawer entries and the name of the marker file Changdu
 * writes. The web addresses follow UrlConfig's base.
 */
public class Config {

    /** Marker file Changdu creates in the app's log directory. */
    public static final String MARKER_FILE_NAME = "changdu.log";

    /** User center page of the drawer. */
    public static String USER_CENTER_URL = UrlConfig.DEFAULT_BASE_URL + "/user/center.html";

    /** ndaction of the drawer's action entry. */
    public static String MENU_ACTION_URL = "ndaction:readbyte(" + UrlConfig.DEFAULT_BASE_URL + "/menu/action.html)";

    public static String getHelpUrl() {
        return UrlConfig.baseUrl + "/help/index.html";
    }
}
