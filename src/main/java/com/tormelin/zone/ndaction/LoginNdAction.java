/*
 * Handles the login action one of two ways, chosen by whether a web view is present.
 */
package com.tormelin.zone.ndaction;

import android.content.Intent;
import android.webkit.WebView;

import com.tormelin.R;
import com.tormelin.common.ToastUtil;
import com.tormelin.zone.sessionmanage.signin.SwitchAccountActivity;

import account.LoginHolder;

public class LoginNdAction extends NdActionHandler {
    @Override
    public int execute(WebView webView, ActionRequest request, ActionCallback callback) {
        // From a page any current user is logged out before SwitchAccountActivity opens for a
        // result under request code 10; executeFromRequest passes no web view, so it only shows a
        // toast saying whether a user is logged in.
        if (webView != null) {
            if (LoginHolder.isLoggedIn()) {
                LoginHolder.logout(null);
            }
            Intent intent = new Intent(getActivity(), SwitchAccountActivity.class);
            getActivity().startActivityForResult(intent, 10);
        } else {
            if (LoginHolder.isLoggedIn()) {
                ToastUtil.show(R.string.login_successed);
            } else {
                ToastUtil.show(R.string.login_again);
            }
        }
        return 0;
    }

    @Override
    public int executeFromRequest(ActionRequest request, ActionCallback callback) {
        return execute(null, request, callback);
    }

    @Override
    public String getActionName() {
        return "login";
    }
}
