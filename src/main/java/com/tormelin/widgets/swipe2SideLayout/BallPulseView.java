/*
 * Implements RefreshHeaderView by drawing three filled circles side by side and pulsing them. The
 * three q objects are created lazily on the first startAnimation call. Each is paired through
 * animatorListeners with a listener that copies N() into one slot of scales and requests a redraw,
 * and onDraw scales each circle by its slot. Only onPulling starts the pulse; the reset, release,
 * start-animator and finish callbacks all stop it, and the paint switches between the animating
 * and normal colours to match.
 */
package com.tormelin.widgets.swipe2SideLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import c.e.a.q;

import com.tormelin.util.ClickUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BallPulseView extends View implements RefreshHeaderView {

	public static final int DEFAULT_SIZE = 50;

	private Paint paint;
	private float spacing; //间距
	/**
	 * Scale factor for each circle, indexed left to right; 1 draws the circle at full radius. The
	 * update listeners write it and onDraw reads it.
	 */
	private float[] scales = {1, 1, 1};
	private ArrayList<q> animators;
	/**
	 * Listeners are kept apart from the q objects and are passed to them only in startAnimation,
	 * each time it starts them.
	 */
	private Map<q, q.g> animatorListeners = new HashMap<>();
	private int normalColor = 0xffeeeeee; // 不显示时默认颜色
	private int animatingColor = 0xffE75946; // 显示时默认颜色

	public BallPulseView(Context context) {
		this(context, null);
	}

	public BallPulseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BallPulseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Requests a 50 dp square centred in a FrameLayout parent.
		int d = ClickUtil.dipToPx(context, DEFAULT_SIZE);
		setLayoutParams(new FrameLayout.LayoutParams(d, d, Gravity.CENTER));
		spacing = ClickUtil.dipToPx(context, 4); //间距
		paint = new Paint();
		// The paint stays white only until the first start or stop sets one of the two colours.
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
	}

	private void createAnimators() {
		animators = new ArrayList<>();
		int[] delays = new int[]{120, 240, 360};
		for (int i = 0; i < 3; i++) {
			// Circle i is paired with delays[i] and with a listener that writes scales[i]. The
			// index is copied into a final local because the anonymous listener cannot capture the
			// changing loop variable.
			final int index = i;
			q scaleAnim = q.e0(1, 0.3f, 1);
			scaleAnim.k(750);
			scaleAnim.t0(-1);
			scaleAnim.m(delays[i]);
			animatorListeners.put(scaleAnim, new q.g() {
				@Override
				public void onAnimationUpdate(q animation) {
					float value = (Float) animation.N();
					scales[index] = value;
					// postInvalidate is used rather than invalidate, so the redraw request is
					// valid on whichever thread delivers the update.
					postInvalidate();
				}
			});
			animators.add(scaleAnim);
		}
	}

	/**
	 * True when any of the three reports h() as true; callers first make sure animators is not
	 * null.
	 */
	private boolean isAnimating() {
		for (q animator : animators) {
			if (animator != null && animator.h()) {
				return true;

			}
		}
		return false;
	}

	@Override
	public void onReset() {
		stopAnimation();
	}

	@Override
	public void onPulling(float fraction, float maxHeadHeight) {
		startAnimation();
	}

	@Override
	public void onReleased(float fraction, float maxHeadHeight, float headHeight) {
		stopAnimation();
	}

	@Override
	public void onStartAnimator(float fraction, float maxHeadHeight, float headHeight) {
		stopAnimation();
	}

	public void startAnimation() {
		if (animators == null) {
			createAnimators();
		}
		if (animators == null) {
			return;
		}
		// Returning when any one is already running means repeated calls do not start them again.
		if (isAnimating()) {
			return;
		}
		for (int i = 0; i < animators.size(); i++) {
			q animator = animators.get(i);
			q.g updateListener = animatorListeners.get(animator);
			if (updateListener != null) {
				animator.F(updateListener);
			}
			animator.r();
		}

		// setIndicatorColor only changes the paint, so the new colour appears at the next redraw.
		setIndicatorColor(animatingColor);
	}

	public void stopAnimation() {
		if (animators != null) {
			for (q animator : animators) {
				// Only entries reporting h() are touched, and the normal colour is set even when
				// nothing has been created yet.
				if (animator != null && animator.h()) {
					animator.j0();
					animator.c();
				}
			}
		}
		setIndicatorColor(normalColor);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animators != null) {
			for (int i = 0; i < animators.size(); i++) {
				q animator = animators.get(i);
				animator.cancel();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius makes three diameters plus two gaps fill the shorter side. For example, a 150
		// px square with 12 px spacing gives radius (150 - 24) / 6 = 21 and a first centre at 75 -
		// 42 - 12 = 21. The centres are then 21, 75 and 129, so the circles span 0 to 150.
		float radius = (Math.min(getWidth(), getHeight()) - spacing * 2) / 6;
		float x = getWidth() / 2 - 2 * radius - spacing;
		float y = getHeight() / 2;
		for (int i = 0; i < 3; i++) {
			canvas.save();
			float translateX = x + radius * 2 * i + spacing * i;
			canvas.translate(translateX, y);
			// Translating first makes the scale shrink each circle about its own centre rather
			// than about the canvas origin.
			canvas.scale(scales[i], scales[i]);
			canvas.drawCircle(0, 0, radius, paint);
			canvas.restore();
		}
	}

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinish() {
        stopAnimation();
    }

    /**
     * Takes effect at the next startAnimation; setNormalColor likewise waits for the next stop.
     */
    public void setAnimatingColor(@ColorInt int color) {
		animatingColor = color;
	}

	public void setIndicatorColor(int color) {
		paint.setColor(color);
	}

	public void setNormalColor(@ColorInt int color) {
		this.normalColor = color;
	}
}
