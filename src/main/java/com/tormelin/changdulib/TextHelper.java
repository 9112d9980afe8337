package com.tormelin.changdulib;

/** Text as the app shows it. */
public final class TextHelper {

    private TextHelper() {
    }

    /** The text for display: null shows as empty. */
    public static String toDisplayText(String text) {
        return text == null ? "" : text;
    }
}
