/*
 * Contract for a reader pay item that binds a response, time and chapter, exposes its views, and
 * is detached and released.
 */
package com.tormelin.bookread.text.readfile;

import android.view.View;

import com.tormelin.netprotocol.BaseNdData;

public interface ReadPayItem {
    void setListener(ChapterFloatingView listener);

    void bindData(BaseNdData response, long time, ChapterInfo chapterInfo);

    void onDetach();

    View getView();

    int getType();

    boolean isReady();

    View[] getViews();

    void release();
}
