// Stand-in for the AppsFlyer SDK (an attribution service, not rebuilt; the served SDK reports to its servers at start).
// It records what it is given. Without a server every install is organic: the first start in an
// install reports a first launch, later ones do not; no deep link is ever found.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The SDK entry. */
public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private static final String PREFS = "appsflyer-stand-in";

    private volatile String devKey;
    private volatile String customerUserId;
    private volatile boolean started;
    private AppsFlyerConversionListener conversionListener;
    private DeepLinkListener deepLinkListener;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<Map<String, Object>> eventValues = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private final List<AFAdRevenueData> revenues = Collections.synchronizedList(new ArrayList<AFAdRevenueData>());

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * The flag is ignored here, unlike AppsFlyer, which turns its debug logging on or off.
     */
    public void setDebugLog(boolean debug) {
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        this.devKey = key;
        this.conversionListener = listener;
        return this;
    }

    public void setCustomerUserId(String id) {
        this.customerUserId = id;
    }

    public String getDevKey() {
        return devKey;
    }

    public String getCustomerUserId() {
        return customerUserId;
    }

    public boolean isStarted() {
        return started;
    }

    public void start(Context context) {
        started = true;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final boolean first = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
        final AppsFlyerConversionListener listener = conversionListener;
        // The conversion data here is always organic, holding only is_first_launch and af_status,
        // and any deep-link listener gets NOT_FOUND; AppsFlyer gets both from its servers.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("is_first_launch", first);
                    data.put("af_status", "Organic");
                    listener.onConversionDataSuccess(data);
                }
                DeepLinkListener deepLinks = deepLinkListener;
                if (deepLinks != null) {
                    deepLinks.onDeepLinking(new DeepLinkResult(null, DeepLinkResult.Status.NOT_FOUND, null));
                }
            }
        });
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        this.deepLinkListener = listener;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values, AppsFlyerRequestListener listener) {
        events.add(eventName);
        eventValues.add(values == null ? null : new HashMap<>(values));
        // The listener hears of success at once, on the caller's thread, with nothing sent;
        // AppsFlyer answers only after its server replies.
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * The extra params are dropped here; only the revenue data is kept.
     */
    public void logAdRevenue(AFAdRevenueData data, Map<String, Object> params) {
        revenues.add(data);
    }

    /** This install's AppsFlyer id, made once and kept. */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().toString().substring(0, 8);
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    /** Names of the in-app events logged so far. */
    public List<String> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    /** Values of the last event of that name, or null. */
    public Map<String, Object> getLastValues(String eventName) {
        synchronized (events) {
            int i = events.lastIndexOf(eventName);
            return i < 0 ? null : eventValues.get(i);
        }
    }

    public List<AFAdRevenueData> getLoggedAdRevenue() {
        return new ArrayList<>(revenues);
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
