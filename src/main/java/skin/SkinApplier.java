package skin;

import android.view.View;

import com.tormelin.common.ThemeUtil;
import com.tormelin.setting.ReadSettings;

/**
 * Gives a view tree of the reader the day or night look of the reader's current setting (see
 * {@link ThemeUtil}: night variants sit under the activated state).
 */
public final class SkinApplier {

    private SkinApplier() {
    }

    public static void apply(View view) {
        ThemeUtil.applyNightMode(view, !ReadSettings.getInstance().isDayMode());
    }
}
