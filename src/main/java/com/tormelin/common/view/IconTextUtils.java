package com.tormelin.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import support.SpanStyle;

/**
 * Styled texts for labels and buttons.
 */
public final class IconTextUtils {

    private IconTextUtils() {
    }

    /**
     * text with a style over its whole length, on top of the spans it already has: color (0
     * keeps the view's colour), italic, bold and a size in pixels (0 keeps the view's size).
     * Null text gives "".
     */
    public static CharSequence buildStyledText(Context context, CharSequence text, int color, boolean italic,
                                               boolean bold, int textSizePx) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text == null ? "" : text);
        int end = ssb.length();
        if (end == 0) {
            return ssb;
        }
        if (color != 0) {
            ssb.setSpan(new ForegroundColorSpan(color), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (italic || bold) {
            int style = italic && bold ? Typeface.BOLD_ITALIC : bold ? Typeface.BOLD : Typeface.ITALIC;
            ssb.setSpan(new StyleSpan(style), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textSizePx > 0) {
            ssb.setSpan(new AbsoluteSizeSpan(textSizePx), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /** Gives a button's label the buttons' style: its own text in bold. */
    public static void applyStyle(android.widget.TextView view) {
        view.setText(buildStyledText(view.getContext(), view.getText(), 0, false, true, 0));
    }

    /**
     * Server text with the style of {@link #buildStyledText}; with html its markup (links, bold,
     * line breaks) is read first.
     */
    public static CharSequence parseIconText(Context context, String text, int color, boolean italic,
                                             boolean bold, int textSizePx, boolean html) {
        CharSequence parsed = html && text != null ? android.text.Html.fromHtml(text) : text;
        return buildStyledText(context, parsed, color, italic, bold, textSizePx);
    }

    /**
     * The buttons' style with round corners: the label bold when asked, on a background of the view's own
     * colour with corners of radius pixels.
     */
    public static void applyStyle(android.widget.TextView view, boolean bold, float radius) {
        if (bold) {
            applyStyle(view);
        }
        if (view.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
            int color = ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor();
            view.setBackground(drawable.DrawableUtils.createRectDrawable(view.getContext(), color, 0, 0, radius));
        }
    }

    /**
     * A button's background: a rectangle with corners of radius pixels, in the app's red (day) or
     * a dark grey (night); callers may give it their own colours.
     */
    public static android.graphics.drawable.GradientDrawable createDefaultButtonBg(Context context, boolean dayMode,
                                                                                  float radius) {
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setColor(android.graphics.Color.parseColor(dayMode ? "#ff5a5a" : "#4d4d4d"));
        bg.setCornerRadius(radius);
        return bg;
    }

    /** A button in the reader's day or night colours. */
    public static void applyNightMode(android.widget.TextView view, boolean night) {
        com.tormelin.common.ThemeUtil.applyNightMode(view, night);
    }

    /** The text followed by a space and the icon, drawn at the icon's own size. */
    public static CharSequence appendIcon(CharSequence text, Drawable icon) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text).append("  ");
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        builder.setSpan(new ImageSpan(icon), builder.length() - 1, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /** The text with each part in square brackets (brackets included) drawn in the style's colour and text style. */
    public static CharSequence formatSpan(CharSequence text, SpanStyle.Config style) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text == null ? "" : text);
        String plain = ssb.toString();
        int start = plain.indexOf('[');
        while (start >= 0) {
            int end = plain.indexOf(']', start);
            if (end < 0) {
                break;
            }
            ssb.setSpan(new ForegroundColorSpan(style.color), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(style.textStyle), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = plain.indexOf('[', end);
        }
        return ssb;
    }
}
