/*
 * Stand-in of the card stack library's settings (the library is not served); the layout manager
 * holds them under the shortened name its callers use (c).
 */
package com.yuyakaido.android.cardstackview;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.List;

import cardstack.SwipeAnimationSetting;

/** How the stack is drawn and swiped. */
public class CardStackSetting {
    public StackFrom stackFrom = StackFrom.None;
    /** Cards drawn at once, the top one included. */
    public int visibleCount = 3;
    /** Offset (dp) and scale step between a card and the one under it. */
    public float translationInterval = 8f;
    public float scaleInterval = 0.95f;
    public float swipeThreshold = 0.3f;
    public float maxDegree = 20f;
    public List<Direction> direction = Direction.HORIZONTAL;
    public boolean isCanScrollHorizontal = true;
    public boolean isCanScrollVertical = true;
    public SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    public Interpolator interpolator = new LinearInterpolator();
    public SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();
}
