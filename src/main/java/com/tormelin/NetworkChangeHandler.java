package com.tormelin;

import android.content.Context;

import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.net.utils.NetworkUtils;

/**
 * What the app does when the network comes and goes: when it is back and the user's info could
 * not be loaded while offline, the info is asked for again.
 */
public final class NetworkChangeHandler {

    private static final NetworkChangeHandler INSTANCE = new NetworkChangeHandler();

    private NetworkChangeHandler() {
    }

    public static NetworkChangeHandler getInstance() {
        return INSTANCE;
    }

    public void onNetworkChanged(Context context) {
        if (NetworkUtils.isConnected() && UserInfoManager.getCached() == null) {
            UserInfoManager.reload();
        }
    }
}
