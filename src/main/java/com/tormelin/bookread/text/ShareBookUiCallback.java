/*
 * Completes ShareBookTask on the UI thread. A null item shows the share-failed toast; any other
 * item goes to activity.shareBook with the task's note and chapter. The destroyed check is
 * repeated here because the activity can be destroyed between posting and running.
 */
package com.tormelin.bookread.text;

import com.tormelin.R;
import com.tormelin.bookshelf.BookShelfItem;
import com.tormelin.common.ToastUtil;

import util.ActivityUtil;
import com.tormelin.frameutil.ResourceUtils;

public class ShareBookUiCallback implements Runnable {
    public final ShareBookTask shareTask;
    public final BookShelfItem bookItem;


    public ShareBookUiCallback(ShareBookTask shareTask, BookShelfItem bookItem) {
        this.shareTask = shareTask;
        this.bookItem = bookItem;
    }


    public void run() {
        TextViewerActivity activity = (TextViewerActivity) this.shareTask.activityRef.get();
        if (ActivityUtil.isDestroyed(activity)) {
            return;
        }

        if (bookItem == null) {
            ToastUtil.show(ResourceUtils.getString(R.string.share_failed_unkown_book));
        } else {
            activity.shareBook(this.shareTask.note, this.shareTask.chapter, this.bookItem);
        }
    }
}
