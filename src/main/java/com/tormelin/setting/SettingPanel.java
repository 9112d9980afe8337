package com.tormelin.setting;

/**
 * The reading setting panel.
 */
public final class SettingPanel {

    /** Listener of the panel's changes, kept by the reader. */
    public interface Listener {
    }

    private SettingPanel() {
    }
}
