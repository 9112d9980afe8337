/*
 * Derives a scroll state (idle, dragging, settling) from touch events and scroll callbacks and
 * tells the listener on each change. A finger move sets dragging, lifting the finger turns a drag
 * into settling, and a scroll that happens with no finger down also counts as settling. Each lift
 * and each scroll callback reposts one idle check, so idle comes only after IDLE_DELAY ms with no
 * scroll callback and no finger down. The touching flag is shared by the touch handler, the scroll
 * callback and the idle check.
 */
package com.tormelin.zone.adapter.creator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * 可监听滚动状态（空闲/拖动/惯性滑动）的NestedScrollView，状态值与RecyclerView的SCROLL_STATE_*一致
 */
public class CustomNestedScrollView extends NestedScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** 两次滚动回调间隔超过此值即认为滚动已停止 */
    private static final long IDLE_DELAY = 100;

    private OnScrollStateChangedListener onScrollStateChangedListener;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean touching = false;

    /**
     * Runs on the view's handler; while a finger is down it does nothing, so a pause in the middle
     * of a drag keeps the dragging state.
     */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (!touching) {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    public CustomNestedScrollView(Context context) {
        super(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        this.onScrollStateChangedListener = listener;
    }

    public int getScrollState() {
        return scrollState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down alone changes no state; a tap without a move never reaches dragging.
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                setScrollState(SCROLL_STATE_DRAGGING);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Only a drag turns into settling; a tap that started from idle stays idle.
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    setScrollState(SCROLL_STATE_SETTLING);
                }
                // Removing before posting keeps a single pending check and restarts the 100 ms
                // window each time.
                removeCallbacks(idleCheck);
                postDelayed(idleCheck, IDLE_DELAY);
                break;
            default:
                break;
        }
        // The event still reaches NestedScrollView, so its own scrolling and fling keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A scroll with no finger down, such as a fling, counts as settling.
        if (!touching) {
            setScrollState(SCROLL_STATE_SETTLING);
        }
        removeCallbacks(idleCheck);
        postDelayed(idleCheck, IDLE_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending check so it cannot run after the view leaves the window.
        removeCallbacks(idleCheck);
        super.onDetachedFromWindow();
    }

    private void setScrollState(int state) {
        // Repeated moves give the listener one dragging call, not one per event.
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (onScrollStateChangedListener != null) {
            onScrollStateChangedListener.onScrollStateChanged(state);
        }
    }

    /**
     * 滚动状态变化回调
     */
    public interface OnScrollStateChangedListener {
        void onScrollStateChanged(int newState);
    }
}
