package com.tormelin.common.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that ends text cut by maxLines with an ellipsis on the last shown line. Unlike the
 * plain ellipsize attribute this also works for multi-line and styled text; line breaks in the
 * text are kept.
 */
public class SmartTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "\u2026";

    /**
     * The text as set by the caller, before any cut.
     */
    private CharSequence fullText;
    private boolean trimming = false;

    public SmartTextView(Context context) {
        this(context, null);
    }

    public SmartTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SmartTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!trimming) {
            fullText = text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        trimToMaxLines();
    }

    private void trimToMaxLines() {
        int maxLines = getMaxLines();
        Layout layout = getLayout();
        if (layout == null || maxLines <= 0 || maxLines == Integer.MAX_VALUE
                || TextUtils.isEmpty(fullText) || layout.getLineCount() <= maxLines) {
            return;
        }
        // The last visible line is shortened until it and the ellipsis fit its width.
        int lastLine = maxLines - 1;
        int lineStart = layout.getLineStart(lastLine);
        int lineEnd = layout.getLineEnd(lastLine);
        CharSequence text = getText();
        float available = layout.getWidth() - getPaint().measureText(ELLIPSIS);
        int end = lineEnd;
        while (end > lineStart && getPaint().measureText(text, lineStart, end) > available) {
            end--;
        }
        // A cut right after a line break would leave the ellipsis on its own line.
        while (end > lineStart && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        SpannableStringBuilder cut = new SpannableStringBuilder(text, 0, end).append(ELLIPSIS);
        trimming = true;
        try {
            setText(cut);
        } finally {
            trimming = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width may fit more of the text, so the cut starts over from the full text.
        if (w != oldw && fullText != null && !TextUtils.equals(fullText, getText())) {
            setText(fullText);
        }
    }
}
