package com.tormelin.pay;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A pay bubble or guide shown over the screen, which sees the screen's key and touch events first
 * so it can close itself.
 */
public interface PayBubbleListener {

    /** @return true when the key was used by the bubble */
    boolean dispatchKeyEvent(KeyEvent event);

    /** @return true when the touch was used by the bubble */
    boolean dispatchTouchEvent(MotionEvent event);
}
