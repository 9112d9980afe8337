/*
 * Stand-in for RoundedImageView from the outside image-view library com.changu.imageviewlib, which
 * cannot be had. Only the members the app calls are here: an ImageView drawn with rounded corners
 * (or as an oval) and an optional border.
 */
package com.changu.imageviewlib.roundimageview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose content is clipped to a rounded rectangle, or to an oval, with a border
 * stroked along the same outline.
 */
public class RoundedImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float cornerRadius = 0f;
    private boolean oval = false;
    private float borderWidth = 0f;
    private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Radius in pixels of all four corners.
     */
    public void setCornerRadius(float radius) {
        if (cornerRadius != radius) {
            cornerRadius = radius;
            invalidate();
        }
    }

    /**
     * When true the image is drawn inside the oval that fits the view; the corner radius is then
     * not used.
     */
    public void setOval(boolean oval) {
        if (this.oval != oval) {
            this.oval = oval;
            invalidate();
        }
    }

    /**
     * Border stroke width in pixels; 0 draws no border.
     */
    public void setBorderWidth(float width) {
        if (borderWidth != width) {
            borderWidth = width;
            invalidate();
        }
    }

    /**
     * The border colour, picked for the view's current drawable state.
     */
    public void setBorderColor(ColorStateList colors) {
        borderColor = colors != null ? colors : ColorStateList.valueOf(Color.BLACK);
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (borderColor != null && borderColor.isStateful()) {
            invalidate();
        }
    }

    private void buildOutline(RectF rect, Path path) {
        path.reset();
        if (oval) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            float r = Math.min(cornerRadius, Math.min(rect.width(), rect.height()) / 2f);
            path.addRoundRect(rect, r, r, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!oval && cornerRadius <= 0f && borderWidth <= 0f) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        buildOutline(bounds, clipPath);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();

        if (borderWidth > 0f) {
            // The stroke is centred on its path, so the path is inset by half the width to keep
            // the whole border inside the view.
            float half = borderWidth / 2f;
            bounds.set(half, half, getWidth() - half, getHeight() - half);
            buildOutline(bounds, clipPath);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor.getColorForState(getDrawableState(), borderColor.getDefaultColor()));
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}
