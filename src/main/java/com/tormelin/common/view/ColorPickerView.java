/*
 * Holds the chosen colour as one HSV array that touch input writes and drawing and getColor read.
 * onSizeChanged lays out the hue bar at the right edge and the square in the space left of it, and
 * builds the fixed hue gradient. onDraw rebuilds the square's shader from the current hue on every
 * frame, then places both markers from the HSV values. A touch-down picks which part is dragged,
 * and each later event maps the finger position into clamped HSV values, redraws and tells the
 * listener.
 */
package com.tormelin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An HSV colour picker: a saturation/value square on the left and a hue bar on the right. Dragging
 * in either part changes the colour and reports it to the listener.
 */
public class ColorPickerView extends View {

    /**
     * Told of every colour change made by the user's touch.
     */
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * With TRACK_NONE, track ignores every event until the next touch-down lands inside one of the
     * two parts.
     */
    private static final int TRACK_NONE = 0;
    private static final int TRACK_SV = 1;
    private static final int TRACK_HUE = 2;

    private final float density;
    private final Paint svPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF svRect = new RectF();
    private final RectF hueRect = new RectF();
    /**
     * Hue in degrees, saturation and value in 0..1.
     */
    private final float[] hsv = new float[]{0f, 0f, 1f};
    private int trackMode = TRACK_NONE;
    private OnColorChangedListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts the dp sizes used below: hue bar width 24, spacing 12, marker radius 6 and
        // stroke 2.
        density = context.getResources().getDisplayMetrics().density;
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * density);
        markerPaint.setColor(Color.WHITE);
        // The gradients are software-composed, which hardware layers do not all support.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    /**
     * Moves the markers to color; the listener is not called.
     */
    public void setColor(int color) {
        // Fills the shared hsv array in place, so getColor and the markers follow the new colour
        // at once.
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float hueWidth = 24 * density;
        float spacing = 12 * density;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = w - getPaddingRight();
        float bottom = h - getPaddingBottom();
        hueRect.set(right - hueWidth, top, right, bottom);
        // Math.max stops the square from getting a negative width on a narrow view: with w = 30dp
        // and no padding, the bar starts at 6dp, and 6 - 12 would be -6, so the width becomes 0
        // and onDraw draws nothing.
        svRect.set(left, top, Math.max(left, hueRect.left - spacing), bottom);

        // Seven stops at 60-degree steps: i = 0 gives 360 and i = 6 gives 0.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            // Top of the bar is 360 degrees and the bottom 0, both red.
            hues[i] = Color.HSVToColor(new float[]{360f - i * 60f, 1f, 1f});
        }
        huePaint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (svRect.width() <= 0 || svRect.height() <= 0) {
            return;
        }
        // The pure colour of the current hue, used for the square's right edge.
        int pureHue = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        Shader saturation = new LinearGradient(svRect.left, 0, svRect.right, 0, Color.WHITE, pureHue, Shader.TileMode.CLAMP);
        Shader value = new LinearGradient(0, svRect.top, 0, svRect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        // MULTIPLY of white-to-black with white-to-hue makes the top-left white, the top-right the
        // pure hue and the whole bottom row black.
        svPaint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(svRect, svPaint);
        canvas.drawRect(hueRect, huePaint);

        // Saturation maps left to right and value maps top to bottom: saturation 0.5 on a
        // 200px-wide square puts the marker 100px from the left edge.
        float svX = svRect.left + hsv[1] * svRect.width();
        float svY = svRect.top + (1f - hsv[2]) * svRect.height();
        canvas.drawCircle(svX, svY, 6 * density, markerPaint);

        // The inverse of the hue mapping in track: a hue of 90 puts the marker 0.75 of the bar
        // height down from the top.
        float hueY = hueRect.top + (1f - hsv[0] / 360f) * hueRect.height();
        canvas.drawRect(hueRect.left - density, hueY - 2 * density, hueRect.right + density, hueY + 2 * density, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The part first touched keeps the drag until the finger lifts.
                if (hueRect.contains(x, y)) {
                    trackMode = TRACK_HUE;
                } else if (svRect.contains(x, y)) {
                    trackMode = TRACK_SV;
                } else {
                    trackMode = TRACK_NONE;
                    return false;
                }
                // Keeps a scrolling parent from taking over the drag once it has started in the
                // picker.
                getParent().requestDisallowInterceptTouchEvent(true);
                track(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                track(x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift position is applied before the mode is reset, so a finger lifted
                // outside still gives the clamped edge value.
                track(x, y);
                trackMode = TRACK_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void track(float x, float y) {
        if (trackMode == TRACK_HUE) {
            // For example, y a quarter of the way down the bar gives a fraction of 0.25 and a hue
            // of 270; a finger above or below the bar clamps to 360 or 0.
            float fraction = clamp((y - hueRect.top) / hueRect.height());
            hsv[0] = (1f - fraction) * 360f;
        } else if (trackMode == TRACK_SV) {
            hsv[1] = clamp((x - svRect.left) / svRect.width());
            hsv[2] = 1f - clamp((y - svRect.top) / svRect.height());
        } else {
            return;
        }
        invalidate();
        // Called on every tracked event, even when the colour is unchanged.
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
    }

    private static float clamp(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }
}
