package com.tormelin.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose italic text is not cut off on the right. A slanted last glyph leans past the
 * width measured for the text, so while the text is italic the view asks for that overhang in
 * addition to its normal width, as far as its width spec allows.
 */
public class TextViewAdapterItalic extends AppCompatTextView {

    /** How far italic glyphs lean per unit of text size; the skew Android uses for fake italic. */
    private static final float ITALIC_SLANT = 0.25f;

    public TextViewAdapterItalic(Context context) {
        super(context);
    }

    public TextViewAdapterItalic(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewAdapterItalic(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int extra = getItalicOverhang();
        if (extra <= 0 || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        int width = getMeasuredWidth() + extra;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(width, getMeasuredHeight());
    }

    /** The extra width the slant needs, or 0 when the text is upright or empty. */
    public int getItalicOverhang() {
        if (getText() == null || getText().length() == 0 || !isItalic()) {
            return 0;
        }
        return (int) Math.ceil(getTextSize() * ITALIC_SLANT);
    }

    private boolean isItalic() {
        Typeface typeface = getTypeface();
        if (typeface != null && typeface.isItalic()) {
            return true;
        }
        return getPaint().getTextSkewX() != 0f;
    }
}
