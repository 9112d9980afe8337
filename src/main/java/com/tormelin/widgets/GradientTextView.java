/*
 * Paints the text with a horizontal gradient shader spanning the view's width. The shader's end
 * point is the width in pixels, so it is rebuilt from the stored colours and positions each time
 * they are set or the size changes. Before layout the width is 0, so setTextColors only stores the
 * colours and onSizeChanged builds the shader later.
 */
package com.tormelin.widgets;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/** A text drawn in a left-to-right gradient of colours. */
public class GradientTextView extends AppCompatTextView {

    private int[] colors;
    private float[] positions;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** The gradient's colours at their positions (0 to 1 across the view). */
    public void setTextColors(int[] colors, float[] positions) {
        this.colors = colors;
        this.positions = positions;
        applyShader(getWidth());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyShader(w);
    }

    private void applyShader(int width) {
        // With no colours the paint keeps the shader it had, and a zero width is skipped because
        // the gradient needs a span. Null positions spread the colours evenly.
        if (colors != null && width > 0) {
            getPaint().setShader(new LinearGradient(0, 0, width, 0, colors, positions, Shader.TileMode.CLAMP));
        }
    }
}
