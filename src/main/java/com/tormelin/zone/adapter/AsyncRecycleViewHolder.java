/*
 * Holder whose item view is a FrameLayout wrapping an AsyncViewStub with id R.id.content, so the
 * real layout can be inflated later. The main constructor builds that wrapper, lets subclasses
 * adjust the root in onViewCreated, then finds the stub and passes it to createBinding to get the
 * content holder. Exposure and stop events are forwarded to that content holder. The static
 * helpers build the same wrapper with different size options.
 */
package com.tormelin.zone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import app.adtracking.Stoppable;
import com.tormelin.frame.R;
import com.tormelin.frame.inflate.AsyncItemViewHolder;
import com.tormelin.frame.inflate.AsyncViewStub;
import exposure.Exposable;

/**
 * 支持延时加载布局的 RecyclerView ViewHolder
 *
 * @param <D> 数据类型
 */
public abstract class AsyncRecycleViewHolder<D, H extends AsyncItemViewHolder<?>> extends AbsRecycleViewHolder<D>
        implements Exposable, Stoppable {

    public
    @NonNull
    H contentHolder;

    public static View createStubViewWithHeight(Context context, @LayoutRes int layout, int height) {
        return createStubLayout(context, layout, 0, height, false);
    }

    public static View createStubLayout(Context context, @LayoutRes int layout,
                                        int width, int height,
                                        boolean matchParent) {
        FrameLayout rootView = new FrameLayout(context);
        AsyncViewStub stubView = new AsyncViewStub(context, layout);
        stubView.setId(R.id.content);
        rootView.addView(stubView);
        ViewGroup.LayoutParams lp = stubView.getLayoutParams();
        // Zero leaves a dimension as the stub has it after addView; any other value, WRAP_CONTENT
        // included, overrides it.
        if (height != 0) {
            lp.height = height;
        }
        if (width != 0) {
            lp.width = width;
        }

        // The root always matches its parent's width; matchParent chooses only its height.
        int h = matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        return rootView;
    }

    /** Same as {@link #createStubLayout}: the stub R.id.content in a FrameLayout. */
    public static View createAsyncViewStubContainer(Context context, @LayoutRes int layout, int width, int height,
                                                    boolean matchParent) {
        return createStubLayout(context, layout, width, height, matchParent);
    }

    public static View createStubLayoutByHeight(Context context, @LayoutRes int layout, int height, boolean matchParent) {
        return createStubLayout(context, layout, 0, height, matchParent);
    }

    public static void setClipFlags(View v, boolean clipToPadding, boolean clipChildren) {
        if (!(v instanceof ViewGroup)) {
            return;
        }
        ViewGroup vg = (ViewGroup) v;
        vg.setClipToPadding(clipToPadding);
        vg.setClipChildren(clipChildren);
    }

    public static View createWrappedStubView(Context context, @LayoutRes int layout) {
        // WRAP_CONTENT is nonzero, so the stub's height is set to wrap explicitly.
        return createStubLayout(context, layout, 0, ViewGroup.LayoutParams.WRAP_CONTENT, false);
    }

    public AsyncRecycleViewHolder(Context context, @LayoutRes int layout, int height) {
        this(context, layout, 0, height, false);
    }

    public AsyncRecycleViewHolder(Context context, @LayoutRes int layout, int height, boolean matchParent) {
        this(context, layout, 0, height, matchParent);
    }

    public AsyncRecycleViewHolder(Context context, @LayoutRes int layout, int width, int height) {
        this(context, layout, width, height, false);
    }

    public AsyncRecycleViewHolder(Context context, @LayoutRes int layout, int width, int height, boolean matchParent) {
        super(createStubLayout(context, layout, width, height, matchParent), 0);
        // Runs inside the constructor before contentHolder is assigned and before subclass field
        // initializers run, so overrides must not rely on either.
        onViewCreated((ViewGroup) itemView);

        AsyncViewStub stubView = (AsyncViewStub) findViewById(R.id.content);
        // createBinding is also called during construction, so it must work without subclass
        // fields being initialized.
        contentHolder = createBinding(stubView);
    }

    public AsyncRecycleViewHolder(Context context, @LayoutRes int layout) {
        this(context, layout, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public abstract H createBinding(AsyncViewStub asyncView);

    public void onViewCreated(@NonNull ViewGroup parent) {

    }

    @Override
    @CallSuper
    public void expose() {
        // Subclasses overriding this must call super, or the content holder never receives the
        // event.
        contentHolder.expose();
    }

    @Override
    @CallSuper
    public void onStop() {
        contentHolder.onStop();
    }
}
