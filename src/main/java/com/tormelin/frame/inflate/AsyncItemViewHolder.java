package com.tormelin.frame.inflate;

import android.content.Context;
import android.view.View;

import com.tormelin.zone.adapter.creator.ViewHolderEventAdapter;

/**
 * Holder of one item whose view is inflated from an {@link AsyncViewStub} when data first
 * arrives. Binding null data tells {@link #eventListener} and hides the view.
 *
 * @param <D> the item data
 */
public abstract class AsyncItemViewHolder<D> {

    public final AsyncViewStub viewStub;
    /** The inflated view, null before inflation and after {@link #release()}. */
    public View rootView;
    /** Told of clicks and of the data going away; may be null. */
    public ViewHolderEventAdapter<D, AsyncItemViewHolder<D>> eventListener;
    private D data;

    public AsyncItemViewHolder(AsyncViewStub viewStub) {
        this.viewStub = viewStub;
    }

    public D getData() {
        return data;
    }

    public Context getContext() {
        return rootView == null ? (viewStub == null ? null : viewStub.getContext()) : rootView.getContext();
    }

    /** Binds the data, inflating the stub first when needed. */
    public void bindData(D data) {
        this.data = data;
        if (data == null) {
            if (eventListener != null) {
                eventListener.onUnbind(this);
            }
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
            return;
        }
        if (rootView == null && viewStub != null) {
            rootView = viewStub.inflate();
        }
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            bindData(rootView, data);
        }
    }

    /** Fills the view with the data. */
    public abstract void bindData(View root, D data);

    /** Tells {@link #eventListener} of a click on the view. */
    protected void dispatchClick() {
        if (eventListener != null) {
            eventListener.onClick(this);
        }
    }

    /** Drops the view. */
    public void release() {
        rootView = null;
    }
}
