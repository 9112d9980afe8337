package readui;

import android.view.View;

import com.tormelin.common.ThemeUtil;
import com.tormelin.setting.ReadSettings;

/**
 * A panel shown over the reading page; it follows the day/night theme of the reader.
 */
public class ReadPanel {
    public final View view;

    public ReadPanel(View view) {
        this.view = view;
    }

    /** Applies the current day/night theme to the panel. */
    public void refreshTheme() {
        if (view != null) {
            ThemeUtil.applyTheme(view, ReadSettings.getInstance().isDayMode());
        }
    }
}
