package com.tormelin.frame.window;

import android.content.Context;
import android.view.View;

/**
 * Base of the app's floating windows: builds a content view, binds it to a view holder and
 * shows it; subclasses decide how the window is put on screen.
 *
 * @param <VH> holder of the content view's children
 */
public abstract class BaseWindow<VH extends BaseWindow.ViewHolder> {

    /**
     * Holds the children of a window's content view.
     */
    public interface ViewHolder {
        void bind(View v);
    }

    protected final Context context;
    private final View contentView;
    private final VH viewHolder;

    /**
     * @param view the content view, or null to have {@link #createContentView(Context)} build it
     */
    public BaseWindow(Context context, View view) {
        this.context = context;
        this.contentView = view != null ? view : createContentView(context);
        this.viewHolder = createViewHolder();
        if (viewHolder != null && contentView != null) {
            viewHolder.bind(contentView);
        }
    }

    public BaseWindow(Context context) {
        this(context, null);
    }

    /** Builds the content view when none was given. */
    public abstract View createContentView(Context context);

    /** Creates the holder bound to the content view. */
    public abstract VH createViewHolder();

    /** Whether a tap outside or the back key closes the window. */
    public boolean canAutoDismiss() {
        return true;
    }

    public Context getContext() {
        return context;
    }

    public View getContentView() {
        return contentView;
    }

    public VH getViewHolder() {
        return viewHolder;
    }

    public abstract void show();

    public abstract void dismiss();

    public abstract boolean isShowing();

    /** Called once the window has closed. */
    public void onDismiss() {
    }
}
