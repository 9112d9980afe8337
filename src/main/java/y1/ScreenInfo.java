package y1;

import android.content.res.Resources;

/**
 * Sizes of the device screen that page widgets lay themselves out against.
 */
public class ScreenInfo {

    /** Height of the system status bar in pixels, 0 when the system does not say. */
    public static int statusBarHeight = readStatusBarHeight();

    private static int readStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
