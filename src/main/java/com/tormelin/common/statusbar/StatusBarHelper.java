package com.tormelin.common.statusbar;

import android.animation.ValueAnimator;

/**
 * Screen-level display state that views consult before they animate.
 */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    /** True while the system has animations turned off (animator duration scale 0). */
    public static boolean isAnimationSuppressed() {
        return !ValueAnimator.areAnimatorsEnabled();
    }
}
