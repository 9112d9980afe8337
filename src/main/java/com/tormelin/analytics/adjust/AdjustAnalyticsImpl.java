/*
 * Sets up Adjust tracking from manifest metadata and turns the SDK's callbacks into data the rest
 * of the app can read. The attribution and deep-link listeners store their results in fields.
 * handleAppLink and requestInstallRefer later read those fields, and requestInstallRefer polls
 * once a second while the attribution is still empty. The Adjust device id is broadcast once, from
 * the attribution callback or from a five-second delayed check, whichever first has a non-empty
 * id. Purchase events become either an Adjust Play Store subscription or a revenue event. init
 * must run first, because it creates the handler that the retry loop posts to.
 */
package com.tormelin.analytics.adjust;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustPlayStoreSubscription;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.alibaba.fastjson.JSON;
import com.tormelin.MetaDataUtil;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.analytics.AnalyticsApiAdapter;
import com.tormelin.analytics.ReferCallback;
import com.tormelin.analytics.ReferInfo;
import com.tormelin.common.BroadcastConfig;

import java.util.Map;

public class AdjustAnalyticsImpl extends AnalyticsApiAdapter {

    private static final String TAG = "AdjustAnalyticsImpl";
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that called
     * init; both the delayed id broadcast and the install-refer retries are posted here.
     */
    private Handler handler;
    /**
     * A count of one-second retries, not a duration: after 15 empty checks the callback is given
     * whatever is in ref.
     */
    private static final int MAX_WAIT_TIME = 15;// 15 seconds
    /**
     * Attribution serialized as JSON; stays null until the attribution listener fires, and
     * handleInstall waits on it.
     */
    private String ref;
    private String adGroup;
    private String adjustPurchaseEventToken;
    /**
     * Set by the deep-link listener and cleared by handleAppLink, so each link is reported at most
     * once.
     */
    private Uri deepLinkRef;

