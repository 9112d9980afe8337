package com.tormelin.zone.sessionmanage.action;

import android.app.Activity;

import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ResponseListener;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;

import account.AccountInfo;
import account.LoginHolder;
import auth.UserInfoCallback;
import logging.ErrorLogger;
import login.LoginCallback;

/**
 * Signs the user in with the stored session by requesting the user info (action 1001). A
 * successful answer becomes the current account in {@link LoginHolder}.
 */
public final class AutoLoginHandle {

    /** Action id of the user info request. */
    public static final int ACTION_USER_INFO = 1001;

    public static final AutoLoginHandle INSTANCE = new AutoLoginHandle();

    /** Entry for screens that only need to know whether the login succeeded. */
    public static final Companion Companion = new Companion();

    private AutoLoginHandle() {
    }

    /**
     * Requests the user info; the callback gets the answer or the error on the main thread.
     *
     * @param activity   the screen asking for the login
     * @param fromLaunch true when the launch screen asks
     * @param coldLaunch true on the first launch after install
     */
    public void autoLogin(Activity activity, boolean fromLaunch, boolean coldLaunch, final UserInfoCallback callback) {
        try {
            HttpHelper.shared.<ProtocolData.GetUserInfoResponse>newBuilder()
                    .responseClass(ProtocolData.GetUserInfoResponse.class)
                    .requestCode(ACTION_USER_INFO)
                    .writer(new NetWriter())
                    .listener(new ResponseListener<ProtocolData.GetUserInfoResponse>() {
                        @Override
                        public void onPulled(ProtocolData.GetUserInfoResponse response) {
                            if (response != null && response.resultState == 10000) {
                                LoginHolder.current = AccountInfo.from(response);
                            }
                            UserInfoManager.deliver(response);
                            if (callback != null) {
                                callback.onResponse(response);
                            }
                        }

                        @Override
                        public void onError(int resultCode, Throwable throwable) {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    })
                    .request();
        } catch (Throwable e) {
            // The network layer is not set up (e.g. before the privacy agreement)
            ErrorLogger.log(e);
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Auto-login reduced to success or failure: an answer other than success (10000) fails.
     */
    public static final class Companion {

        private Companion() {
        }

        public void autoLogin(Activity activity, boolean fromLaunch, final LoginCallback callback) {
            INSTANCE.autoLogin(activity, fromLaunch, false, new UserInfoCallback(0) {
                @Override
                public void onError() {
                    callback.onFailed();
                }

                @Override
                public void onResponse(ProtocolData.GetUserInfoResponse response) {
                    if (response != null && response.resultState == 10000) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailed();
                    }
                }
            });
        }
    }
}
