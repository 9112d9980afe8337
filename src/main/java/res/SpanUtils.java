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
        /** Whether the text is struck through. */
        public boolean strikeThrough;
        /** Text colour; 0 keeps the view's. */
        public int color;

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
        if (style.strikeThrough) {
            span.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.color != 0) {
            span.setSpan(new ForegroundColorSpan(style.color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** The text with its characters start to end (when the text has them) scaled by scale. */
    public static CharSequence floatSpan(Context context, String text, float scale, int start, int end) {
        if (text == null || end > text.length() || start >= end) {
            return text == null ? "" : text;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new RelativeSizeSpan(scale), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
