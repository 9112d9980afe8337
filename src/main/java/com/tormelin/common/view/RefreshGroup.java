/*
 * Moves the first child down with translationY while the user drags downward and that child cannot
 * scroll further up. onInterceptTouchEvent takes over the gesture once a downward move passes the
 * touch slop, and onTouchEvent then turns finger movement into offset. Releasing at or past the
 * threshold sets refreshing, holds the content at the threshold and calls onRefresh. Otherwise the
 * content snaps back to 0. Pulling needs both enableRefresh and a mode of MODE_HEADER or
 * MODE_BOTH. It stays off while refreshing, until completeRefresh clears the flag. Every change of
 * offset is reported through onScrollChanged.
 */
package com.tormelin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 下拉刷新容器：内容视图在顶部继续下拉时整体下移，松手超过阈值即触发刷新
 */
public class RefreshGroup extends FrameLayout {

    /** 不可刷新 */
    public static final int MODE_NONE = 0;
    /** 仅顶部下拉刷新 */
    public static final int MODE_HEADER = 1;
    /** 仅底部上拉 */
    public static final int MODE_FOOTER = 2;
    /** 顶部、底部均可 */
    public static final int MODE_BOTH = 3;

    /**
     * The content moves half as far as the finger: a 100 px drag gives a 50 px offset.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int REFRESH_THRESHOLD_DP = 60;

    private int mode = MODE_NONE;
    private boolean refreshEnabled = false;
    /**
     * While true, canPullDown is false, so touches go to normal FrameLayout handling until
     * completeRefresh.
     */
    private boolean refreshing = false;
    private OnRefreshListener onHeaderViewRefreshListener;

    private final int touchSlop;
    private final int refreshThreshold;
    private float downY;
    private float lastY;
    private boolean dragging = false;
    /**
     * The current downward translation of the first child, in pixels; never negative.
     */
    private int offset = 0;

    public RefreshGroup(Context context) {
        this(context, null);
    }

    public RefreshGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels, truncated: 120 px at density 2.
        refreshThreshold = (int) (REFRESH_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void enableRefresh() {
        refreshEnabled = true;
    }

    public void disableRefresh() {
        refreshEnabled = false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setOnHeaderViewRefreshListener(OnRefreshListener listener) {
        this.onHeaderViewRefreshListener = listener;
    }

    /**
     * 刷新结束，内容回到原位
     */
    public void completeRefresh() {
        refreshing = false;
        resetView();
    }

    /**
     * 取消拖动并把内容视图放回原位
     */
    public void resetView() {
        dragging = false;
        // Going through setOffset also tells the listener the offset is back at 0, unless it
        // already was 0.
        setOffset(0);
    }

    private boolean canPullDown() {
        return refreshEnabled && !refreshing
                && (mode == MODE_HEADER || mode == MODE_BOTH);
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean contentAtTop() {
        View content = getContentView();
        // canScrollVertically(-1) is false when the view cannot scroll up any further; having no
        // child counts as being at the top.
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPullDown()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Only a downward move past the slop, measured from the down point, starts a drag;
                // moving upward never does.
                if (dy > touchSlop && contentAtTop()) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child, which receives
        // ACTION_CANCEL, and the later events come to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPullDown()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Claiming DOWN makes later MOVE and UP events reach this view when no child
                // consumed the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // Repeats the start check for gestures that reach here without passing through
                // interception.
                if (!dragging && y - downY > touchSlop && contentAtTop()) {
                    dragging = true;
                    lastY = y;
                }
                if (dragging) {
                    // Offset grows step by step from the last Y: from 40 with a 30 px move it
                    // becomes 40 + 15 = 55; max(0, …) stops it at the original position when the
                    // finger goes back up.
                    setOffset(Math.max(0, offset + (int) ((y - lastY) * DRAG_RATE)));
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // With a 120 px threshold, releasing at 130 holds the content at 120 and calls
                    // onRefresh, while releasing at 100 snaps it back to 0.
                    if (offset >= refreshThreshold) {
                        refreshing = true;
                        setOffset(refreshThreshold);
                        if (onHeaderViewRefreshListener != null) {
                            onHeaderViewRefreshListener.onRefresh();
                        }
                    } else {
                        setOffset(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void setOffset(int newOffset) {
        // Unchanged values are skipped, so the listener is called only for real moves.
        if (newOffset == offset) {
            return;
        }
        offset = newOffset;
        View content = getContentView();
        if (content != null) {
            // Translation moves the child without a new layout, so its size and scroll state stay
            // the same.
            content.setTranslationY(offset);
        }
        if (onHeaderViewRefreshListener != null) {
            onHeaderViewRefreshListener.onScrollChanged(offset);
        }
    }

    /**
     * 刷新回调
     */
    public interface OnRefreshListener {
        /** 下拉松手超过阈值时触发 */
        void onRefresh();

        /** 下拉偏移变化，y为当前偏移像素 */
        void onScrollChanged(int y);
    }
}
