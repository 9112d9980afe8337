package com.tormelin.widgets;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches whether a panel view is on screen and tells its listener each time that changes. The
 * watch runs while the view is attached to a window and stops when it is detached.
 */
public class PanelVisibilityWatcher implements ViewTreeObserver.OnGlobalLayoutListener,
        ViewTreeObserver.OnScrollChangedListener, View.OnAttachStateChangeListener {

    /** Told when the panel comes on screen or leaves it. */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public final View view;
    public final VisibilityListener listener;
    private final Rect rect = new Rect();
    private Boolean lastVisible;

    public PanelVisibilityWatcher(View view, VisibilityListener listener) {
        this.view = view;
        this.listener = listener;
        view.addOnAttachStateChangeListener(this);
        if (view.isAttachedToWindow()) {
            onViewAttachedToWindow(view);
        }
    }

    public boolean isVisible() {
        return view.isShown() && view.getGlobalVisibleRect(rect);
    }

    private void check() {
        boolean visible = isVisible();
        if (lastVisible == null || lastVisible != visible) {
            lastVisible = visible;
            if (listener != null) {
                listener.onVisibilityChanged(visible);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        check();
    }

    @Override
    public void onScrollChanged() {
        check();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        ViewTreeObserver observer = v.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(this);
        observer.addOnScrollChangedListener(this);
        check();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        ViewTreeObserver observer = v.getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(this);
        observer.removeOnScrollChangedListener(this);
        if (Boolean.TRUE.equals(lastVisible)) {
            lastVisible = false;
            if (listener != null) {
                listener.onVisibilityChanged(false);
            }
        }
    }
}
