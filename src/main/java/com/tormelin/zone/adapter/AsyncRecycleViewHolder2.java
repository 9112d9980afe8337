package com.tormelin.zone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.tormelin.frame.R;
import com.tormelin.frame.inflate.AsyncViewStub;

import viewholder.ViewHolderBase;

/**
 * RecyclerView holder whose item layout is inflated off the main thread. The inflated view and
 * the bound data go to a {@link ViewHolderBase}; a tap on the item is passed to its onDataClick.
 *
 * @param <D> item data type
 * @param <H> holder of the item views
 */
public class AsyncRecycleViewHolder2<D, H extends ViewHolderBase<D>> extends AbsRecycleViewHolder<D> {

    private static final float PRESSED_ALPHA = 0.7f;
    private static final float PRESSED_SCALE = 0.95f;

    @NonNull
    public final H contentHolder;
    private boolean pressAlpha = true;
    private boolean pressScale = true;

    /**
     * Width and height are those of the stub (0 keeps its own); matchParent makes the item fill
     * its parent's height.
     */
    public AsyncRecycleViewHolder2(Context context, @LayoutRes int layout, int width, int height,
                                   boolean matchParent, @NonNull H holder) {
        super(createStubLayout(context, layout, width, height, matchParent), 0);
        contentHolder = holder;
        AsyncViewStub stub = (AsyncViewStub) findViewById(R.id.content);
        stub.inflateAsync(new AsyncViewStub.OnInflateListener() {
            @Override
            public void onInflate(AsyncViewStub stubView, View inflated) {
                contentHolder.attach(inflated);
            }
        });
        installTouch();
    }

    /**
     * Wraps a stub of the layout (id R.id.content) in a FrameLayout that fills the parent's width.
     * A width or height of 0 keeps the stub's own; matchParent makes the root fill the height too.
     */
    private static View createStubLayout(Context context, @LayoutRes int layout, int width, int height,
                                         boolean matchParent) {
        FrameLayout rootView = new FrameLayout(context);
        AsyncViewStub stubView = new AsyncViewStub(context, layout);
        stubView.setId(R.id.content);
        rootView.addView(stubView);
        ViewGroup.LayoutParams lp = stubView.getLayoutParams();
        if (height != 0) {
            lp.height = height;
        }
        if (width != 0) {
            lp.width = width;
        }
        int h = matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        return rootView;
    }

    /** Sets whether a pressed item is dimmed and whether it shrinks slightly. */
    public void setClickEffect(boolean alpha, boolean scale) {
        pressAlpha = alpha;
        pressScale = scale;
    }

    @Override
    public void bindData(D item, int position) {
        contentHolder.bind(item, position);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void installTouch() {
        // A touch listener is used because the adapter sets its own click listener on the item
        // view at every bind; returning false lets that click run as well.
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        showPressed(v, true);
                        break;
                    case MotionEvent.ACTION_UP:
                        showPressed(v, false);
                        if (event.getX() >= 0 && event.getX() <= v.getWidth()
                                && event.getY() >= 0 && event.getY() <= v.getHeight()) {
                            contentHolder.onDataClick();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        showPressed(v, false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void showPressed(View v, boolean pressed) {
        if (pressAlpha) {
            v.setAlpha(pressed ? PRESSED_ALPHA : 1f);
        }
        if (pressScale) {
            v.setScaleX(pressed ? PRESSED_SCALE : 1f);
            v.setScaleY(pressed ? PRESSED_SCALE : 1f);
        }
    }
}
