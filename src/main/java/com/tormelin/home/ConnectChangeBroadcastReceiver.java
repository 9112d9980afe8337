/*
 * For each broadcast it receives, it refreshes the UrlManager singleton and then notifies
 * NetworkChangeHandler; errors from the handler are printed and swallowed, while errors from the
 * refresh propagate.
 */
package com.tormelin.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormelin.download.url.UrlManager;
import com.tormelin.NetworkChangeHandler;

// 检查是否有网络变化
public class ConnectChangeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UrlManager.getInstance().refresh(context);

        try {
            NetworkChangeHandler.getInstance().onNetworkChanged(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
