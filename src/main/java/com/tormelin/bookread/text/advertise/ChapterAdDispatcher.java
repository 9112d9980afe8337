package com.tormelin.bookread.text.advertise;

import android.app.Activity;
import android.content.DialogInterface;

import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.netprotocol.data.AdmobAdDto20018;

import action.ActionHelper;
import util.ActivityUtil;

/**
 * Starts the adverts that unlock a chapter: a browse task or a watch-ad offer, both run through
 * their nd action.
 */
public final class ChapterAdDispatcher {
    public static final ChapterAdDispatcher INSTANCE = new ChapterAdDispatcher();

    private ChapterAdDispatcher() {
    }

    /**
     * Opens the page of a browse task. fromReader is true when started from a reading page;
     * onDismiss, when given, is told once the action has been handed over.
     */
    public void showBrowseTask(Activity activity, BrowseTaskConverter task, boolean fromReader, ChapterInfo chapter,
                               DialogInterface.OnDismissListener onDismiss) {
        if (ActivityUtil.isInvalid(activity) || task == null || task.ndAction == null) {
            return;
        }
        ActionHelper.instance.handle(activity, task.ndAction);
        if (onDismiss != null) {
            onDismiss.onDismiss(null);
        }
    }

    /** Plays the video of a watch-ad offer for the chapter. */
    public void showAd(Activity activity, AdmobAdDto20018 offer, boolean fromReader, ChapterInfo chapter) {
        if (ActivityUtil.isInvalid(activity) || offer == null || offer.ndactionLink == null) {
            return;
        }
        ActionHelper.instance.handle(activity, offer.ndactionLink);
    }
}
