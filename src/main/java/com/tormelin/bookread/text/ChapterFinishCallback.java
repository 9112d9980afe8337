/*
 * Runs the finishing step of the chapter-catalog load that ChapterLoadCallback schedules, and does
 * nothing once the activity has been destroyed.
 */
package com.tormelin.bookread.text;

import util.ActivityUtil;

public class ChapterFinishCallback implements Runnable {
    public final ChapterLoadCallback loadCallback;


    public ChapterFinishCallback(ChapterLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void run() {
        TextViewerActivity activity = (TextViewerActivity) this.loadCallback.activityRef.get();
        if (ActivityUtil.isDestroyed(activity)) {
            return;
        }

        if (activity.chapterLoader != null) {
            // With reloadOnFinish set, the loader is reset and the book is reopened at the
            // loader's current chapter and offset. A zero-delay reload and an ad refresh follow
            // either way.
            if (this.loadCallback.reloadOnFinish) {
                activity.chapterLoader.reset();
                activity.loadLastBook(activity.chapterLoader.getCurrentChapter(true), true, activity.chapterLoader.getOffset());
            }
        }

        activity.scheduleDelayedReload(0);
        activity.refreshAdvertise();
    }
}
