/*
 * Carries the shelf item and cover URL found by CoverLoadTask onto the UI thread. It hands them,
 * with the task's id, key, title and activity reference, to startBookTaskStatic.
 */
package com.tormelin.bookread.text;

import com.tormelin.bookshelf.BookShelfItem;

public class CoverLoadUiCallback implements Runnable {
    public final CoverLoadTask coverTask;
    public final BookShelfItem bookItem;
    public final String bookCover;


    public CoverLoadUiCallback(CoverLoadTask coverTask, BookShelfItem bookItem, String bookCover) {
        this.coverTask = coverTask;
        this.bookItem = bookItem;
        this.bookCover = bookCover;
    }


    public void run() {
        TextViewerActivity.startBookTaskStatic(this.coverTask.activityRef, this.coverTask.bookId, this.coverTask.bookKey, this.coverTask.bookTitle, this.bookItem, this.bookCover);
    }
}
