package com.tormelin.frame.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;


/**
 * A dialog fragment built from one layout: subclasses name the layout and set up its views in
 * {@link #initView(View)}. A full-screen dialog fills the window; another one takes
 * {@link #widthRatio} of the screen width when set.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** Told when the dialog has been dismissed. */
    public interface DismissListener {
        void onDismiss(BaseDialogFragment fragment);
    }

    /** Told when the dialog is dismissed; may be null. */
    public DismissListener dismissListener;

    /** Width of the dialog as a part of the screen width (e.g. 0.8); 0 keeps the layout's width. */
    public float widthRatio;

    /** Whether the screen stays on while the dialog shows. */
    public boolean keepScreenOn;

    /** Whether a touch outside the dialog closes it. */
    public boolean cancelOnTouchOutside = true;

    /** Whether the dialog fades in and out. */
    public boolean animated = true;

    /** Layout of the dialog. */
    public abstract int getLayoutId();

    /** Sets up the views of the inflated layout. */
    public abstract void initView(View view);

    /** Whether the dialog fills the window; true unless a subclass says otherwise. */
    public boolean isFullScreen() {
        return true;
    }

    public void setShowAnimation(boolean show) {
        animated = show;
    }

    /** Whether a dialog that does not fill the window spans the screen width. */
    protected boolean isFullWidth() {
        return false;
    }

    public void setCancelableOnTouch(boolean cancelable) {
        cancelOnTouchOutside = cancelable;
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    /** Shows the dialog unless the manager has already saved its state. */
    public static void showDialog(FragmentManager manager, DialogFragment dialog, String tag) {
        if (manager == null || dialog == null || manager.isStateSaved()) {
            return;
        }
        dialog.show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        }
        if (window == null) {
            return;
        }
        if (isFullScreen()) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (isFullWidth()) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (widthRatio > 0) {
            int width = (int) (getResources().getDisplayMetrics().widthPixels * widthRatio);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!animated) {
            window.setWindowAnimations(0);
        }
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }
}
