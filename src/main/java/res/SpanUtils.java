package res;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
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

        public SpanStyle(int textStyle) {
            this.textStyle = textStyle;
        }
    }

    public static CharSequence format(String text, SpanStyle style) {
        if (TextUtils.isEmpty(text) || style == null) {
            return text == null ? "" : text;
        }
        SpannableString span = new SpannableString(text);
        if (style.textStyle != Typeface.NORMAL) {
            span.setSpan(new StyleSpan(style.textStyle), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.relativeSize > 0) {
            span.setSpan(new RelativeSizeSpan(style.relativeSize), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** The text with each of its numbers (runs of digits) in the style's size and typeface style. */
    public static CharSequence integerSpan(String text, SpanStyle style) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+").matcher(span);
        while (m.find()) {
            span.setSpan(new RelativeSizeSpan(style.relativeSize), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StyleSpan(style.textStyle), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
