package com.tormelin.zone.ndaction;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads the play target of a tovoiceplayer action.
 */
public final class ToVoicePlayer {

    private ToVoicePlayer() {
    }

    /**
     * Parses the action's url into a uri whose query holds the player params ("id" is the book).
     * A url that is only "k=v&..." text is read as a query. Empty urls give null.
     */
    public static Uri parsePlayUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String text = url.trim();
        return Uri.parse(text.contains("?") ? text : "?" + text);
    }
}