    @Override
    public void init(Context context) {
        handler = new Handler();
        String adjustAppId = MetaDataUtil.getString(context, "ADJUST_APP_ID");

        // Event token for in-app purchase revenue events built in logEvent.
        adjustPurchaseEventToken = MetaDataUtil.getString(context, "ADJUST_PURCHASE_EVENT_TOKEN");

        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        // create config
        AdjustConfig adjustConfig = new AdjustConfig(context, adjustAppId, environment);
        adjustConfig.setLogLevel(LogLevel.VERBOSE);
        adjustConfig.setOnDeeplinkResponseListener(
                new OnDeeplinkResponseListener() {
                    @Override
                    public boolean launchReceivedDeeplink(Uri uri) {
                        // The link is kept for handleAppLink; returning false tells Adjust not to
                        // open the link itself.
                        deepLinkRef = uri;
                        Adjust.appWillOpenUrl(deepLinkRef, context);
                        return false;
                    }
                });

        adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                adGroup = attribution.adgroup;
                try {
                    // If fastjson cannot serialize the attribution, the object's toString output
                    // is stored instead, so ref is still non-empty and the retry loop ends.
                    ref = JSON.toJSON(attribution).toString();
                } catch (Throwable e) {
                    ref = attribution.toString();
                }

                // Broadcasts the id as soon as attribution arrives; hasPost stops a second
                // broadcast if the delayed check below fires too.
                postId(context, attribution.adid);
            }
        });
        // Attaches the device's ANDROID_ID as a parameter sent with each session.
        Adjust.addSessionCallbackParameter("UniqueCdReaderId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

        // initialize and start
        Adjust.onCreate(adjustConfig);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A fallback in case attribution has not arrived within five seconds; if the SDK
                // has no id yet, nothing is sent and the attribution callback can still send it
                // later.
                postId(context, Adjust.getAdid());
            }
        }, 5000);

        if (context.getApplicationContext() instanceof Application) {
            AdjustLifecycleCallbacks adjustLifecycleCallbacks = new AdjustLifecycleCallbacks();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(adjustLifecycleCallbacks);
        }
    }

    /**
     * Set on the first broadcast of a non-empty id; later calls return early.
     */
    boolean hasPost = false;

    private void postId(Context context, String fgadid) {
        // A null or empty id leaves hasPost unset, so a later call with a real id still
        // broadcasts.
        if (fgadid != null && !fgadid.equals("")) {
            if (hasPost) {
                return;
            }
            hasPost = true;
            String action = BroadcastConfig.getAction(context);
            Intent intent = new Intent(action);
            intent.putExtra("KEY_ADJUST_ID", fgadid);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void handleAppLink(Context context, ReferCallback callback) {
        //Preparing the data
        ReferInfo referInfo = new ReferInfo();
        // An empty string means no deep link has arrived since the last call.
        referInfo.adGroup = deepLinkRef == null ? "" : deepLinkRef.toString();
        referInfo.platform = AdSdkType.ADJUST.ordinal();
        callback.onRefer(referInfo);
        // Cleared after reporting, so a second call without a new link gets "".
        deepLinkRef = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }

    @Override
    public void onEvent(Context context, String key, Bundle value) {

    }

    @Override
    public void logEvent(Context context, String eventType, Map<String, String> params) {
        switch (eventType) {
            case "TYPE_PURCHASE_SUBSCRIBE": {
                String userId = params.get("userId");
                String sku = params.get("name");
                String currency = params.get("currency");
                String priceString = params.get("price");
                String purchaseOriginJson = params.get("purchaseOriginJson");
                String signture = params.get("signature");
                String orderId = params.get("gpOrderId");
                String purchaseToken = params.get("purchaseToken");

                // Parsed as a whole number: "9.99" or a missing price throws NumberFormatException
                // and the subscription is sent with price 0.
                long price = 0;
                try {
                    price = Long.valueOf(priceString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                AdjustPlayStoreSubscription subscription = new AdjustPlayStoreSubscription(price, currency, sku, orderId, signture, purchaseToken);
                // The purchase time is the moment of logging, not a time read from the purchase
                // data.
                subscription.setPurchaseTime(System.currentTimeMillis());// 设置定阅时间、

                Adjust.trackPlayStoreSubscription(subscription);
            }
           break;
            case "TYPE_PURCHASE_INAPP": {
                String currency = params.get("currency");
                String priceString = params.get("price");
                // Parsed as a decimal; Double.valueOf(null) throws NullPointerException, which the
                // Throwable catch handles, leaving 0.
                double price = 0;
                try {
                    price = Double.valueOf(priceString);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Uses the token read from metadata in init, so init must have run first.
                AdjustEvent adjustEvent = new AdjustEvent(adjustPurchaseEventToken);
                adjustEvent.setRevenue(price, currency);

                Adjust.trackEvent(adjustEvent);
            }
            break;
        }
    }

    @Override
    public void requestInstallRefer(final ReferCallback callback) {
        handleInstall(handler, callback, 0);
    }

    /**
     * Retries by reposting itself with waitTime plus one; when ref is empty at first, it checks at
     * 0, 1, …, 15 seconds and at waitTime 15 falls through, so the callback gets exactly one call,
     * possibly with a null ref.
     */
    private void handleInstall(Handler handler, ReferCallback callback, int waitTime) {
        if (callback == null) {
            return;
        }
        if (ref == null || ref.trim().equals("")) {
            if (waitTime < MAX_WAIT_TIME) {
                // The anonymous Runnable needs these values as final copies.
                final Handler finalHandler = handler;
                final ReferCallback finalCallback = callback;
                final int finalWaitTime = waitTime + 1;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleInstall(finalHandler, finalCallback, finalWaitTime);
                    }
                }, 1000);
                return;
            }
        }

        //Preparing the data
        ReferInfo referInfo = new ReferInfo();
        // The enum ordinal tells the receiver which SDK the referral came from.
        referInfo.platform = AdSdkType.ADJUST.ordinal();
        referInfo.ref = ref;
        referInfo.adGroup = adGroup;
        callback.onRefer(referInfo);
    }

    @Override
    public void logEvent(String eventType) {
    }

    @Override
    public void logEvent(String eventType, String event) {

    }

    @Override
    public void logEvent(String eventType, Map<String, String> params) {

    }
}
