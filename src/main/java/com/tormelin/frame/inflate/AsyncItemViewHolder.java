package com.tormelin.frame.inflate;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tormelin.frame.ActivityUtils;
import com.tormelin.frame.activity.NightModeActivity;
import com.tormelin.zone.adapter.creator.ViewHolderEventAdapter;

/**
 * Holder of one item whose view is inflated from an {@link AsyncViewStub}: in the background
 * after {@link #init()}, or when valid data first arrives. Subclasses override the hooks they
 * need:
 * <ul>
 * <li>after inflation: {@link #initView}, {@link #onInflated}, {@link #onViewInflated},
 * {@link #bindViews};</li>
 * <li>whether data is shown at all: {@link #checkData}, {@link #shouldShow},
 * {@link #isAvailable}, {@link #isDataValid} (all must agree);</li>
 * <li>binding: {@link #bindData(View, Object)}, {@link #onBind}, {@link #onBindData};</li>
 * <li>visibility: {@link #onShow}, {@link #onVisible} and {@link #onExpose} when the view
 * appears, {@link #onHide} when it goes; {@link #onDestroy} on {@link #release()}.</li>
 * </ul>
 * Data that is not shown (null or rejected) hides the view and tells {@link #eventListener};
 * the listener also hears of clicks ({@link #dispatchClick()}) and of the view appearing.
 *
 * @param <D> the item data
 */
public abstract class AsyncItemViewHolder<D> {

    public final AsyncViewStub viewStub;
    /** The inflated view, null before inflation and after {@link #release()}. */
    public View rootView;
    /** Same view as {@link #rootView}, under the name item holders use. */
    public View itemView;
    /** Told of clicks, exposure and of the data going away; may be null. */
    public ViewHolderEventAdapter<D, AsyncItemViewHolder<D>> eventListener;
    protected D data;
    private boolean shown;
    private boolean inflating;
    private boolean inBind;

    /** {@link #bind} with no item hides the slot; otherwise it leaves the last item on screen. */
    public boolean hideWhenEmpty;
    /** A slot hidden by {@link #bind} keeps its space (INVISIBLE) instead of collapsing (GONE). */
    public boolean keepSpaceWhenHidden;

    public AsyncItemViewHolder(AsyncViewStub viewStub) {
        this.viewStub = viewStub;
    }

    /** Shows the item, inflating the slot first if needed; see {@link #hideWhenEmpty}. */
    public void bind(D data) {
        if (data != null) {
            bindData(data);
        } else if (hideWhenEmpty) {
            bindData(null);
            View slot = rootView != null ? rootView : viewStub;
            if (slot != null) {
                slot.setVisibility(keepSpaceWhenHidden ? View.INVISIBLE : View.GONE);
            }
        }
    }

    public D getData() {
        return data;
    }

    /** Same as {@link #getData()}. */
    public D getContent() {
        return data;
    }

    /** The inflated view, or null. */
    public View getItemView() {
        return rootView;
    }

    public Context getContext() {
        if (rootView != null) {
            return rootView.getContext();
        }
        return viewStub == null ? null : viewStub.getContext();
    }

    /** Same as {@link #bindData(Object)}. */
    public void setData(D data) {
        bindData(data);
    }

    /** Binds the data, inflating the stub first when needed; data not shown hides the view. */
    public void bindData(D data) {
        this.data = data;
        if (data == null || !checkData(data) || !shouldShow(data) || !isAvailable(data) || !isDataValid(data)
                || !hasRewards(data) || !isContentValid(data) || !hasTopContent(data)) {
            if (eventListener != null) {
                eventListener.onUnbind(this);
            }
            hide();
            return;
        }
        if (rootView == null && viewStub != null) {
            if (inflating) {
                return;
            }
            setRootView(viewStub.inflate());
        }
        if (rootView == null) {
            return;
        }
        bindData(rootView, data);
        onBind(rootView, data);
        onBindData(rootView, data);
        bindView(rootView, data);
        bindReward(rootView, data);
        showBubble(rootView, data);
        bindTask(rootView, data);
        refreshBackground();
        inBind = true;
        try {
            refreshView();
        } finally {
            inBind = false;
        }
        rootView.setVisibility(View.VISIBLE);
        if (!shown) {
            shown = true;
            onShow();
            onVisible();
            onShown();
            dispatchExpose();
        }
    }

    /**
     * Starts inflating the stub in the background, so the view is ready when data comes; data
     * bound meanwhile is shown once the view is there.
     */
    public void init() {
        if (rootView != null || inflating || viewStub == null) {
            return;
        }
        inflating = true;
        viewStub.inflateAsync(new AsyncViewStub.OnInflateListener() {
            @Override
            public void onInflate(AsyncViewStub stub, View inflated) {
                if (!inflating) {
                    return;
                }
                inflating = false;
                if (rootView == null) {
                    setRootView(inflated);
                }
                if (data != null) {
                    bindData(data);
                } else if (rootView != null) {
                    rootView.setVisibility(View.GONE);
                }
            }
        });
    }

    /** Same as {@link #init()}. */
    public void initialize() {
        init();
    }

    /** Same as {@link #init()}. */
    public void startInflate() {
        init();
    }

    /** The inflated view, or null. */
    public View getRoot() {
        return rootView;
    }

