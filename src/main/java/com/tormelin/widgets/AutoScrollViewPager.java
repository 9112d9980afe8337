package com.tormelin.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager that moves on to the next page by itself every scroll interval while auto scroll is on.
 */
public class AutoScrollViewPager extends ViewPager {
    private int scrollInterval = 3000;
    private int scrollVelocity;
    private boolean autoScroll;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (autoScroll && getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            if (autoScroll) {
                postDelayed(this, scrollInterval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollInterval(int millis) {
        scrollInterval = millis;
    }

    /** How fast a page moves; kept for the pager's callers (the default page animation is used). */
    public void setScrollVelocity(int velocity) {
        scrollVelocity = velocity;
    }

    public void setAutoScroll(boolean on) {
        autoScroll = on;
        removeCallbacks(next);
        if (on) {
            postDelayed(next, scrollInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(next);
        if (autoScroll) {
            postDelayed(next, scrollInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
