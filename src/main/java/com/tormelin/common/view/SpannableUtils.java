package com.tormelin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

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

    /**
     * The text (read as HTML when html is set) in the colour given (0 keeps the view's), bold when
     * asked; start is where the styling begins (0 for the whole text).
     */
    public static CharSequence buildSpannable(Context context, String text, int color, int start, boolean bold, boolean html) {
        if (text == null) {
            return "";
        }
        SpannableStringBuilder out = new SpannableStringBuilder(html ? Html.fromHtml(text) : text);
        int from = Math.max(0, Math.min(start, out.length()));
        if (color != 0) {
            out.setSpan(new ForegroundColorSpan(color), from, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (bold) {
            out.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), from, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return out;
    }

    /** A filled, rounded main button: pink on a light dialog, darker on a dark one. */
    public static void setButtonStyle(TextView button, boolean lightStyle, int radius) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor(lightStyle ? "#FB5A9C" : "#DD377B"));
        bg.setCornerRadius(radius);
        button.setBackground(bg);
    }
}
