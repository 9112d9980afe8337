/*
 * Configures the Kochava tracker with an app GUID from manifest metadata and passes
 * install-referrer broadcasts to Kochava's own receiver. Purchase and identity events become
 * Kochava events and identity links. requestInstallRefer returns the attribution at once if the
 * tracker already has it. Otherwise it polls on a background thread up to 30 times, one second
 * apart, and delivers the result or "" through onPostExecute on the main thread.
 */
package com.tormelin.analytics.kochava;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tormelin.MetaDataUtil;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.analytics.AnalyticsApiAdapter;
import com.tormelin.analytics.ReferCallback;
import com.tormelin.analytics.ReferInfo;
import com.kochava.base.AttributionUpdateListener;
import com.kochava.base.ReferralReceiver;
import com.kochava.base.Tracker;

import java.util.Map;

public class KochavaAnalyticsImpl extends AnalyticsApiAdapter {

    /**
     * Stripped from the KOCHAVA_ID metadata value, so "kochava_abc" is stored as "abc"; a null
     * value or one without the prefix is kept as it is.
     */
    private static final String USER_ID_PREFIX = "kochava_";
    private String appGuid;
    private String userid;

    @Override
    public void init(Context context) {
        // The application context is used so that metadata lookup and the tracker configuration do
        // not keep an Activity.
        context = context.getApplicationContext();
        appGuid = MetaDataUtil.getString(context, "KOCHAVA_APP_GUID");

        userid = MetaDataUtil.getString(context, "KOCHAVA_ID");
        if (userid != null && userid.startsWith(USER_ID_PREFIX)) {
            userid = userid.substring(USER_ID_PREFIX.length());
        }

        Tracker.Configuration configuration = new Tracker.Configuration(context.getApplicationContext()).setAttributionUpdateListener(new AttributionUpdateListener() {
            @Override
            public void onAttributionUpdated(@NonNull String attribution) {
                String s = "s:" + attribution + "," + "attr:" + Tracker.getAttribution();
            }
        })
                .setAppGuid(appGuid)
                .setLogLevel(4);
        Tracker.configure(configuration);
    }

    @Override
    public void handleAppLink(Context context, ReferCallback callback) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new Kochava ReferralReceiver is made on each call and given the same context and
        // intent.
        ReferralReceiver referralReceiver = new ReferralReceiver();
        referralReceiver.onReceive(context, intent);
    }

    @Override
    public void logEvent(Context context, String eventType, Map<String, String> params) {
        switch (eventType) {
            case "TYPE_PURCHASE_INAPP": {
                String eventName = params.get("name");
                String currency = params.get("currency");
                String priceString = params.get("price");
                String originalJson = params.get("purchaseOriginJson");
                String signature = params.get("signature");

                // A missing or bad price is sent as 0; Double.valueOf(null) throws
                // NullPointerException, which the Throwable catch also handles.
                double price = 0;
                try {
                    price = Double.valueOf(priceString);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                Tracker.Event event = new Tracker.Event(6)
                        .setPrice(price)
                        .setName(eventName)
                        .setCurrency(currency)
                        .setGooglePlayReceipt(originalJson, signature);
                Tracker.sendEvent(event);
            }
            break;
            case "TYPE_PURCHASE_SUBSCRIBE": {
                String userId = params.get("userId");
                String eventName = params.get("name");
                String currency = params.get("currency");
                String priceString = params.get("price");
                String originalJson = params.get("purchaseOriginJson");
                String signature = params.get("signature");

                // A missing or bad price is sent as 0. NumberFormatException and NullPointerException
                // are caught here, while the in-app branch catches any Throwable.
                double price = 0;
                try {
                    price = Double.valueOf(priceString);
                } catch (NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                }

                // Unlike the in-app event, this one also carries the user id taken from the
                // params.
                Tracker.Event event = new Tracker.Event(19)
                        .setPrice(price)
                        .setCurrency(currency)
                        .setName(eventName)
                        .setUserId(userId)
                        .setGooglePlayReceipt(originalJson, signature);
                Tracker.sendEvent(event);
            }
            break;
            case "IDENTITY_SUBSCRIBE": {
                String subId = params.get("subscriber_id");
                // Links the subscriber_id value under the "Subscriber ID" key.
                Tracker.setIdentityLink(new Tracker.IdentityLink().add("Subscriber ID", subId));
            }
            break;
        }
    }

    @Override
    public void onEvent(Context context, String eventType, Bundle params) {

    }

    @Override
    public void logEvent(String eventType) {
    }

    @Override
    public void logEvent(String eventType, String event) {
        // Only "IdentityLink" is handled; any other type does nothing.
        switch (eventType) {
            case "IdentityLink":
            try {
                // The event is comma-separated: "u1,name,dev" links all three, "u1,name" links
                // only User ID and Login, and a value with no comma sends nothing; a null event
                // throws in split and is caught below.
                String[] strings = event.split(",");
                // Fields after the third are ignored.
                if (strings.length > 2) {
                    Tracker.setIdentityLink(
                            new Tracker.IdentityLink()
                            .add("User ID", strings[0])
                            .add("Login", strings[1])
                            .add("deviceId", strings[2])
                    );
                } else if (strings.length > 1) {
                    Tracker.setIdentityLink(new Tracker.IdentityLink().add("User ID", strings[0]).add("Login", strings[1]));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            break;
        }
    }

    @Override
    public void logEvent(String eventType, Map<String, String> params) {

    }

    @Override
    public void requestInstallRefer(final ReferCallback callback) {
        if (callback == null) {
            return;
        }

        // If attribution is already available, the callback runs at once on the caller's thread,
        // with no background task.
        String attribution = Tracker.getAttribution();
        if (attribution == null || attribution.trim().equalsIgnoreCase("")) {
            AsyncTask<Void, Void, String> asyncTask =
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    // At most 30 checks one second apart, so about 30 seconds in all before giving
                    // up with "".
                    for (int i = 0; i < 30; i++) {
                        String attribution = Tracker.getAttribution();
                        if (attribution != null && !attribution.trim().equalsIgnoreCase("")) {
                            return attribution;
                        }

                        // Stops early if the task is cancelled; an interrupt during sleep is only
                        // logged, and the loop goes on.
                        if (isCancelled()) {
                            break;
                        }

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    return "";
                }

                @Override
                protected void onPostExecute(String result) {
                    // onPostExecute runs on the main thread, so the slow path delivers the result
                    // there.
                    callBack(result, callback);
                }
            };
            // The thread-pool executor lets this long poll run in parallel instead of waiting
            // behind other AsyncTasks on the default serial executor.
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            callBack(attribution, callback);
        }
    }

    /**
     * Fills in only the platform and ref fields; adGroup is not set here.
     */
    private void callBack(String ref, final ReferCallback callback) {
        //Preparing the data
        ReferInfo referInfo = new ReferInfo();
        referInfo.platform = AdSdkType.KOCHAVA.ordinal();
        referInfo.ref = ref;
        callback.onRefer(referInfo);

    }
}
