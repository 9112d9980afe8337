/*
 * Decides, when the chapter catalog finishes, whether to post ChapterFinishCallback right away or
 * ChapterRetryCallback after 1500 ms. Both go to the UI thread of the weakly held activity, and
 * each retry calls refreshPageState with retryCount raised by one.
 */
package com.tormelin.bookread.text;

import android.app.Activity;

import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.novelzone.ChapterCatalog;

import util.ThreadUtils;

import java.lang.ref.WeakReference;

public class ChapterLoadCallback implements ChapterCatalog.FinishListener {

    public final TextViewerActivity outerActivity;
    public final WeakReference activityRef;
    public final int retryCount;
    public final boolean reloadOnFinish;


    public ChapterLoadCallback(TextViewerActivity activity, WeakReference activityRef, int retryCount, boolean reloadOnFinish) {
        this.outerActivity = activity;
        this.activityRef = activityRef;
        this.retryCount = retryCount;
        this.reloadOnFinish = reloadOnFinish;
    }


    @Override
    public void onFinish() {
        // A collected activity or a missing catalog ends the chain here without scheduling
        // anything.
        TextViewerActivity textViewerActivity = (TextViewerActivity) this.activityRef.get();
        if (textViewerActivity == null) {
            return;
        }

        ChapterCatalog chapterInfo = textViewerActivity.chapterCatalog;
        if (chapterInfo == null) {
            return;
        }

        ProtocolData.GetChaptersResponse response = chapterInfo.getResponse();
        // A null response does not count as lacking ad config, so it keeps retrying. With
        // retryCount 0 and no response, a retry is posted after 1500 ms; at retryCount 3 the
        // finish step runs whatever the response holds.
        boolean withoutAdConfig = response != null && !response.hasAdConfig();

        // Finish now, or retry after a delay (at most three retries)
        if (withoutAdConfig || retryCount >= 3) {
            ThreadUtils.runOnUi((Activity) activityRef.get(), new ChapterFinishCallback(this));
        } else {
            ThreadUtils.runOnUiDelayed((Activity) activityRef.get(), new ChapterRetryCallback(this), 1_500);
        }
    }
}
