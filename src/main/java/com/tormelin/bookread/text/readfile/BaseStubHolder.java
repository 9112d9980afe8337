package com.tormelin.bookread.text.readfile;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.tormelin.setting.ReadSettings;

/**
 * A part of a reader page panel that lives in a ViewStub: the stub is inflated the first time the
 * part gets data it shows (isVisibleFor), then initViews runs once, and each setData binds and
 * shows it, or hides it for data it does not show.
 */
public abstract class BaseStubHolder<T> {
    protected final ViewStub viewStub;
    /** The inflated view (the same as contentView); null until inflated. */
    public View rootView;
    public View contentView;
    public T data;
    /** The page element the panel belongs to, which knows its chapter; may be null. */
    public ReadLine txtParagraph;
    public PayInfoListener payListener;
    private boolean lazy;

    /** The flags are not used. */
    public BaseStubHolder(ViewStub viewStub, int flags) {
        this.viewStub = viewStub;
    }

    public abstract void initViews(View rootView);

    /** Binds data to the inflated view; by default bindData. */
    public void bind(View view, T data) {
        bindData(view, data);
    }

    public void bindData(View view, T data) {
    }

    /** Whether the part shows for the data; by default isValid. */
    public boolean isVisibleFor(T data) {
        return isValid(data);
    }

    public boolean isValid(T data) {
        return data != null;
    }

    /**
     * Keeps the data and shows the part for it, inflating the stub the first time; data it does
     * not show hides it (a lazy part is then not inflated at all).
     */
    public void setData(T data) {
        this.data = data;
        if (!isVisibleFor(data)) {
            setVisible(false);
            return;
        }
        if (!isInflated()) {
            if (viewStub == null || viewStub.getParent() == null) {
                return;
            }
            contentView = rootView = viewStub.inflate();
            initViews(contentView);
        }
        bind(contentView, data);
        refreshTheme();
        setVisible(true);
    }

    public T getData() {
        return data;
    }

    public void setLazy(boolean lazy) {
        this.lazy = lazy;
    }

    public boolean isLazy() {
        return lazy;
    }

    public boolean isInflated() {
        return contentView != null;
    }

    public View findView(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public void setVisible(boolean visible) {
        if (contentView != null) {
            contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isVisible() {
        return contentView != null && contentView.getVisibility() == View.VISIBLE;
    }

    /** Colours of the part for the reader's day or night look; called once inflated. */
    public void applyTheme() {
    }

    public final void refreshTheme() {
        if (contentView != null) {
            applyTheme();
        }
    }

    public boolean isDayMode() {
        return ReadSettings.getInstance().isDayMode();
    }

    /** Whether the part may be folded away with its panel. */
    public boolean isCollapsible() {
        return true;
    }

    /** Reports the part as seen. */
    public void expose() {
    }

    /** Only a part on screen is reported as seen. */
    public boolean isExposable() {
        return contentView != null && contentView.isShown();
    }

    public void setTxtParagraph(ReadLine txtParagraph) {
        this.txtParagraph = txtParagraph;
    }

    /** The chapter of the data, or of the page element the part belongs to. */
    public ChapterInfo getChapterInfo() {
        if (data instanceof ChapterInfo) {
            return (ChapterInfo) data;
        }
        return txtParagraph == null ? null : txtParagraph.getChapterInfo();
    }

    public void setPayListener(PayInfoListener listener) {
        this.payListener = listener;
    }

    public boolean hasPayInfo() {
        return false;
    }

    public void attachPayInfo(ViewGroup group) {
    }

    public void detachPayInfo() {
    }

    /** The panel holding the part was put into a page (parent), or taken out. */
    public void onParentAttached(ViewGroup parent) {
    }

    public void onParentDetached() {
    }
}
