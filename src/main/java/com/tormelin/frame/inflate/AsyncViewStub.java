package com.tormelin.frame.inflate;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A placeholder like {@link android.view.ViewStub} whose layout can be inflated later, either right
 * away with {@link #inflate()} or on a background thread with {@link #inflateAsync}. Unlike
 * ViewStub it keeps the size its layout params give it, so the space is held until the real
 * content replaces it. The replacement takes over the stub's layout params, its position in the
 * parent and, when set, the inflated id.
 * <p>
 * In XML the layout is given with {@code android:layout} and the id of the inflated view with
 * {@code android:inflatedId}, as for ViewStub.
 */
public class AsyncViewStub extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /** One worker is enough: inflations queue up in the order they were asked for. */
    private static final ExecutorService INFLATE_EXECUTOR = Executors.newSingleThreadExecutor();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** Called on the main thread once the layout has been inflated and put in place. */
    public interface OnInflateListener {
        void onInflate(AsyncViewStub stub, View inflated);
    }

    @LayoutRes
    private int layoutResource;

    private int inflatedId = NO_ID;

    private WeakReference<View> inflatedViewRef;

    private LayoutInflater inflater;

    private OnInflateListener inflateListener;

    /** Listeners waiting on an inflation that is running; null when none is running. */
    private List<OnInflateListener> pendingListeners;

    public AsyncViewStub(Context context) {
        this(context, 0);
    }

    public AsyncViewStub(Context context, @LayoutRes int layoutResource) {
        super(context);
        this.layoutResource = layoutResource;
        setWillNotDraw(true);
    }

    public AsyncViewStub(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncViewStub(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AsyncViewStub(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (attrs != null) {
            layoutResource = attrs.getAttributeResourceValue(ANDROID_NS, "layout", 0);
            inflatedId = attrs.getAttributeResourceValue(ANDROID_NS, "inflatedId", NO_ID);
        }
        setWillNotDraw(true);
    }

    @LayoutRes
    public int getLayoutResource() {
        return layoutResource;
    }

    public void setLayoutResource(@LayoutRes int layoutResource) {
        this.layoutResource = layoutResource;
    }

    public int getInflatedId() {
        return inflatedId;
    }

    /** The id given to the inflated view; NO_ID keeps the id from its layout. */
    public void setInflatedId(int inflatedId) {
        this.inflatedId = inflatedId;
    }

    public LayoutInflater getLayoutInflater() {
        return inflater;
    }

    /** The inflater to use instead of the one of the stub's context. */
    public void setLayoutInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setOnInflateListener(OnInflateListener inflateListener) {
        this.inflateListener = inflateListener;
    }

    /** The view that replaced this stub, or null while it has not been inflated. */
    @Nullable
    public View getInflatedView() {
        return inflatedViewRef == null ? null : inflatedViewRef.get();
    }

    public boolean isInflated() {
        return getInflatedView() != null;
    }

    /** True while an {@link #inflateAsync} call is still working. */
    public boolean isInflating() {
        return pendingListeners != null;
    }

    /**
     * Inflates the layout on the calling thread and replaces this stub with it. Calling it again
     * returns the view inflated the first time.
     */
    public View inflate() {
        View inflated = getInflatedView();
        if (inflated != null) {
            return inflated;
        }
        ViewGroup parent = requireParent();
        View view = obtainInflater().inflate(requireLayout(), parent, false);
        replaceSelfWith(parent, view);
        return view;
    }

    /**
     * Inflates the layout on a background thread and replaces this stub on the main thread, then
     * tells the listener (which may be null). A stub that is already inflated answers right away;
     * a call made while an inflation runs waits for that one instead of starting another.
     */
    public void inflateAsync(@Nullable OnInflateListener listener) {
        View inflated = getInflatedView();
        if (inflated != null) {
            if (listener != null) {
                listener.onInflate(this, inflated);
            }
            return;
        }
        if (pendingListeners != null) {
            if (listener != null) {
                pendingListeners.add(listener);
            }
            return;
        }
        pendingListeners = new ArrayList<>();
        if (listener != null) {
            pendingListeners.add(listener);
        }

        final ViewGroup parent = requireParent();
        final LayoutInflater layoutInflater = obtainInflater();
        final int layout = requireLayout();
        INFLATE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                View view = null;
                try {
                    view = layoutInflater.inflate(layout, parent, false);
                } catch (RuntimeException e) {
                    // Some views can only be built on the main thread; they are retried there.
                }
                final View result = view;
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        finishAsyncInflate(parent, layoutInflater, layout, result);
                    }
                });
            }
        });
    }

    private void finishAsyncInflate(ViewGroup parent, LayoutInflater layoutInflater, int layout, View view) {
        List<OnInflateListener> listeners = pendingListeners;
        pendingListeners = null;
        View inflated = getInflatedView();
        if (inflated == null) {
            if (view == null) {
                view = layoutInflater.inflate(layout, parent, false);
            }
            // The stub may have been moved or inflated synchronously in the meantime.
            ViewParent current = getParent();
            if (current instanceof ViewGroup) {
                replaceSelfWith((ViewGroup) current, view);
            }
            inflated = view;
        }
        if (listeners != null) {
            for (OnInflateListener l : listeners) {
                l.onInflate(this, inflated);
            }
        }
    }

    private void replaceSelfWith(ViewGroup parent, View view) {
        if (inflatedId != NO_ID) {
            view.setId(inflatedId);
        }
        int index = parent.indexOfChild(this);
        parent.removeViewInLayout(this);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            parent.addView(view, index, lp);
        } else {
            parent.addView(view, index);
        }
        inflatedViewRef = new WeakReference<>(view);
        if (inflateListener != null) {
            inflateListener.onInflate(this, view);
        }
    }

    private ViewGroup requireParent() {
        ViewParent parent = getParent();
        if (!(parent instanceof ViewGroup)) {
            throw new IllegalStateException("AsyncViewStub must have a non-null ViewGroup parent");
        }
        return (ViewGroup) parent;
    }

    private int requireLayout() {
        if (layoutResource == 0) {
            throw new IllegalArgumentException("AsyncViewStub must have a valid layoutResource");
        }
        return layoutResource;
    }

    @NonNull
    private LayoutInflater obtainInflater() {
        return inflater != null ? inflater : LayoutInflater.from(getContext());
    }

    /**
     * Once inflated, visibility goes to the inflated view, so code holding the stub still controls
     * the content.
     */
    @Override
    public void setVisibility(int visibility) {
        View inflated = getInflatedView();
        if (inflated != null) {
            inflated.setVisibility(visibility);
        } else {
            super.setVisibility(visibility);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sized by its layout params only, like android.widget.Space.
        setMeasuredDimension(getDefaultSize2(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize2(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    private static int getDefaultSize2(int size, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                return Math.min(size, specSize);
            case MeasureSpec.EXACTLY:
                return specSize;
            default:
                return size;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // A placeholder has nothing to draw.
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
    }
}
