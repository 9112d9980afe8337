package com.tormelin.setting;

import display.DensityUtil;

/**
 * Measures that follow the reading settings.
 */
public final class SettingMetrics {

    private SettingMetrics() {
    }

    /**
     * Room, in pixels, left under a text selection before the selection menu: one line of
     * reading text, where the selection handles are drawn.
     */
    public static float getMenuOffset() {
        return DensityUtil.spToPixel(ReadSettings.getInstance().getTextSize());
    }
}
