package com.tormelin.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A grid cell for the image picker: its height always equals the width the grid gives it, so the
 * thumbnails form square tiles.
 */
public class GridItemLayout extends FrameLayout {

    public GridItemLayout(Context context) {
        super(context);
    }

    public GridItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used for both sides, so children are measured in a square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
