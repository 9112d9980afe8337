package com.tormelin.setting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.tormelin.R;
import com.tormelin.frame.activity.BaseActivity;

/** Network check: says whether the device is online. Opened from the settings page. */
public class NetCheckActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        SimpleSettingPage.show(this, R.string.setting_netcheck_title,
                getString(connected ? R.string.setting_net_connected : R.string.setting_net_disconnected));
    }
}
