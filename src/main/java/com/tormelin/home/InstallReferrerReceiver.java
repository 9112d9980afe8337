/*
 * Handles the install-referrer broadcast in three steps: it saves a non-empty referrer into the
 * private "applinkData" preferences, then replays the same intent to each other receiver class of
 * this package that is declared for the same action, and finally passes it to Analytics. Each
 * forwarded receiver is created by reflection and called directly on the same thread, so all of
 * them see the original context and intent.
 */
package com.tormelin.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.tormelin.analytics.Analytics;
import com.tormelin.changdulib.util.LogUtils;
import com.tormelin.changdulib.util.StringUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.List;

public class InstallReferrerReceiver extends BroadcastReceiver {
    public static final String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
    private static final String TAG = "InstallReferrerReceiver";

    public InstallReferrerReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reports the broadcast to the Sensors Data auto-track helper before any handling.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        LogUtils.debug(TAG + ":" + intent);
        if (ACTION_INSTALL_REFERRER.equals(intent.getAction())) {
            String referrer = "";
            if (intent.getExtras() != null) {
                referrer = intent.getExtras().getString("referrer");
            }
            // Only a non-empty referrer is written, so a broadcast without the extra leaves any
            // earlier stored value in place.
            if (!StringUtil.isEmpty(referrer)) {
                context.getSharedPreferences("applinkData", Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
            }
        }

        // Forward the referrer broadcast to the other receivers of this package
        PackageManager packageManager = context.getPackageManager();
        Intent queryIntent = new Intent(ACTION_INSTALL_REFERRER);
        List<ResolveInfo> resolveInfoList = packageManager.queryBroadcastReceivers(queryIntent, 0);
        for (ResolveInfo info : resolveInfoList) {
            String action = intent.getAction();
            // A receiver is forwarded to only if three conditions hold: it belongs to this app,
            // the incoming action is the referrer action, and it is not this class. Without the
            // last check this receiver would call itself again.
            if (info.activityInfo.packageName.equals(context.getPackageName())
                    && ACTION_INSTALL_REFERRER.equals(action)
                    && !this.getClass().getName().equals(info.activityInfo.name)) {
                LogUtils.info("trigger onReceive: class: " + info.activityInfo.name);
                try {
                    // The target needs a public no-argument constructor. Any Throwable, including
                    // a missing class or a failed cast, is logged and the loop moves on to the
                    // next receiver.
                    BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance();
                    receiver.onReceive(context, intent);
                } catch (Throwable e) {
                    LogUtils.debug("error in BroadcastReceiver " + info.activityInfo.name);
                    LogUtils.debug(e);
                }
            }
        }

        Analytics.getInstance().onReceive(context, intent);
    }
}
