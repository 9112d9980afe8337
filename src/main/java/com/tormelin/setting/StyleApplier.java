package com.tormelin.setting;

import com.tormelin.bookread.text.textpanel.TextDraw;

/**
 * Applies a reading colour scheme: a light scheme becomes the day theme of {@link ReadSettings}
 * (a dark one is the night theme, chosen by the night mode), then the pages are redrawn.
 */
public final class StyleApplier {

    private StyleApplier() {
    }

    public static void apply(TextDraw textDraw, ReadScheme scheme) {
        if (scheme != null && scheme.getType() == ReadScheme.TYPE_LIGHT) {
            ReadSettings.getInstance().setThemeIndex(scheme.getIndex());
        }
        if (textDraw != null) {
            textDraw.refreshTheme();
        }
    }
}
