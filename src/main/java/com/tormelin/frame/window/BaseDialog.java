/*
 * Wraps the content view built by BaseWindow in a Dialog with no title and a transparent window
 * background. The show and dismiss methods check isShowing first, so calling either twice does
 * nothing the second time. Every way the dialog closes ends in the base class's onDismiss.
 */
package com.tormelin.frame.window;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * A {@link BaseWindow} shown as a dialog without title over a transparent background.
 *
 * @param <VH> holder of the content view's children
 */
public abstract class BaseDialog<VH extends BaseWindow.ViewHolder> extends BaseWindow<VH> {

    private final Dialog dialog;

    public BaseDialog(Context context, View view) {
        super(context, view);
        dialog = new Dialog(context);
        // Must run before setContentView, since a window feature can only be requested before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = getContentView();
        if (content != null) {
            dialog.setContentView(content);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // canAutoDismiss runs inside the constructor, so an override that reads subclass fields
        // sees their default values.
        boolean auto = canAutoDismiss();
        dialog.setCancelable(auto);
        dialog.setCanceledOnTouchOutside(auto);
        // This fires for the back key, for an outside tap and for a dismiss call alike.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                BaseDialog.this.onDismiss();
            }
        });
    }

    public BaseDialog(Context context) {
        this(context, null);
    }

    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return dialog.isShowing();
    }
}
