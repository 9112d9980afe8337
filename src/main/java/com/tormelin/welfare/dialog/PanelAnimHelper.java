package com.tormelin.welfare.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/** Draws attention to a panel's button: it pulses (grows a little and back) while the panel shows. */
public class PanelAnimHelper {
    /** Delay before the pulse starts, in milliseconds. */
    private final long startDelay;
    private ObjectAnimator animator;

    public PanelAnimHelper(long startDelay) {
        this.startDelay = startDelay;
    }

    public void startAnim(View view) {
        stopAnim(view);
        animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.06f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.06f));
        animator.setDuration(600);
        animator.setStartDelay(startDelay);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    public void stopAnim(View view) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
