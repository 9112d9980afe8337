/*
 * Stores ad keywords in a Bundle under AD_KEY_WORDS.
 */
package com.tormelin.advertise;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

public final class AdKeyWordsHelper {
    @NotNull
    public static final AdKeyWordsHelper INSTANCE = new AdKeyWordsHelper();

    public AdKeyWordsHelper() {
    }

    public final void setAdKeyWords(@annotations.Nullable2 String keywords, @annotations.Nullable2 Bundle extras) {
        if (extras == null) {
            return;
        }
        // Removed first, so a null or empty keywords string clears any earlier value instead of
        // leaving it.
        extras.remove("AD_KEY_WORDS");
        if ((keywords == null) || (keywords.length() == 0)) {
            return;
        }
        extras.putString("AD_KEY_WORDS", keywords);
    }
}
