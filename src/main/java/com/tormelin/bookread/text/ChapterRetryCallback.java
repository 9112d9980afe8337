/*
 * Runs one delayed retry of the chapter-load check. It skips a destroyed activity, then calls
 * refreshPageState with the retry count raised by one and the same reloadOnFinish flag.
 */
package com.tormelin.bookread.text;

import util.ActivityUtil;

public class ChapterRetryCallback implements Runnable {
    public final ChapterLoadCallback loadCallback;


    public ChapterRetryCallback(ChapterLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }


    public void run() {
        TextViewerActivity activity = (TextViewerActivity) this.loadCallback.activityRef.get();
        if (ActivityUtil.isDestroyed(activity)) {
            return;
        }
        TextViewerActivity.refreshPageState(activity, this.loadCallback.retryCount + 1, this.loadCallback.reloadOnFinish);
    }
}
