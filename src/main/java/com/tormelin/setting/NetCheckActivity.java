package com.tormelin.setting;

import android.os.Bundle;

import com.tormelin.R;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.net.utils.NetworkUtil;

/** Network check: says whether the device is online. Opened from the settings page. */
public class NetCheckActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean connected = NetworkUtil.isConnected();
        SimpleSettingPage.show(this, R.string.setting_netcheck_title,
                getString(connected ? R.string.setting_net_connected : R.string.setting_net_disconnected));
    }
}
