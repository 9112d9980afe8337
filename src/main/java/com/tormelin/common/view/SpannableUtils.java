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

    /** As {@link #buildSpannable(Context, String, int, int, boolean, boolean)} over the whole plain text. */
    public static SpannableString buildSpannable(Context context, String text, int color, boolean bold) {
        return new SpannableString(buildSpannable(context, text, color, 0, bold, false));
    }

    /**
     * Shows the text (html links read) in the view with its links in the colour given; a tap on a
     * link goes to the listener, or opens the link when there is none.
     */
    public static void setLinkText(Context context, TextView view, CharSequence text,
                                   com.tormelin.zone.personal.SimpleUrlSpan.OnUrlClickListener listener, int color) {
        SpannableStringBuilder out = new SpannableStringBuilder(text instanceof Spanned ? text
                : Html.fromHtml(String.valueOf(text), Html.FROM_HTML_MODE_LEGACY));
        for (android.text.style.URLSpan span : out.getSpans(0, out.length(), android.text.style.URLSpan.class)) {
            int start = out.getSpanStart(span);
            int end = out.getSpanEnd(span);
            out.removeSpan(span);
            out.setSpan(new com.tormelin.zone.personal.SimpleUrlSpan(span.getURL(), listener, color), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(out);
        view.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
    }

    /** A filled, rounded main button: pink on a light dialog, darker on a dark one. */
    public static void setButtonStyle(TextView button, boolean lightStyle, int radius) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor(lightStyle ? "#FB5A9C" : "#DD377B"));
        bg.setCornerRadius(radius);
        button.setBackground(bg);
    }
}
