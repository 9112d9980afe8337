package com.tormelin.bookread.text;

import com.tormelin.setting.ReadSettings;

/**
 * Reader configuration set up at startup: loads the stored reader settings once so the first
 * book opens without reading preferences on the way.
 */
public final class ReadConfig {

    private ReadConfig() {
    }

    public static void init() {
        ReadSettings.getInstance();
    }
}
