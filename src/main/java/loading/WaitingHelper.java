package loading;

import android.app.Activity;

import com.tormelin.ActivityHost;

/** Shows and hides the waiting indicator of a screen that has one; null or other screens are skipped. */
public final class WaitingHelper {
    private WaitingHelper() {
    }

    public static void showWaiting(Activity activity) {
        if (activity instanceof ActivityHost) {
            ((ActivityHost) activity).showWaiting(0);
        }
    }

    public static void hideWaiting(Activity activity) {
        if (activity instanceof ActivityHost) {
            ((ActivityHost) activity).hideWaiting();
        }
    }
}
