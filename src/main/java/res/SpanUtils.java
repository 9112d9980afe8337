package res;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

/** Styles a whole text: its typeface style and its size relative to the view's. */
public final class SpanUtils {

    private SpanUtils() {
    }

    public static class SpanStyle {
        /** Typeface style (Typeface.NORMAL, BOLD, ...). */
        public int textStyle;
        /** Size relative to the view's text size; 0 keeps it. */
        public float relativeSize;
        /** Lines kept; the text is cut at the line break after them. 0 keeps all. */
        public int maxLines;
        public boolean strikethrough;
        /** Text colour; 0 keeps the view's. */
        public int foregroundColor;
        /** The same as strikethrough and foregroundColor, under the names other callers use. */
        public boolean strikeThrough;
        public int color;

        public SpanStyle(int textStyle) {
            this.textStyle = textStyle;
        }
    }

    public static CharSequence format(String text, SpanStyle style) {
        if (TextUtils.isEmpty(text) || style == null) {
            return text == null ? "" : text;
        }
        String[] lines = text.split("\n", -1);
        if (style.maxLines > 0 && lines.length > style.maxLines) {
            text = TextUtils.join("\n", java.util.Arrays.copyOf(lines, style.maxLines));
        }
        SpannableString span = new SpannableString(text);
        if (style.textStyle != Typeface.NORMAL) {
            span.setSpan(new StyleSpan(style.textStyle), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.relativeSize > 0) {
            span.setSpan(new RelativeSizeSpan(style.relativeSize), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.strikethrough || style.strikeThrough) {
            span.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.foregroundColor != 0 || style.color != 0) {
            span.setSpan(new ForegroundColorSpan(style.foregroundColor != 0 ? style.foregroundColor : style.color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** The text with its characters from start to end (exclusive) drawn at scale times the size. */
    public static CharSequence floatSpan(Context context, String text, float scale, int start, int end) {
        if (TextUtils.isEmpty(text) || start >= Math.min(end, text.length())) {
            return text == null ? "" : text;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new RelativeSizeSpan(scale), start, Math.min(end, text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The text with each of its numbers (runs of digits) in the style's size and typeface style. */
    public static CharSequence integerSpan(String text, SpanStyle style) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+").matcher(span);
        while (m.find()) {
            if (style.relativeSize > 0) {
                span.setSpan(new RelativeSizeSpan(style.relativeSize), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            span.setSpan(new StyleSpan(style.textStyle), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
