/*
 * Places children in rows: onMeasure and onLayout walk the visible children in the same order with
 * the same wrap rule, so the rows that are laid out match the rows that were measured. onMeasure
 * keeps the widest row and sums the row heights with vertical gaps, then adds padding. onLayout
 * moves a cursor along each row and drops to the next row when a child would pass the right
 * padding. Casts to MarginLayoutParams rely on the generate and check overrides, which give every
 * child margin parameters.
 */
package com.tormelin.zone.adapter.creator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its tag children out left to right and wraps to a new row when the next tag does not fit.
 * The gaps come from android:horizontalSpacing and android:verticalSpacing; child margins are
 * honoured as well.
 */
public class TagFlowLayout extends ViewGroup {
    /**
     * The TypedArray indexes 0 and 1 follow this order; an attribute that is absent reads as 0.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.horizontalSpacing, android.R.attr.verticalSpacing};

    private int horizontalSpacing;
    private int verticalSpacing;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A view built in code has no attrs, so both gaps stay 0.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            horizontalSpacing = a.getDimensionPixelSize(0, 0);
            verticalSpacing = a.getDimensionPixelSize(1, 0);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Without a width limit everything goes on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        boolean lineEmpty = true;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // With 0 as the used width, each child is measured against the whole width, so one
            // child can be as wide as the row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Example: row width 300, gap 10, children 120 wide. The first gives 120 and the
            // second gives 250; the third would need 380, which is over 300, so it starts a second
            // row.
            int needed = lineEmpty ? childWidth : lineWidth + horizontalSpacing + childWidth;
            // The first child of a row is never moved, even when it is wider than the row, so
            // every row holds at least one child.
            if (!lineEmpty && needed > maxLineWidth) {
                // Close the current row and start a new one with this child.
                usedWidth = Math.max(usedWidth, lineWidth);
                // A gap is added only between rows; the last row's height is added after the loop,
                // with no gap below it.
                usedHeight += lineHeight + verticalSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            lineEmpty = false;
        }
        // With no visible children both sums stay 0, and only the padding is measured.
        if (!lineEmpty) {
            usedWidth = Math.max(usedWidth, lineWidth);
            usedHeight += lineHeight;
        }

        // resolveSize keeps an exact size as given and caps the content size at the limit of an
        // at-most spec.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge inside the padding, in the view's own coordinates, since l and r are in
        // the parent's.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean lineEmpty = true;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Same test as in onMeasure: wrap when the child, after the gap, would pass maxRight,
            // unless the row is empty.
            int start = lineEmpty ? x : x + horizontalSpacing;
            if (!lineEmpty && start + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                // Reset here so the new row's height is taken from its own children only.
                lineHeight = 0;
                start = x;
            }
            // The slot is childWidth wide, margins included; the child sits inside its left and
            // top margins, and x then moves past its right margin.
            int left = start + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());

            x = start + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineEmpty = false;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML read their margin attributes here.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // A child added without parameters wraps its content and has zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * When this returns false for a child's parameters, ViewGroup converts them with
     * generateLayoutParams(LayoutParams) as the child is added.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
