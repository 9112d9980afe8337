package com.tormelin.frame.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A {@link BaseWindow} shown as a popup over the top of its activity's content.
 *
 * @param <VH> holder of the content view's children
 */
public abstract class ViewWindow<VH extends ViewWindow.Holder> extends BaseWindow<VH> {

    /** Holds the children of the window's content view. */
    public interface Holder extends BaseWindow.ViewHolder {
    }

    private final PopupWindow popup;

    public ViewWindow(Context context, View view) {
        super(context, view);
        popup = new PopupWindow(getContentView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(canAutoDismiss());
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewWindow.this.onDismiss();
            }
        });
    }

    @Override
    public void show() {
        if (!popup.isShowing() && context instanceof Activity) {
            popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    }

    @Override
    public void dismiss() {
        popup.dismiss();
    }

    @Override
    public boolean isShowing() {
        return popup.isShowing();
    }
}
