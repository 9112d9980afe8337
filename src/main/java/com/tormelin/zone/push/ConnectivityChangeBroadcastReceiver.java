/*
 * Tracks whether the device is online, persisting the last known state and changing the sync
 * interval only when that state actually flips.
 */
package com.tormelin.zone.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormelin.net.utils.NetworkUtils;

import sync.SyncScheduler;

import settings.SettingsStore;

public class ConnectivityChangeBroadcastReceiver extends BroadcastReceiver {
    public static final int STATE_OFFLINE = 1;
    public static final int STATE_ONLINE = 2;
    /**
     * Zero means not yet loaded from settings; otherwise it holds STATE_OFFLINE or STATE_ONLINE,
     * shared by all receiver instances in the process.
     */
    public static int connectState;

    public static final String CONNECT_STATE_KEY = "connect_state";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Load the persisted state lazily on the first broadcast
        if (connectState == 0) {
            SettingsStore settingsMMKV = SettingsStore.of("SYSTEM_SETTING");
            // If nothing was stored this stays 0, so the comparison below always sees a change.
            connectState = settingsMMKV.getInt(CONNECT_STATE_KEY,0);
        }

        final int state = NetworkUtils.isConnected()?STATE_ONLINE:STATE_OFFLINE;
        if (connectState!=state) {
            connectState = state;
            // Online sets the longer interval, offline the shorter one.
            SyncScheduler.setInterval(state == STATE_ONLINE ? 57600000L : 28800000L);

            SettingsStore settingsMMKV = SettingsStore.of("SYSTEM_SETTING");
            // Saved so a restarted process resumes from the last state and does not reset the
            // interval when the network is unchanged.
            settingsMMKV.putInt(CONNECT_STATE_KEY,connectState);
        }
    }
}
