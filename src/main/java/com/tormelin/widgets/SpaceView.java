package com.tormelin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A light view used for backgrounds, masks, dividers and gaps. Like {@link android.widget.Space}
 * it is sized by its layout params alone, so a background drawable's own size never stretches
 * it, but unlike Space it draws its background.
 */
public class SpaceView extends View {

    public SpaceView(Context context) {
        super(context);
    }

    public SpaceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(sizeFor(getMinimumWidth(), widthMeasureSpec),
                sizeFor(getMinimumHeight(), heightMeasureSpec));
    }

    /** The spec size when exact, the minimum size (capped) otherwise. */
    private static int sizeFor(int minSize, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return Math.min(minSize, size);
            default:
                return minSize;
        }
    }
}
