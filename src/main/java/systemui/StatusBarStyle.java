package systemui;

import android.os.Build;
import android.view.View;
import android.view.Window;

import com.tormelin.setting.ReadSettings;

/**
 * Matches the status bar icons to the reading theme: dark icons in day mode, light ones at night.
 */
public final class StatusBarStyle {

    private StatusBarStyle() {
    }

    public static void apply(Window window) {
        if (window == null || Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (ReadSettings.getInstance().isDayMode()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
