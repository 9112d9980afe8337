/*
 * Finds the shelf record needed to share a book and hands it to ShareBookUiCallback on the UI
 * thread. The lookups run in order: the first match by book id, then a match by book key, then a
 * synchronous protocol 8004 request when a book id exists. Each step runs only when the one before
 * found nothing. The result, which may be null, is posted only while the activity is not
 * destroyed.
 */
package com.tormelin.bookread.text;

import android.text.TextUtils;

import com.tormelin.HttpRequestFactory;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookshelf.BookShelfItem;
import com.tormelin.extend.HttpHelper;
import com.tormelin.favorite.data.BookNoteBean;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;

import util.ActivityUtil;
import shelfdb.BookShelfDb;
import strings.StringUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShareBookTask implements Runnable {
    public final TextViewerActivity outerActivity;
    public final BookInfo bookInfo;

    public final WeakReference activityRef;
    public final BookNoteBean note;
    public final ChapterInfo chapter;

    public ShareBookTask(TextViewerActivity activity, BookInfo bookInfo, WeakReference activityRef, BookNoteBean note, ChapterInfo chapter) {
        this.outerActivity = activity;
        this.bookInfo = bookInfo;

        this.activityRef = activityRef;
        this.note = note;
        this.chapter = chapter;
    }

    public void run() {
        BookShelfItem bookItem = null;
        String bookId = bookInfo.bookId;

        if (!StringUtils.isEmpty(bookId)) {
            List<BookShelfItem> list = BookShelfDb.getInstance().findByBookId(bookId);
            if (list != null && list.size() > 0) {
                bookItem = list.get(0);
            }
        }
        // Reached with a null item when the id is empty or the id lookup returned null or an empty
        // list.
        if (bookItem == null) {
            bookItem = BookShelfDb.getInstance().findByKey(bookInfo.bookKey);
        }

        if (bookItem == null && !TextUtils.isEmpty(bookId)) {
            NetWriter netWriter = new NetWriter();
            netWriter.append("BookId", bookId);

            String url = netWriter.url(8004);
            HttpHelper.Builder builder = HttpRequestFactory.create(HttpHelper.defaultConfig);
            builder.protocol = 8004;
            builder.responseClass = ProtocolData.Response_8004_Book.class;
            builder.needLogin = true;
            builder.url = url;
            builder.sync = true;
            ProtocolData.Response_8004_Book response8004Book = (ProtocolData.Response_8004_Book) builder.execute();

            // Only resultState 10000 builds a new item, and it carries just the cover URL and the
            // introduction. Any other state, or a null response, leaves the item null, and the UI
            // callback reports that as a failed share.
            if (response8004Book != null && response8004Book.resultState == 10000) {
                bookItem = new BookShelfItem();
                bookItem.imgUrl = response8004Book.imgUrl;
                bookItem.introduction = response8004Book.introduce;
            }
        }

        TextViewerActivity activity = (TextViewerActivity) activityRef.get();
        if (ActivityUtil.isDestroyed(activity)) {
            return;
        }
        activity.runOnUiThread(new ShareBookUiCallback(this, bookItem));
    }
}
