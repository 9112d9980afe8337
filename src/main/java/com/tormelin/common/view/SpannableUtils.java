package com.tormelin.common.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

/** Server texts with markup (bold, colours, links) made into spannable text for views. */
public final class SpannableUtils {

    private SpannableUtils() {
    }

    /** The text with its html markup read; images through imageGetter when given. Null gives "". */
    public static SpannableStringBuilder parseStyled(Context context, String text, Html.ImageGetter imageGetter) {
        if (text == null) {
            return new SpannableStringBuilder();
        }
        return new SpannableStringBuilder(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
    }

    public static SpannableString toSpannable(Context context, SpannableStringBuilder text) {
        return new SpannableString(text);
    }

    /** As {@link #toSpannable}; without isHtml the markup is dropped and only the plain text stays. */
    public static SpannableString toSpannableWithFlag(Context context, SpannableStringBuilder text, boolean isHtml) {
        return isHtml ? toSpannable(context, text) : new SpannableString(text.toString());
    }
}
