/*
 * Shows a toast for an error code: offline it shows the connection-failure string, -100 while
 * connected shows tip_net_process, and any other code shows "errorCode:" plus the number.
 */
package com.tormelin.common.data;

import com.tormelin.common.ToastUtil;
import com.tormelin.net.utils.NetworkUtils;
import com.tormelin.resource.R;

public class ErrorWarner {
    public static final void showMessage(int errorCode) {
        if (NetworkUtils.isConnected()) {
            if (errorCode == -100) {
                ToastUtil.showResToast(R.string.tip_net_process);
                return;
            }
            ToastUtil.showTextToast("errorCode:" + errorCode);
        } else {
            ToastUtil.showResToast(R.string.common_message_netConnectFail);
        }
    }

}
