package com.tormelin.zone.adapter.creator;

import android.view.View;

import com.tormelin.common.ThemeUtil;
import com.tormelin.setting.ReadSettings;

/** Look of list and pager views that are built once and shown again later. */
public final class AdapterViewHelper {
    private AdapterViewHelper() {
    }

    /** Gives view and its children the current day or night look. */
    public static void refreshViewSkin(View view) {
        if (view != null) {
            ThemeUtil.applyNightMode(view, !ReadSettings.getInstance().isDayMode());
        }
    }
}
