package readhelper;

import android.app.Activity;

/**
 * Helper the reader screen makes once its content view is there; it keeps the screen it serves.
 */
public class ReadHelper {
    public final Activity activity;

    public ReadHelper(Activity activity) {
        this.activity = activity;
    }
}
