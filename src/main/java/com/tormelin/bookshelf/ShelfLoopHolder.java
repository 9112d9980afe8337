package com.tormelin.bookshelf;

import android.view.View;
import android.view.ViewStub;

import util.ThreadUtils;

/**
 * Holder of a part of a screen that sits in a ViewStub: the stub is inflated the first time
 * data is set, and the views are bound again whenever new data arrives.
 *
 * @param <D> data shown by the holder
 */
public abstract class ShelfLoopHolder<D> {

    public final ViewStub viewStub;
    /** The inflated view, null until the first {@link #setData}. */
    public View rootView;
    /** Same view as {@link #rootView}, under the name the panels use. */
    public View contentView;
    public D data;

    public ShelfLoopHolder(ViewStub viewStub) {
        this.viewStub = viewStub;
    }

    /** Finds the views of the inflated layout; by default the same as {@link #bindViews}. */
    public void initViews(View view) {
        bindViews(view);
    }

    /** Finds the child views and sets their listeners, once after inflation. */
    public void bindViews(View view) {
    }

    /** Shows data in the views. */
    public abstract void bindData(View view, D data);

    /** Colours and drawables for the current day or night mode; called by {@link #updateTheme}. */
    public void applyTheme() {
    }

    /** Called once right after inflation and {@link #initViews}. */
    public void onInit() {
    }

    /** Called after every bind of new data. */
    public void onUpdate() {
    }

    /** Called when the host screen comes back to the front. */
    public void onResume() {
    }

    /** Called when the host screen lets go of this holder. */
    public void onDetach() {
    }

    public D getData() {
        return data;
    }

    /**
     * Shows data: inflates the stub when needed, makes the view visible and binds it. Null data
     * hides the view.
     */
    public void setData(D data) {
        this.data = data;
        if (data == null) {
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
            return;
        }
        if (!inflate()) {
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        bindData(rootView, data);
        onUpdate();
    }

    /** Binds the current data again, when there is a view and data. */
    public void refreshView() {
        if (rootView != null && data != null) {
            bindData(rootView, data);
        }
    }

    /** Applies the current theme to the view, when it has been inflated. */
    public void updateTheme() {
        if (rootView != null) {
            applyTheme();
        }
    }

    /** A child of the inflated view, null before inflation. */
    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /** True when the view exists and it and all its parents are visible. */
    public boolean isVisible() {
        return rootView != null && rootView.isShown();
    }

    /** Runs the task on the main thread, at once when already on it. */
    public void runOnUi(Runnable task) {
        ThreadUtils.runOnUi(task);
    }

    private boolean inflate() {
        if (rootView != null) {
            return true;
        }
        if (viewStub == null) {
            return false;
        }
        rootView = viewStub.inflate();
        contentView = rootView;
        initViews(rootView);
        onInit();
        return true;
    }
}
