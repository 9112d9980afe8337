package com.tormelin.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/** A price that rolls from the number shown to a new one, and says when it stopped. */
public class RollingTextView extends AppCompatTextView {

    /** Told when a roll reached its number. */
    public interface ScrollEndCallBack {
        default void onScrollEnd() {
        }
    }

    private ScrollEndCallBack scrollEndCallBack;
    private ValueAnimator animator;
    private float value;

    public RollingTextView(Context context) {
        super(context);
    }

    public RollingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEndCallBack(ScrollEndCallBack callBack) {
        scrollEndCallBack = callBack;
    }

    /** Shows the number with two decimals, rolling to it from the one shown when roll is set. */
    public void setNumber(float number, boolean roll) {
        if (animator != null) {
            animator.cancel();
        }
        if (!roll || number == value) {
            show(number);
            return;
        }
        animator = ValueAnimator.ofFloat(value, number);
        animator.setDuration(600);
        animator.addUpdateListener(a -> show((Float) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                show(number);
                if (scrollEndCallBack != null) {
                    scrollEndCallBack.onScrollEnd();
                }
            }
        });
        animator.start();
    }

    private void show(float number) {
        value = number;
        setText(String.format(Locale.US, "%.2f", number));
    }
}
