/*
 * Opens content for the readbyte action by pull_tag: book tags may be taken by BookDetailActivity
 * and tags 400141 and 40014 by FansActivity. Anything left goes to openReader, which hands the
 * request to the listener or starts the reader screen.
 */
package com.tormelin.zone.ndaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.tormelin.bookdetail.BookDetailActivity;
import com.tormelin.bookread.text.ReaderIntents;
import com.tormelin.common.data.ResTypeUtils;
import com.tormelin.mainutil.mutil.NumberUtils;
import com.tormelin.mvp.fans.FansActivity;

import util.ActivityUtil;

public class ReadBtyeNdAction extends NdActionHandler {
    public PullListener listener;

    @Override
    public String getActionName() {
        return "readbyte";
    }

    public void setListener(PullListener listener) {
        this.listener = listener;
    }

    @Override
    public int execute(WebView webView, ActionRequest request, ActionCallback callback) {
        // The web view is ignored; execute follows the same path as executeFromRequest.
        return executeFromRequest(request, callback);
    }

    @Override
    public int executeFromRequest(ActionRequest request, ActionCallback callback) {
        if (request != null) {
            int counterpurl = NumberUtils.parseInt(request.getParam("pull_tag"), -1);
            // A missing or non-numeric pull_tag parses to -1 and the request is dropped, still
            // returning 0.
            if (counterpurl != -1) {
                handlePull(request);
            }
        }
        return 0;
    }

    public final void handlePull(ActionRequest request) {
        String bookId = request.getParam("id");
        String ndActionUrl = request.getParam("h5elementdata");
        // Tracking runs before the destroyed-activity check, so it happens even when nothing
        // opens.
        ReadOnlineNdAction.trackElement(getActivity(), ndActionUrl, bookId);

        int pull_tag = NumberUtils.parseInt(request.getParam("pull_tag"), -1);
        final Activity activity = getActivity();

        if (ActivityUtil.isDestroyed(activity)) {
            return;
        }

        if (ResTypeUtils.isBookTag(pull_tag)) {
            // handleUrl returning true means the url was handled and the reader is skipped; false
            // falls through to the next check.
            if (BookDetailActivity.handleUrl(activity, request.getRawUrl())) {
                return;
            }
        }
        if (pull_tag == 400141 || pull_tag == 40014) {
            if (FansActivity.Companion.handleUrl(getActivity(), request.getRawUrl())) {
                return;
            }
        }

        openReader(getActivity(), request, listener);
    }

    public static void openReader(Activity activity, ActionRequest request, PullListener listener) {
        int pull_tag = NumberUtils.parseInt(request.getParam("pull_tag"), -1);
        if (pull_tag == -1) {
            return;
        }

        // A listener takes over the whole opening; without one, the request's bundle plus its url
        // under code_visit_url goes into the reader intent.
        if (listener != null) {
            listener.handle(pull_tag, request);
        } else {
            Bundle bundle = NdBundles.fromRequest(request);
            bundle.putString("code_visit_url", request.getUrl());
            Intent intent = ReaderIntents.create(activity);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    public interface PullListener {
        public boolean handle(int pullTag, ActionRequest request);
    }
}
