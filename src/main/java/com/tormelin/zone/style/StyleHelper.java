package com.tormelin.zone.style;

import com.tormelin.netprotocol.netreader.NetWriter;

/**
 * Entry points of the style (portal page) data used by the home screen.
 */
public final class StyleHelper {

    /** Action of the coin shop page, whose answer carries the shop's title. */
    public static final int ACTION_COIN_SHOP = 10011;

    /** Action of the read-user-do report, answered with Response_7001. */
    public static final int ACTION_READ_USER_DO = 7001;

    private StyleHelper() {
    }

    /** Loads the stored style configuration into memory in the background. */
    public static void init() {
        StyleManager.load(false, null);
    }

    /** Request url of the read-user-do report (action 7001). */
    public static String getReadUserDoUrl() {
        return new NetWriter().url(ACTION_READ_USER_DO);
    }

    /** Request url of the coin shop page (action 10011). */
    public static String getCoinShopUrl() {
        return new NetWriter().url(ACTION_COIN_SHOP);
    }

    /** The server's styled text (html markup) read into spans. */
    public static CharSequence parseStyle(String text) {
        return text == null ? "" : android.text.Html.fromHtml(text, android.text.Html.FROM_HTML_MODE_LEGACY);
    }
}
