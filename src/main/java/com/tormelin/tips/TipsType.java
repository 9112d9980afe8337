package com.tormelin.tips;

import com.tormelin.R;

/**
 * Kinds of tips, each with the key its server text is stored under and a default text.
 */
public enum TipsType {
    /** Shown before the user leaves the app. */
    NECESSARY("tips_necessary", R.string.tips_necessary);

    public final String key;
    public final int defaultText;

    TipsType(String key, int defaultText) {
        this.key = key;
        this.defaultText = defaultText;
    }
}
