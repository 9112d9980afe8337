package skin;

import android.app.Activity;
import android.view.View;

/**
 * Gives a whole screen the day or night look of the reader's current setting, after the
 * resources or the mode changed.
 */
public final class SkinHelper {

    private SkinHelper() {
    }

    /** Applies the look to the activity's content views; nothing for a finishing activity. */
    public static void apply(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            return;
        }
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        SkinApplier.apply(content);
    }
}
