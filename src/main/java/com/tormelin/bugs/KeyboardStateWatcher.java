package com.tormelin.bugs;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Tells the listener when the soft keyboard opens over the activity (the visible part shrinks by a quarter). */
public class KeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface Listener {
        /** The keyboard opened (a smiley panel gives way to it). */
        void onSmileyRequested();
    }

    private final View root;
    private Listener listener;
    private boolean open;

    public KeyboardStateWatcher(Activity activity) {
        root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        boolean nowOpen = root.getHeight() - visible.height() > root.getHeight() / 4;
        if (nowOpen && !open && listener != null) {
            listener.onSmileyRequested();
        }
        open = nowOpen;
    }

    public void release() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }
}