    /** The inflated view, or null. */
    public View getView() {
        return rootView;
    }

    /** Shows the view again with the data it holds. */
    public void reveal() {
        if (data != null) {
            bindData(data);
        }
    }

    /**
     * Checks the held data again (the hooks may answer differently now): the view is shown and
     * bound when it passes, hidden otherwise.
     */
    public void refreshVisibility() {
        bindData(data);
    }

    /** Tells {@link #eventListener} that the item is in view (for exposure reports). */
    public void expose() {
        dispatchExpose();
    }

    private void setRootView(View view) {
        rootView = view;
        itemView = view;
        if (view != null) {
            initView(view);
            onInflated(view);
            onViewInflated(view);
            bindViews(view);
        }
    }

    /** Hides the view; {@link #onHide()} runs when it was shown. */
    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        if (shown) {
            shown = false;
            onHide();
        }
    }

    /** Sets up the views of the inflated layout. */
    public void initView(View view) {
    }

    /** Same moment as {@link #initView}. */
    public void onInflated(View view) {
    }

    /** Same moment as {@link #initView}. */
    public void onViewInflated(View view) {
    }

    /** Same moment as {@link #initView}. */
    public void bindViews(View view) {
    }

    /** Whether the data is shown; true by default. */
    public boolean checkData(D data) {
        return true;
    }

    /** Whether the data is shown; true by default. */
    public boolean shouldShow(D data) {
        return true;
    }

    /** Whether the data is shown; true by default. */
    public boolean isAvailable(D data) {
        return true;
    }

    /** Whether the data is shown; true by default. */
    public boolean isDataValid(D data) {
        return true;
    }

    /** Whether the data is shown (a holder of rewards: there are rewards); true by default. */
    public boolean hasRewards(D data) {
        return true;
    }

    /** Whether the data is shown (its content is complete); true by default. */
    public boolean isContentValid(D data) {
        return true;
    }

    /** Whether the data is shown (a top area: it has content); true by default. */
    public boolean hasTopContent(D data) {
        return true;
    }

    /** Fills the view with the data. */
    public void bindData(View root, D data) {
    }

    /** Same moment as {@link #bindData(View, Object)}, for holders of rewards. */
    public void bindReward(View root, D data) {
    }

    /** Same moment as {@link #bindData(View, Object)}, for bubbles. */
    public void showBubble(View root, D data) {
    }

    /** Same moment as {@link #bindData(View, Object)}, for task items. */
    public void bindTask(View root, D data) {
    }

    /** Paints the background of the view for the current theme; runs after every bind. */
    public void refreshBackground() {
    }

    /** Same moment as {@link #bindData(View, Object)}. */
    public void onBind(View root, D data) {
    }

    /** Same moment as {@link #bindData(View, Object)}. */
    public void onBindData(View root, D data) {
    }

    /** Same moment as {@link #bindData(View, Object)}, after the other bind hooks. */
    public void bindView(View root, D data) {
    }

    /**
     * Brings the view up to date with the held data and the theme. Runs after every bind; when
     * called from outside, by default it checks the data again like {@link #refreshVisibility()}.
     */
    public void refreshView() {
        if (!inBind) {
            refreshVisibility();
        }
    }

    /** True while the holder has no data. */
    public boolean isEmpty() {
        return data == null;
    }

    /** The activity the view sits in, or null. */
    public Activity getActivity() {
        Context context = getContext();
        return context == null ? null : ActivityUtils.getActivity(context);
    }

    /** Whether the screen shows its night theme; screens without one are always in day mode. */
    public boolean isNightMode() {
        Activity activity = getActivity();
        return activity instanceof NightModeActivity && ((NightModeActivity) activity).isNightMode();
    }

    /** The view has appeared. */
    public void onShow() {
    }

    /** Same moment as {@link #onShow()}. */
    public void onVisible() {
    }

    /** Same moment as {@link #onShow()}. */
    public void onShown() {
    }

    /** The item came into view (for exposure reports). */
    public void onExpose() {
    }

    /** The layout around the item changed; subclasses fit their view again. */
    public void onLayoutChanged() {
    }

    /** The view has been hidden. */
    public void onHide() {
    }

    /** The page showing the holder stopped: work that runs while it is seen stops too. */
    public void onStop() {
    }

    /** The holder is being released. */
    public void onDestroy() {
    }

    /** Same moment as {@link #onDestroy()}. */
    public void onRelease() {
    }

    /** Tells {@link #eventListener} of a click on the view. */
    protected void dispatchClick() {
        if (eventListener != null) {
            eventListener.onClick(this);
            eventListener.onItemClick(this);
            eventListener.onClicked(this);
        }
    }

    /** Tells {@link #onExpose()} and {@link #eventListener} that the item came into view. */
    protected void dispatchExpose() {
        onExpose();
        if (eventListener != null) {
            eventListener.onItemExpose(this);
            eventListener.onExposed(this);
        }
    }

    /** Drops the view after {@link #onDestroy()}. */
    public void release() {
        onDestroy();
        onRelease();
        inflating = false;
        resetView();
    }

    /** Drops the view without the release hooks. */
    public void resetView() {
        rootView = null;
        itemView = null;
        shown = false;
    }
}
