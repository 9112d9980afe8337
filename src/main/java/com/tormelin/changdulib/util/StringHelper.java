package com.tormelin.changdulib.util;

import android.text.Html;

/**
 * Text clean-up for headers and titles.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /**
     * Keeps only printable ASCII, so the text can go into an HTTP header value; null gives "".
     */
    public static String sanitize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x20 && c < 0x7f) {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }

    /**
     * A title for display: HTML tags and entities from web pages are resolved to plain text and
     * surrounding blanks removed; null gives "".
     */
    @SuppressWarnings("deprecation")
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        if (text.indexOf('<') >= 0 || text.indexOf('&') >= 0) {
            text = Html.fromHtml(text).toString();
        }
        return text.trim();
    }
}
