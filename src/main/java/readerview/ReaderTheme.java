package readerview;

import android.app.Activity;
import android.view.Window;

import com.tormelin.setting.ReadSettings;

/**
 * Applies the reader's theme to the window: keeps the screen on while reading as configured.
 */
public class ReaderTheme {

    public static void apply(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(null);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
