/*
 * Fetches purchase info for the book in the request and, when the reply succeeds, shows
 * PurchaseAlertDialog with the request's callback; failures only show a toast.
 */
package com.tormelin.zone.ndaction;

import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.tormelin.bookread.text.PurchaseAlertDialog;
import com.tormelin.common.ToastUtil;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.netprotocol.ProtocolData;

import util.ActivityUtil;

import strings.StringUtils;

public class OpenWholeBookPurchaseAlertNdAction extends NdActionHandler {
    @Override
    public int execute(WebView webView, ActionRequest request, final ActionCallback callback) {
        final String bookId = request.getParam("bookid");
        // Returns -1 only for a missing book id; otherwise 0 is returned before the reply arrives.
        if (StringUtils.isEmpty(bookId)) {
            return -1;
        }

        PurchaseAlertDialog.requestInfo(bookId, new ProtocolCallback<ProtocolData.Response_40122>() {
            @Override
            public void onPulled(@Nullable ProtocolData.Response_40122 response) {
                // The reply can arrive after the screen is gone; a destroyed activity then gets
                // neither dialog nor toast from onPulled.
                if (ActivityUtil.isDestroyed(getActivity())) {
                    return;
                }

                // response is annotated @Nullable, so it is checked before use.
                if (response == null) {
                    return;
                }
                // resultState 10000 marks success; any other state shows the server's errMsg.
                if (response.resultState == 10000) {
                    PurchaseAlertDialog purchaseAlertDialog = new PurchaseAlertDialog(getActivity(), bookId, response, callback);
                    purchaseAlertDialog.show();
                } else {
                    ToastUtil.showText(response.errMsg);
                }
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable error) {
                // Errors show only the numeric code, so code 3 shows "errorCode:3".
                ToastUtil.showText("errorCode:" + errorCode);
            }
        });
        return 0;
    }

    @Override
    public int executeFromRequest(ActionRequest request, ActionCallback callback) {
        return execute(null, request, callback);
    }

    @Override
    public String getActionName() {
        return "openwholebookpurchasealert";
    }
}
