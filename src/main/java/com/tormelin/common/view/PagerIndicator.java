/*
 * Draws a centred row of circles, one per page, with the current page's circle in the selected
 * colour. setCount fixes how many there are, resizes the view and shows or hides it, while
 * setCurrent only repaints. onMeasure and onDraw both use the same row width, count × diameter +
 * (count − 1) × gap.
 */
package com.tormelin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots for a pager, one per page, with the current page's dot highlighted. It hides
 * itself while there is at most one page. The dot colour comes from android:color (selected) and
 * android:colorBackground (other dots).
 */
public class PagerIndicator extends View {
    /**
     * The colours are read by position in this array: index 0 is colorBackground (other dots) and
     * index 1 is color (the selected dot).
     */
    private static final int[] ATTRS = new int[]{android.R.attr.colorBackground, android.R.attr.color};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor = Color.WHITE;
    /**
     * White at alpha 0x66, roughly 40% opaque.
     */
    private int normalColor = 0x66ffffff;
    /**
     * Fixed at construction from the density: 3 dp radius and 6 dp gap, so 6 px and 12 px at
     * density 2.
     */
    private final float radius;
    private final float gap;
    private int count;
    private int current;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            selectedColor = a.getColor(1, selectedColor);
            normalColor = a.getColor(0, normalColor);
            a.recycle();
        }
    }

    /**
     * Number of pages, one dot each.
     */
    public void setCount(int count) {
        this.count = count;
        // Keeps the highlight on a real dot: current 4 with count 3 becomes 2, and count 0 gives
        // 0.
        if (current >= count) {
            current = Math.max(0, count - 1);
        }
        setVisibility(count > 1 ? VISIBLE : GONE);
        // The measured width depends on the count, so a new layout is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Highlights the dot of the page at position.
     */
    public void setCurrent(int position) {
        // Not range-checked: a position outside 0..count-1 highlights no dot.
        current = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With count 3 at density 2: 3 × 12 + 2 × 12 = 60 px plus padding; the max() keeps count 0
        // from giving a negative gap.
        int width = (int) Math.ceil(count * radius * 2 + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float rowWidth = count * radius * 2 + (count - 1) * gap;
        float boxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // x starts at the first dot's centre: with a 100 px box and a 60 px row it is paddingLeft
        // + 20 + 6.
        float x = getPaddingLeft() + (boxWidth - rowWidth) / 2f + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? selectedColor : normalColor);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
