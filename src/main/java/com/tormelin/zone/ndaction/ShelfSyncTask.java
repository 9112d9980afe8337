/*
 * Runs one attempt to put a book on the shelf: it calls protocol 90185 synchronously on the
 * background thread that addToShelf starts it on. It hands the outcome to ShelfSyncSuccessNotifier
 * on the shelf database thread or to ShelfSyncErrorNotifier through ThreadUtils.post. Its fields
 * carry the params, activity reference and retry count to those notifiers.
 */
package com.tormelin.zone.ndaction;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tormelin.HttpRequestFactory;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.extend.HttpHelper;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;

import stat.BookStatTracker;

import util.ThreadUtils;

import shelf.BookShelfManager;

import strings.StringUtils;

import java.lang.ref.WeakReference;

public class ShelfSyncTask implements Runnable {

    public final PushToShelfNdAction.ShelfParams params;
    public final WeakReference<Activity> reference;
    public final int retry;

    public ShelfSyncTask(PushToShelfNdAction.ShelfParams params, WeakReference<Activity> reference, int retry) {
        this.params = params;
        this.reference = reference;
        this.retry = retry;
    }

    @Override
    public void run() {
        NetWriter netWriter = new NetWriter();
        netWriter.append("BookId", params.bookId);
        // The server gets the chapter index plus one, so the default -1 is sent as 0 and index 3
        // as 4.
        netWriter.append("ChapterIndex", params.chapterIndex + 1);
        String url = netWriter.url(90185);

        HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.Companion);
        builder.responseClass = ProtocolData.Response90185.class;
        builder.protocolId = 90185;
        builder.url = url;
        builder.useCache = true;
        HttpHelper.Builder networkBuilder = builder.timeout(10000L);
        // With synchronous set, request() returns the reply to this thread directly instead of
        // through a callback.
        networkBuilder.synchronous = true;
        networkBuilder.forceNetwork = true;
        ProtocolData.Response90185 response = (ProtocolData.Response90185) networkBuilder.request();
        // Success needs resultState 10000 and shelf info; anything else, including no reply,
        // counts as a failure.
        if (response != null && response.resultState == 10000 && response.bookShelfInfo != null) {

            if (!StringUtils.isEmpty(params.elementId)) {
                // 数据上报
                JSONObject ext = BookStatTracker.parseExtra(params.elementId);
                ext.put("book_id", params.bookId);
                BookStatTracker.report(reference.get(), "addBookshelf", ext);
                // The extra object goes back to its pool once the report is made.
                ObjectPoolCenter.getInstance(JSONObject.class).release(ext);
            }

            BookShelfManager.runOnDbThread(new ShelfSyncSuccessNotifier(this, response));
        } else {
            // Without a reply the failure carries an empty message.
            String msg = response == null ? "" : response.errMsg;
            ThreadUtils.post(new ShelfSyncErrorNotifier(this, msg));
        }
    }
}
