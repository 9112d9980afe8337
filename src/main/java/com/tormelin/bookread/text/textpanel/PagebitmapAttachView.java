package com.tormelin.bookread.text.textpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tormelin.bookread.text.SeriesListener;
import com.tormelin.netprotocol.ProtocolData;

import exposure.Exposable;

/**
 * View group laid over a page bitmap that holds the page's real views (floating chapter views,
 * adverts). It keeps the chapter's buy info for the views that show it.
 */
public class PagebitmapAttachView extends FrameLayout {
    public ProtocolData.Response_200186 response;
    public SeriesListener seriesListener;

    public PagebitmapAttachView(Context context) {
        super(context);
    }

    public PagebitmapAttachView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindResponse(ProtocolData.Response_200186 response, SeriesListener seriesListener) {
        this.response = response;
        this.seriesListener = seriesListener;
    }

    /** Reports the exposure of the child views that track it. */
    public void onExpose() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Exposable) {
                ((Exposable) child).expose();
            }
        }
    }

    /** Removes all views so the page can lay out again. */
    public void releaseViews() {
        removeAllViews();
    }
}
