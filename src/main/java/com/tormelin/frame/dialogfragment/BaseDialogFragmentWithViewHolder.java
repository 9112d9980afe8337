package com.tormelin.frame.dialogfragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import viewholder.BindableViewHolder;

/**
 * A dialog whose content is a {@link BindableViewHolder}: the holder names the layout, sets up
 * and fills its views, and is told when the dialog shows. The caller sets {@link #viewHolder}
 * before showing the dialog. A holder without a close listener closes the dialog when the user
 * closes it.
 *
 * @param <D>  the holder's data
 * @param <VH> the holder
 */
public abstract class BaseDialogFragmentWithViewHolder<D, VH extends BindableViewHolder<D>> extends BaseDialogFragment {

    public VH viewHolder;

    /** Whether the dialog fills the window. */
    public boolean fullScreen;

    /** Whether the dialog hides the status and navigation bars while it shows. */
    public boolean immersive;

    private boolean shown;

    @Override
    public int getLayoutId() {
        return viewHolder.getLayoutId();
    }

    /** A dialog recreated without its holder has nothing to show and closes. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (viewHolder == null) {
            dismissAllowingStateLoss();
            return null;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        if (viewHolder.closeListener == null) {
            viewHolder.closeListener = new BindableViewHolder.OnCloseListener() {
                @Override
                public void onClose() {
                    BaseDialogFragmentWithViewHolder.this.onClose();
                }
            };
        }
        viewHolder.dismissAction = this::dismissAllowingStateLoss;
        viewHolder.attach(view);
        onViewReady();
    }

    /** Such a dialog wraps its content unless it is set full screen. */
    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    /** The user closed the holder's view: the dialog closes. */
    public void onClose() {
        dismissAllowingStateLoss();
    }

    /** The tag the dialog is shown under. */
    public String getDialogTag() {
        return getTag();
    }

    /** Darkening of the screen behind the dialog, 0 (none) to 1. */
    public float getDimAmount() {
        return dimAmount;
    }

    /** Whether the dialog fades in and out. */
    public boolean showAnimation() {
        return false;
    }

    /** Whether a touch outside the dialog closes it. */
    public boolean canceledOnTouchOutside() {
        return cancelOnTouchOutside;
    }

    @Override
    public void onStart() {
        cancelOnTouchOutside = canceledOnTouchOutside();
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(getDimAmount());
            if (immersive) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            if (showAnimation()) {
                window.setWindowAnimations(android.R.style.Animation_Dialog);
            }
        }
        if (!shown && viewHolder != null) {
            shown = true;
            viewHolder.onShow();
        }
    }

    /** Darkening of the screen behind the dialog, set by the dialog's maker. */
    private float dimAmount = 0.5f;

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    /** The holder's views are set up. */
    public void onViewReady() {
    }
}
