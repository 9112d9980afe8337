package com.tormelin.bookread.text;

import android.app.Activity;

import com.tormelin.bookshelf.BookShelfItem;
import com.tormelin.frame.kotlin.KotlinUtils;

import shelf.BookShelfManager;
import shelfdao.BookShelfDao;
import strings.StringUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class CoverLoadTask implements Runnable {
    public final String bookId;
    public final String bookKey;
    public final WeakReference activityRef;
    public final String bookTitle;


    public CoverLoadTask(String bookId, String bookKey, WeakReference activityRef, String bookTitle) {
        this.bookId = bookId;
        this.bookKey = bookKey;
        this.activityRef = activityRef;
        this.bookTitle = bookTitle;
    }

    /**
     * With no book id the book key is looked up by local id, and its cover is used, or an empty
     * string when none match; with a book id, the cover of the first match is used, or an empty
     * string when none match.
     */
    public void run() {
        BookShelfItem bookItem;
        String bookCover;
        BookShelfDao shelfDao = BookShelfManager.getDao();

        if(StringUtils.isEmpty(bookId)){
            bookItem = shelfDao.findByLocalId(bookKey);
            bookCover = bookItem == null?"":bookItem.imgUrl;
        }else {
            List<BookShelfItem> list = shelfDao.findByBookId(bookId);
            if (list == null || list.isEmpty()) {
                bookItem = null;
            } else {
                bookItem = list.get(0);
            }

            bookCover = bookItem == null?"":bookItem.imgUrl;
        }

        KotlinUtils.INSTANCE.runOnUi((Activity) activityRef.get(), new CoverLoadUiCallback(this, bookItem, bookCover));
    }
}
