package com.tormelin.setting;

import java.util.Locale;

/**
 * The language the app's text is shown in. A book opened with a language of its own sets it for
 * as long as it is read.
 */
public final class LocaleSetting {

    /** The language chosen for the app, or null to follow the system. */
    public static volatile Locale locale;

    private LocaleSetting() {
    }

    /** The chosen language, or the system's when none was chosen. */
    public static Locale getLocale() {
        Locale l = locale;
        return l != null ? l : Locale.getDefault();
    }
}
