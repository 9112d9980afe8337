package com.tormelin.changdutab;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * The small tip bubble above a bottom tab. While shown it bobs up and down to draw the eye; hiding
 * stops the motion and puts the bubble back in place.
 */
public class TabTipView {

    private static final long BOB_DURATION = 600L;
    private static final float BOB_DISTANCE_DP = 3f;

    private final View tip;
    private ObjectAnimator animator;

    public TabTipView(View tip) {
        this.tip = tip;
    }

    public void show() {
        if (tip == null || animator != null) {
            return;
        }
        float distance = -BOB_DISTANCE_DP * tip.getResources().getDisplayMetrics().density;
        animator = ObjectAnimator.ofFloat(tip, View.TRANSLATION_Y, 0f, distance);
        animator.setDuration(BOB_DURATION);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void hide() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (tip != null) {
            tip.setTranslationY(0f);
        }
    }
}
