package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tormelin.bookread.text.textpanel.PagebitmapAttachView;
import com.tormelin.bookread.text.textpanel.TextPage;
import com.tormelin.favorite.data.BookNoteBean;
import com.tormelin.setting.ReadSettings;

import exposure.Exposable;
import theme.ReadTheme;

/**
 * A block of the page shown by a real view (pay info, praise button, advert) instead of being
 * drawn into the page bitmap. The view is created when the page is attached to its view group,
 * placed at the element's top, and kept for reuse until {@link #recycleView()}.
 */
public abstract class ChapterFloatingView<V extends View> extends ReadLine {
    public V contentView;
    public ReadTheme.ColorScheme colorScheme;
    /** Height used before the view exists to be measured. */
    public float viewHeight;
    /** Whether the view has been bound since it was made. */
    private boolean bound;

    protected ChapterFloatingView() {
    }

    /** A copy for another page: same text, positions, height and colours; no view. */
    public ChapterFloatingView(ChapterFloatingView cloneFrom) {
        this.text = cloneFrom.text;
        this.startPosition = cloneFrom.startPosition;
        this.endPosition = cloneFrom.endPosition;
        this.viewHeight = cloneFrom.viewHeight;
        this.colorScheme = cloneFrom.colorScheme;
    }

    /**
     * A block of the chapter text msgBuffer whose view is made now and measured at the page's
     * width; it is bound when it is first attached to a page.
     */
    public ChapterFloatingView(Context context, StringBuffer msgBuffer, int width, ReadTheme.ColorScheme colorScheme) {
        this.text = msgBuffer == null ? "" : msgBuffer.toString();
        this.colorScheme = colorScheme;
        contentView = createView(context);
        contentView.setLayoutParams(newLayoutParams());
        contentView.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        viewHeight = contentView.getMeasuredHeight();
    }

    /**
     * Where the block ends when put topMargin down the page: its bottom, kept inside realBottom
     * when keepInside.
     */
    public float computeBottom(float topMargin, float bottomMargin, int realBottom, boolean keepInside) {
        float bottom = topMargin + viewHeight;
        return keepInside ? Math.min(bottom, realBottom) : bottom;
    }

    /** The block's bottom on a page whose text ends at realBottom. */
    public float measureHeight(float topMargin, float bottomMargin, int realBottom) {
        return computeBottom(topMargin, bottomMargin, realBottom, false);
    }

    public abstract V createView(Context context);

    public abstract void bindView(V view);

    /** Called when the view has been put into the page's view group. */
    public void onAttachToGroup(ViewGroup group) {
    }

    /** Called when the colours of the page changed while the view exists. */
    public void onThemeChanged() {
    }

    public boolean isDayMode() {
        return ReadSettings.getInstance().isDayMode();
    }

    public void setColorScheme(ReadTheme.ColorScheme colorScheme) {
        this.colorScheme = colorScheme;
        if (contentView != null) {
            onThemeChanged();
        }
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public int getCharCount() {
        return 0;
    }

    @Override
    public float layout(TextPage page, Paint paint, float y, boolean dryRun, int limit, boolean overflow) {
        float h = viewHeight;
        if (contentView != null && page.getContentWidth() > 0) {
            contentView.measure(View.MeasureSpec.makeMeasureSpec(page.getContentWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            h = contentView.getMeasuredHeight();
        }
        if (!dryRun) {
            top = y;
            height = h;
        }
        return y + h;
    }

    /** The view draws itself on the attach view; nothing goes into the bitmap. */
    @Override
    public void draw(TextPage page, Canvas canvas, Paint paint, BookNoteBean selection) {
    }

    @Override
    public void attach(PagebitmapAttachView view) {
        super.attach(view);
        if (view == null) {
            return;
        }
        if (contentView == null || !bound) {
            if (contentView == null) {
                contentView = createView(view.getContext());
                contentView.setLayoutParams(newLayoutParams());
            }
            bound = true;
            bindView(contentView);
            if (colorScheme != null) {
                onThemeChanged();
            }
        }
        if (contentView.getParent() != view) {
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            view.addView(contentView, newLayoutParams());
            onAttachToGroup(view);
        }
        contentView.setTranslationY(top);
    }

    /** The view spans the page's width, as high as its content. */
    private static FrameLayout.LayoutParams newLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void detach() {
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        super.detach();
    }

    /** Removes the view and drops it; the next attach creates a new one. */
    public void recycleView() {
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        contentView = null;
        bound = false;
    }

    @Override
    public void expose() {
        if (contentView instanceof Exposable) {
            ((Exposable) contentView).expose();
        }
    }

    @Override
    public void release() {
        recycleView();
        super.release();
    }
}
