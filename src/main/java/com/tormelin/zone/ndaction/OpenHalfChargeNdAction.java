/*
 * Shows OpenHalfChargeDialog for the book, chapter and channel named in the request, handing it
 * the request url and the callback; it always returns 0.
 */
package com.tormelin.zone.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import com.tormelin.bookread.text.readfile.OpenHalfChargeDialog;

import util.ActivityUtil;

public class OpenHalfChargeNdAction extends NdActionHandler {
    @Override
    public int execute(WebView webView, ActionRequest request, ActionCallback callback) {
        // The request must be non-null, since its params are read before any check.
        String bookid = request.getParam("bookid");
        String chapterid = request.getParam("chapterid");
        String channelid = request.getParam("channelid");

        final Activity activity = getActivity();

        // A destroyed activity gets no dialog, yet the result is still 0.
        if (ActivityUtil.isDestroyed(activity)) {
            return 0;
        }

        OpenHalfChargeDialog openHalfChargeDialog = new OpenHalfChargeDialog(activity, bookid, chapterid, channelid, request.getUrl(), callback);
        openHalfChargeDialog.show();
        return 0;
    }

    @Override
    public int executeFromRequest(ActionRequest request, ActionCallback callback) {
        return execute(null, request, callback);
    }

    @Override
    public String getActionName() {
        return "openhalfcharge";
    }
}
