package display;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps the screen of an activity on and gives that back.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Gives the screen back to the system timeout.
     *
     * @param clearKeepOn whether the keep-on flag is cleared; false leaves the window as it is
     */
    public static void restoreScreen(Activity activity, boolean clearKeepOn) {
        if (activity == null || !clearKeepOn) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
