package com.tormelin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose left (or right) drawable stays next to the text when the layout centres it
 * horizontally, so icon and label are centred together as one group; a plain TextView pins the
 * drawable to the edge instead.
 */
public class DrawableTextView extends AppCompatTextView {
    private static final int GROUP_NONE = 0;
    private static final int GROUP_LEFT = 1;
    private static final int GROUP_RIGHT = 2;

    /**
     * Which side's drawable is centred with the text, fixed from the layout's gravity and
     * drawables.
     */
    private int groupMode = GROUP_NONE;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable[] drawables = getCompoundDrawables();
        boolean centered = (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
        if (centered && (drawables[0] == null) != (drawables[2] == null)) {
            // The text is packed against the drawable, and onDraw shifts both to the centre.
            int vertical = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            if (drawables[0] != null) {
                groupMode = GROUP_LEFT;
                setGravity(vertical | Gravity.LEFT);
            } else {
                groupMode = GROUP_RIGHT;
                setGravity(vertical | Gravity.RIGHT);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable icon = groupMode == GROUP_LEFT ? drawables[0] : (groupMode == GROUP_RIGHT ? drawables[2] : null);
        Layout layout = getLayout();
        if (icon == null || layout == null) {
            super.onDraw(canvas);
            return;
        }
        float textWidth = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            textWidth = Math.max(textWidth, layout.getLineWidth(i));
        }
        float contentWidth = textWidth + icon.getBounds().width() + getCompoundDrawablePadding();
        float boxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float shift = Math.max(0f, (boxWidth - contentWidth) / 2f);
        canvas.save();
        canvas.translate(groupMode == GROUP_LEFT ? shift : -shift, 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
