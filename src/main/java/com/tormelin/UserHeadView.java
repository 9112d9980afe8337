/*
 * Stacks three children in a FrameLayout: the avatar image, a frame image over it and a badge at
 * the bottom end. drawChild draws the avatar through a circular clip, paints the foreground
 * drawable inside that same clip and then draws the border ring unclipped. Other children draw
 * normally. While the frame is shown, onLayout moves the avatar inward so the frame surrounds it,
 * and setVip requests a layout only when that state flips. The border and foreground setters only
 * invalidate, because they change drawing, not size.
 */
package com.tormelin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.tormelin.common.data.DrawablePulloverFactory;

/**
 * A round user avatar loaded from a URL, with an optional border, an optional drawable laid over
 * the picture (e.g. a night mask), a VIP head frame around it and a VIP level badge.
 */
public class UserHeadView extends FrameLayout {

    /** Part of the view's size the head frame takes on each side; the avatar shrinks by it. */
    private static final float FRAME_INSET_RATIO = 0.12f;

    private static final int BADGE_COLOR = Color.parseColor("#F5B43B");

    private ImageView headView;
    private ImageView frameView;
    private TextView vipBadge;

    /**
     * Stroke paint for the border ring; its colour and width are set from the fields on every
     * draw.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on each draw instead of allocating a new path, and reset before each circle is added.
     */
    private final Path clipPath = new Path();

    private int borderWidth;
    @ColorInt
    private int borderColor = Color.TRANSPARENT;
    private Drawable headerForeGround;

    /**
     * Tracks whether the frame is visible; onLayout insets the avatar only while it is true.
     */
    private boolean frameShown;

    public UserHeadView(Context context) {
        super(context);
        init(context);
    }

    public UserHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public UserHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The order of addView sets the drawing order: avatar at the bottom, frame above it, badge on
     * top. Every constructor calls this after super.
     */
    private void init(Context context) {
        borderPaint.setStyle(Paint.Style.STROKE);

        headView = new ImageView(context);
        headView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frameView.setVisibility(GONE);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        vipBadge = new TextView(context);
        vipBadge.setTextColor(Color.WHITE);
        vipBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        vipBadge.setGravity(Gravity.CENTER);
        vipBadge.setSingleLine(true);
        // Converts 3 dp to pixels; at a density of 2 this gives 6 px on each side.
        int padH = dp(3);
        vipBadge.setPadding(padH, 0, padH, 0);
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setColor(BADGE_COLOR);
        badgeBg.setCornerRadius(dp(6));
        vipBadge.setBackground(badgeBg);
        vipBadge.setVisibility(GONE);
        addView(vipBadge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    /** Loads the avatar picture; an empty URL clears it. */
    public void setHeadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            // Clearing the image keeps the view from showing the previous avatar when the URL is
            // empty.
            headView.setImageDrawable(null);
            return;
        }
        DrawablePulloverFactory.createDrawablePullover().pullForImageView(url, headView);
    }

    /**
     * Shows the VIP head frame loaded from frameUrl around the avatar, or removes it when the user
     * is not VIP or there is no frame.
     */
    public void setVip(boolean isVip, String frameUrl) {
        // The frame is shown only for a VIP user with a non-empty URL; a VIP user without a URL
        // gets no frame.
        boolean show = isVip && !TextUtils.isEmpty(frameUrl);
        if (show) {
            DrawablePulloverFactory.createDrawablePullover().pullForImageView(frameUrl, frameView);
        } else {
            frameView.setImageDrawable(null);
        }
        frameView.setVisibility(show ? VISIBLE : GONE);
        // Only a change of frame state moves the avatar, so swapping one frame URL for another
        // does not request a layout.
        if (frameShown != show) {
            frameShown = show;
            requestLayout();
        }
    }

    /**
     * Shows the VIP badge for a positive vipType, labelled with the level when it is positive, and
     * hides it otherwise.
     */
    public void setVip(int vipType, int vipLevel) {
        // A positive vipType with a level of 0 or less shows just "V"; for example, type 1 and
        // level 3 show "V3".
        if (vipType <= 0) {
            vipBadge.setVisibility(GONE);
            return;
        }
        vipBadge.setText(vipLevel > 0 ? "V" + vipLevel : "V");
        vipBadge.setVisibility(VISIBLE);
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    @ColorInt
    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(@ColorInt int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    @Nullable
    public Drawable getHeaderForeGround() {
        return headerForeGround;
    }

    /** A drawable painted over the avatar inside its circle; null removes it. */
    public void setHeaderForeGround(@Nullable Drawable headerForeGround) {
        this.headerForeGround = headerForeGround;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (frameShown) {
            // The frame covers the outer ring, so the avatar sits inside it.
            int inset = Math.round(Math.min(getWidth(), getHeight()) * FRAME_INSET_RATIO);
            // For a 100 x 80 view, 80 times 0.12 gives 9.6, which rounds to 10, so the avatar
            // spans 10..90 by 10..70. Without the frame, super's MATCH_PARENT layout fills the
            // view.
            headView.layout(inset, inset, getWidth() - inset, getHeight() - inset);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Only the avatar is clipped; the frame and badge draw as usual.
        if (child != headView) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // The centre and radius come from the avatar's current bounds, so the circle follows the
        // inset. For example, bounds of 10..90 by 10..70 give a centre of (50, 40) and a radius of
        // 30.
        float cx = (headView.getLeft() + headView.getRight()) / 2f;
        float cy = (headView.getTop() + headView.getBottom()) / 2f;
        float radius = Math.min(headView.getWidth(), headView.getHeight()) / 2f;

        // Restoring to this save count after the avatar and foreground removes the clip, so the
        // border and the later children draw without it.
        int save = canvas.save();
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (headerForeGround != null) {
            // The foreground takes the avatar's rectangle, and the active clip rounds it to the
            // circle.
            headerForeGround.setBounds(headView.getLeft(), headView.getTop(),
                    headView.getRight(), headView.getBottom());
            headerForeGround.draw(canvas);
        }
        canvas.restoreToCount(save);

        // A zero width or a fully transparent colour skips the ring.
        if (borderWidth > 0 && Color.alpha(borderColor) != 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // Pulling the radius in by half the stroke keeps the ring within the circle: a radius
            // of 30 and a width of 4 stroke at 28, covering 26 to 30.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
        return result;
    }

    /**
     * Multiplies by the display density and rounds to the nearest pixel.
     */
    private int dp(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }
}
