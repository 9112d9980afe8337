/*
 * Listens for layout passes of the activity's first content child. Each time the window's visible
 * height changes, it sets that child's height to the visible height if it is under three quarters
 * of the root view. Otherwise the height goes back to MATCH_PARENT. Call clear when the activity
 * is done so the listener is removed.
 */
package com.tormelin.bugs;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Full-screen windows don't resize for the soft keyboard: this keeps the content's height to the
 * visible part of the window, so the input panel stays above the keyboard.
 */
public class AndroidBug5497Workaround implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View content;
    private int lastHeight;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static AndroidBug5497Workaround assistActivity(Activity activity) {
        return new AndroidBug5497Workaround(activity);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int height = visible.bottom - visible.top;
        // Only a new, positive height is applied; this way the pass started by requestLayout stops
        // here. For example, with a 2000 px root, a visible height of 1200 is below 1500 and
        // becomes the height. A visible height of 1900 restores MATCH_PARENT.
        if (height > 0 && height != lastHeight) {
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            lp.height = height < content.getRootView().getHeight() * 3 / 4 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
            content.requestLayout();
            lastHeight = height;
        }
    }

    public void clear() {
        content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
