/*
 * Builds a fixed-layout title bar out of three children, which are created once by init from every
 * constructor and then changed only through the setters. The left child is an ImageView showing a
 * chevron drawn in code. The title is a TextView centred across the whole bar, and the right child
 * is a TextView that stays hidden until one of the right-side setters shows it. onMeasure gives
 * the bar a standard height when the parent does not fix one. setBarOpaque fades the background,
 * and optionally the children. The default back action walks the context chain to find the hosting
 * Activity.
 */
package com.tormelin.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * The title bar at the top of a page: a back button on the left, a centred title and an optional
 * right button. Its views are built in code. Until a left listener is set, the back button
 * presses back on the activity the bar belongs to.
 */
public class NavigationBar extends FrameLayout {

    /**
     * The standard height, in dp, which also sets the width of the back button and the title's
     * side margins.
     */
    private static final int DEFAULT_HEIGHT_DP = 48;
    /**
     * Also the colour of the default back chevron, so the arrow and the title match.
     */
    private static final int DEFAULT_TITLE_COLOR = Color.parseColor("#222222");
    private static final int DEFAULT_RIGHT_COLOR = Color.parseColor("#666666");

    /**
     * Assigned only in init, which every constructor calls, so the setters can use these without
     * null checks.
     */
    private ImageView leftView;
    private TextView titleView;
    private TextView rightView;

    public NavigationBar(Context context) {
        super(context);
        init(context);
    }

    public NavigationBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NavigationBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NavigationBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Converted to pixels once: at density 2 this is 96 px, used for the back button's width
        // and the title's margins.
        int barHeight = dp(DEFAULT_HEIGHT_DP);

