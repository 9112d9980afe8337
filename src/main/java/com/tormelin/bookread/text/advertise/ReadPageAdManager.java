/*
 * Owns the two top-of-page widgets, a countdown task chip and an activity banner, which share one
 * AdListener2. Callers use it to show, hide, lay out and toggle both widgets. The task holder's
 * close listener and showTaskAd both make the banner re-check its availability, because the banner
 * shows only while the task holder is empty.
 */
package com.tormelin.bookread.text.advertise;

import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.textpanel.TextPage;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.SpecialTask;
import viewholder.BindableViewHolder;

public class ReadPageAdManager {
    public final CountdownTaskAdHolder taskAd;
    public final ActivityInfoAdHolder activityAd;

    /**
     * onWidthChanged receives the measured width from onLayoutChanged; onFinish is sent when a
     * countdown completes.
     */
    public interface AdListener2 {

        void onWidthChanged(int width);

        void onFinish();
    }

    public ReadPageAdManager(BaseActivity activity, AsyncViewStub activityView, AsyncViewStub timeView, AdListener2 listener) {
        // The close listener reads the activityAd field when it is called, which is after the
        // constructor has assigned it on the next statement.
        taskAd = new CountdownTaskAdHolder(timeView, listener, new BindableViewHolder.OnCloseListener() {
            @Override
            public void onClose() {
                activityAd.refreshVisibility();
            }
        });
        activityAd = new ActivityInfoAdHolder(activityView, taskAd, listener);
    }

    public void release() {
    }

    public void updateVisibility(TextPage textPage) {
        ChapterInfo chapterInfo = textPage != null ? textPage.getChapter() : null;
        // Both widgets are hidden when there is no page, no chapter, or a locked chapter.
        boolean visible = chapterInfo != null && !chapterInfo.isLocked();

        taskAd.setVisibleState(visible);
        activityAd.setVisibleState(visible);
    }

    public void hideAds() {
        hideActivityAd();
        hideTaskAd();
    }

    public void showActivityAd(ProtocolData.ReadPageActivityInfo info) {
        activityAd.bindData(info);
        activityAd.expose();
    }

    public final void hideActivityAd() {
        activityAd.hide();
    }

    public void refreshLayout() {
        activityAd.updateMargin();
        taskAd.updateMargin();
    }

    public final void hideTaskAd() {
        taskAd.hide();
    }

    public void showTaskAd(SpecialTask task) {
        // With nothing bound and nothing new to bind, there is nothing to show or refresh.
        if (taskAd.isEmpty() && task == null) {
            return;
        }

        taskAd.bindData(task);
        taskAd.expose();

        // The activity widget checks again: a task takes the slot, a null or finished task leaves
        // the holder empty, letting the activity widget take it.
        activityAd.refreshVisibility();
    }
}
