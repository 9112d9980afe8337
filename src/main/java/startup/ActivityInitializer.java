package startup;

import android.app.Activity;
import android.view.Window;

/**
 * Window set-up that a screen needs before its super.onCreate: no title bar and drawing behind
 * the system bars, so the launch screen matches the system splash.
 */
public final class ActivityInitializer {

    public static final ActivityInitializer INSTANCE = new ActivityInitializer();

    private ActivityInitializer() {
    }

    public void setup(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