        leftView = new ImageView(context);
        // The ids the browser screens' click listeners tell the two buttons apart by.
        leftView.setId(com.tormelin.R.id.common_back);
        // CENTER draws the chevron at its intrinsic size, without scaling it to the button's box.
        leftView.setScaleType(ImageView.ScaleType.CENTER);
        // A 2 dp stroke gives the drawable an intrinsic size of ten strokes, so at density 2 it is
        // a 4 px line in a 40 px square.
        leftView.setImageDrawable(new BackArrowDrawable(DEFAULT_TITLE_COLOR, dp(2)));
        // This is only the default; setUpLeftListener replaces it, and after that no back press
        // happens unless the new listener does one.
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() may be a wrapper, such as a themed context, rather than the
                // Activity itself, so a plain cast could fail; with no Activity found the tap does
                // nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        // A square touch area as wide as the bar is tall, filling the bar's full height.
        addView(leftView, new LayoutParams(barHeight, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(DEFAULT_TITLE_COLOR);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        // WRAP_CONTENT with CENTER gravity centres the title in the whole bar, not in the space
        // between the two buttons.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        // Room for the buttons on both sides keeps a long title from running under them.
        titleParams.leftMargin = barHeight + dp(8);
        // Both margins are equal so the title stays centred even while the right button is hidden;
        // at density 2 each one is 96 + 16 = 112 px.
        titleParams.rightMargin = barHeight + dp(8);
        addView(titleView, titleParams);

        rightView = new TextView(context);
        rightView.setId(com.tormelin.R.id.right_view);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightView.setTextColor(DEFAULT_RIGHT_COLOR);
        rightView.setGravity(Gravity.CENTER);
        rightView.setSingleLine(true);
        rightView.setPadding(dp(10), dp(4), dp(10), dp(4));
        // GONE until setRightText, setUpRightView or setRightVisible(true) shows it.
        rightView.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        rightParams.rightMargin = dp(10);
        addView(rightView, rightParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height the bar takes the standard height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // UNSPECIFIED gets the full 48 dp, and AT_MOST gets the smaller of that and the limit:
            // at density 2 with an 80 px limit, min(96, 80) = 80.
            int height = dp(DEFAULT_HEIGHT_DP);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            // An EXACTLY spec passes through unchanged, so a height set in the layout always wins.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    public void setTitleColorRes(@ColorRes int colorRes) {
        // Reads a ColorStateList, so pressed and disabled colours from the resource take effect,
        // not just one colour.
        titleView.setTextColor(ContextCompat.getColorStateList(getContext(), colorRes));
    }

    public void setUpTitleListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    /** Replaces what the back button does, including {@link #performBack()}. */
    public void setUpLeftListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    /** Replaces the back button's icon. */
    public void setUpLeftBg(Drawable drawable) {
        leftView.setImageDrawable(drawable);
    }

    /** Clicks the back button, as a tap on it would. */
    public void performBack() {
        // performClick runs whatever listener the back button holds at that moment, so it follows
        // any replacement set through setUpLeftListener.
        leftView.performClick();
    }

    public boolean isLeftView(View v) {
        // Compares by identity, so only the bar's own back button matches; null never matches.
        return v != null && v == leftView;
    }

    public boolean isLeftButton(View v) {
        return isLeftView(v);
    }

    public void setUpRightListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setRightVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no space; the title's margins do
        // not depend on it.
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Sets the right button's text and shows the button. */
    public void setRightText(CharSequence text) {
        rightView.setText(text);
        rightView.setVisibility(VISIBLE);
    }

    /**
     * Sets up and shows the right button. A 0 resource leaves out the icon, text or background.
     */
    public void setUpRightView(@DrawableRes int iconRes, @StringRes int textRes, @DrawableRes int bgRes,
                               OnClickListener listener) {
        Context context = getContext();
        // A 0 id is turned into null here, and the Drawable overload treats null as "no icon, text
        // or background".
        Drawable icon = iconRes != 0 ? ContextCompat.getDrawable(context, iconRes) : null;
        String text = textRes != 0 ? context.getString(textRes) : null;
        Drawable bg = bgRes != 0 ? ContextCompat.getDrawable(context, bgRes) : null;
        setUpRightView(icon, text, bg, listener);
    }

    /**
     * Sets up and shows the right button: an icon before the text, the text and a background, each
     * of which may be null.
     */
    public void setUpRightView(@Nullable Drawable icon, @Nullable String text, @Nullable Drawable bg,
                               OnClickListener listener) {
        if (icon != null) {
            // setCompoundDrawables draws with the bounds the drawable already has, so bounds are
            // set to its intrinsic size first; without this the icon could draw with empty bounds.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        // Also clears the top, right and bottom drawables, and a null icon removes one set
        // earlier.
        rightView.setCompoundDrawables(icon, null, null, null);
        rightView.setText(text);
        // A null background removes the previous one rather than keeping it.
        rightView.setBackground(bg);
        rightView.setOnClickListener(listener);
        rightView.setVisibility(VISIBLE);
    }

    /** As {@link #setUpRightView(Drawable, String, Drawable, OnClickListener)}, with a text colour. */
    public void setUpRightView(@Nullable Drawable icon, @Nullable String text, @Nullable Drawable bg,
                               @ColorRes int textColorRes, OnClickListener listener) {
        setUpRightView(icon, text, bg, listener);
        // The colour is applied after the shared setup, so it replaces the default grey.
        setUpRightViewTextColorRes(textColorRes);
    }

    public void setUpRightViewBg(Drawable bg) {
        rightView.setBackground(bg);
    }

    public void setUpRightViewTextColor(ColorStateList colors) {
        // A null list is ignored and the current colour is kept.
        if (colors != null) {
            rightView.setTextColor(colors);
        }
    }

    public void setUpRightViewTextColorRes(@ColorRes int colorRes) {
        rightView.setTextColor(ContextCompat.getColorStateList(getContext(), colorRes));
    }

    /**
     * Sets how opaque the bar's background is, from 0 (clear) to 1 (solid). With backgroundOnly
     * false the buttons and title fade with it.
     */
    public void setBarOpaque(float opaque, boolean backgroundOnly) {
        // Clamped to 0..1, then mapped to 0..255 below: 1.4 becomes 255, and 0.5 becomes
        // round(127.5) = 128.
        float value = Math.max(0f, Math.min(1f, opaque));
        Drawable bg = getBackground();
        if (bg != null) {
            // mutate() gives this view its own drawable state, so the alpha change does not reach
            // other views that share the same drawable.
            bg.mutate().setAlpha(Math.round(value * 255));
        }
        // With backgroundOnly true the children go back to full opacity, which also undoes an
        // earlier fade.
        float childAlpha = backgroundOnly ? 1f : value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(childAlpha);
        }
    }

    private int dp(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    @Nullable
    private static Activity findActivity(Context context) {
        // Activity is itself a ContextWrapper, so the check comes before each unwrap; the chain
        // ends at the first context that is not a wrapper, which gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The default back icon: a "<" chevron drawn with a round stroke. */
    private static class BackArrowDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int size;

        BackArrowDrawable(@ColorInt int color, int strokeWidth) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // Intrinsic width and height: ten stroke widths square.
            size = strokeWidth * 10;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            // The path is rebuilt whenever the bounds change, and draw only strokes it, so the
            // chevron follows whatever box the ImageView gives it.
            path.reset();
            // The arrow spans 80% of the height and is 40% of the height wide: in a 40 px box it
            // goes from (cx+8, cy-16) to (cx-8, cy) to (cx+8, cy+16).
            float halfHeight = bounds.height() * 0.4f;
            float halfWidth = halfHeight * 0.5f;
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            path.moveTo(cx + halfWidth, cy - halfHeight);
            path.lineTo(cx - halfWidth, cy);
            path.lineTo(cx + halfWidth, cy + halfHeight);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            // The paint's alpha scales the stroke, so fading the ImageView's drawable fades the
            // chevron too.
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the stroke covers only part of the bounds.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
