package com.tormelin.bookread.text;

import android.view.View;

import com.tormelin.common.ThemeUtil;
import com.tormelin.setting.ReadSettings;

/**
 * The bar shown on the reader while the book is read aloud. While shown it is known to the
 * {@link VoiceManager}, which re-applies its theme when the reader's changes.
 */
public class ListenBar {

    private final View view;

    public ListenBar(View view) {
        this.view = view;
    }

    public void setShowing(boolean showing) {
        view.setVisibility(showing ? View.VISIBLE : View.GONE);
        if (showing) {
            applyTheme();
            VoiceManager.getInstance().register(this);
        } else {
            VoiceManager.getInstance().unregister(this);
        }
    }

    public boolean isShowing() {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Gives the bar the day or night look of the reader's current setting. */
    public void applyTheme() {
        ThemeUtil.applyNightMode(view, ReadSettings.getInstance().isNightMode());
    }
}
