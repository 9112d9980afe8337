/*
 * Connects the app's analytics interface to Firebase: it logs a filtered set of events to Firebase
 * Analytics, hands every Remote Config value to a stored callback, and turns Firebase Dynamic
 * Links into AppLinkData. init should run first, because it creates the FirebaseAnalytics instance
 * used by the logging paths and registers the real-time Remote Config listener on a background
 * thread. The callBack field is shared state: requestRemoteConfig sets it, and both the first
 * fetch and each later config update report through callback(). Updates therefore reach whichever
 * callback was set last. AutoService registers the class as an AnalyticsSdk.
 */
package com.tormelin.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.tormelin.advertise.AdSdkType;
import com.tormelin.common.CommonConfig;
import com.tormelin.frame.ActivityUtils;
import com.google.android.gms.measurement.AppMeasurementJobService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.auto.service.AutoService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import util.ThreadUtils;
import util.ActivityUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import logging.ErrorLogger;

import strings.StringUtils;

import app.adtracking.AdEventCallback;
import app.adtracking.AnalyticsSdk;
import app.adtracking.AppLinkCallBack;
import app.adtracking.AppLinkData;

@AutoService(AnalyticsSdk.class)
public class AnalyticsImpl extends AnalyticsApiAdapter {
    private FirebaseAnalytics mFirebaseAnalytics;
    private String TAG = "firebase_analytics";
    private Context applicationContext;
    /**
     * Last callback passed to requestRemoteConfig. Until that call it is null, and config results
     * are dropped.
     */
    private AdEventCallback callBack;

    /**
     * Takes a snapshot of every active Remote Config key and converts each value to its string
     * form, so a numeric value 5 arrives as "5". Entries whose value is null are skipped. The map
     * is reported with the ADMOB type, not FIREBASE.
     */
    private void callback() {
        if (callBack == null)
            return;

        Map<String, FirebaseRemoteConfigValue> all = FirebaseRemoteConfig.getInstance().getAll();

        HashMap<String, Object> map = new HashMap<>();
        for (String key : all.keySet()) {
            FirebaseRemoteConfigValue firebaseRemoteConfigValue = all.get(key);
            if (firebaseRemoteConfigValue != null)
                map.put(key, firebaseRemoteConfigValue.asString());
        }
        callBack.onAdEvent(map,AdSdkType.ADMOB);
    }

    private void registerRemoteConfigUpdate() {
        // A fetched config stays cached for at least 3600 seconds (one hour) before a normal fetch
        // goes back to the server.
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(firebaseRemoteConfigSettings);
        // A real-time update only downloads new values. activate() must run before getAll() in
        // callback() can see them, so the callback fires once activation completes, whether or not
        // it succeeded.
        FirebaseRemoteConfig.getInstance().addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(@NonNull ConfigUpdate configUpdate) {
                FirebaseRemoteConfig.getInstance().activate().addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        callback();
                    }
                });
            }

            @Override
            public void onError(@NonNull FirebaseRemoteConfigException error) {

            }
        });
    }

    @Override
    public AdSdkType getSdkType() {
        return AdSdkType.FIREBASE;
    }

    @Override
    public void handleAppLink(Context context, AppLinkCallBack appCHackCtx) {
        // Without a callback there is nothing to deliver, so no lookup starts.
        if (appCHackCtx == null) {
            return;
        }
        // The link is read from the hosting Activity's launch intent. If the context does not lead
        // to an Activity, the callback is never called.
        Activity activity = ActivityUtils.findActivity(context);
        if (activity != null) {
            // The Activity is held weakly so the pending lookup does not keep it alive. If it has
            // been collected by the time a link arrives, the link is not delivered.
            final Reference<Activity> activityRef = new WeakReference<>(activity);
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(activity.getIntent())
                    .addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                            // Null data means the intent carried no dynamic link. The caller then
                            // still gets an answer: an empty AppLinkData tagged ADMOB.
                            if (pendingDynamicLinkData != null) {
                                AppLinkData data = new AppLinkData(0);
                                // 动态链接结果按 ADMOB 类型回传
                                data.sdkType = AdSdkType.ADMOB.ordinal();
                                Uri deepLink = pendingDynamicLinkData.getLink();
                                if (deepLink != null) {
                                    data.link = deepLink.toString();
                                } else {
                                    // A link with no deep-link URI is reported as an empty string,
                                    // not null.
                                    data.link = "";
                                }
                                data.clickTimestamp = pendingDynamicLinkData.getClickTimestamp();
                                data.minAppVersion = pendingDynamicLinkData.getMinimumAppVersion();
                                if (null != activityRef && null != activityRef.get()) {
                                    activityRef.get().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            appCHackCtx.onAppLink(data);
                                        }
                                    });
                                }
                            } else {
                                // Unlike the found case, this path and the failure path call back
                                // directly on the listener's thread, without checking the
                                // Activity.
                                AppLinkData data = new AppLinkData(0);
                                data.sdkType = AdSdkType.ADMOB.ordinal();
                                appCHackCtx.onAppLink(data);
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            String tag = TAG;
                            AppLinkData data = new AppLinkData(0);
                            data.sdkType = AdSdkType.ADMOB.ordinal();
                            appCHackCtx.onAppLink(data);
                        }
                    });
        }
    }

    @Override
    public void init(Context context) {
        // Only the application context is kept, so this object never holds on to an Activity.
        applicationContext = context.getApplicationContext();
        // Repeated init calls reuse the first FirebaseAnalytics instance.
        if (null == mFirebaseAnalytics) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext);
        }
        // Registration runs on a worker from ThreadUtils, so init returns before the listener is
        // attached.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                registerRemoteConfigUpdate();
            }
        });

        //userid
        FirebaseCrashlytics.getInstance().setUserId(com.tormelin.UserTracker.getUserId());
    }

    @Override
    public void logEvent(String eventName) {
        // Only these four names are forwarded, with no parameters. Any other name is dropped
        // without notice.
        switch (eventName) {
            case "ChapterCountSix":
            case "AddToBookshelf":
            case "UnlockChapters":
            case "ClickNewRechargeItem":
                if (null != mFirebaseAnalytics) {
                    mFirebaseAnalytics.logEvent(eventName, null);
                }
                break;
        }
    }

    @Override
    public void onDestroy(Activity context) {
        // With a null Activity there is no context to reach, so the service is left running.
        if (context == null) {
            return;
        }
        //退出时手动关闭firebase的统计服务
        Context appContext = context.getApplicationContext();
        // The Activity is used only to reach the application context, which then stops the
        // measurement job service.
        Intent intent = new Intent(appContext, AppMeasurementJobService.class);
        appContext.stopService(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    @Override
    public void onEvent(Context context, String eventName, Bundle bundle) {
        // Null names are dropped before the debug trace and the prefix check.
        if (eventName == null)
            return;

        if (CommonConfig.isDebug) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                }
            });
            // When CommonConfig.isDebug is set, the event name and bundle are printed as a stack
            // trace, so the log shows the call site.
            new Exception(eventName + "===" + (bundle == null ? "" : bundle.toString())).printStackTrace();
        }
        // Only names that begin with admob_ reach Firebase, with the bundle passed unchanged. For
        // example, admob_show is logged but show is not.
        if (eventName.startsWith("admob_")) {
            if (null != mFirebaseAnalytics) {
                mFirebaseAnalytics.logEvent(eventName, bundle);
            }

        }
    }


    @Override
    public void requestRemoteConfig(AdEventCallback callBack) {
        // Replaces any earlier callback. It also becomes the target for later real-time updates.
        this.callBack = callBack;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                FirebaseRemoteConfig.getInstance().fetchAndActivate()
                        .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> task) {
                                // callback() runs for every successful task, including one whose
                                // result is false because the values were already active. A failed
                                // fetch reports nothing.
                                if (task.isSuccessful()) {
                                    boolean updated = task.getResult();
                                    callback();
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void logEvent(String itemID, String itemName) {
        // Records a SELECT_CONTENT event with the content type fixed to image. Before init has
        // run, this does nothing.
        if (null != mFirebaseAnalytics) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, itemID);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }


    @Override
    public void logEvent(Context context, String eventName, Map<String, String> params) {
        super.logEvent(context, eventName, params);
        switch (eventName) {
            case "AdImpression":
                // 广告事件
                // 非admob的广告impresion 回传给firebase
                if ("admob".equals(params.get("ad_platform"))) {
                    return;
                }
                String impressionValueStr = params.get("impressionValue");
                double impressionValue = 0;
                // A missing or non-numeric impressionValue makes parseDouble throw. The error is
                // logged and the value stays 0, so nothing is reported.
                try {
                    impressionValue = Double.parseDouble(impressionValueStr);
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
                String adPlatform = params.get("ad_platform");
                String adSource = params.get("ad_source");
                if (null == adSource)
                    adSource = "";
                String currency = params.get("currency");
                // A null or empty currency defaults to USD. A missing ad_source becomes an empty
                // string, while ad_format and ad_unit_name may stay null.
                if (StringUtils.isEmpty(currency))
                    currency = "USD";
                String adFormat = params.get("ad_format");
                String adUnitName = params.get("ad_unit_name");
                // 上报firebase收益事件
                if (impressionValue != 0) {
                    // Example: impressionValue "0.0015", ad_platform "applovin" and currency ""
                    // produce an AD_IMPRESSION event with value 0.0015 and currency USD.
                    Bundle params_ = new Bundle();
                    params_.putDouble("value", impressionValue);
                    params_.putString("ad_platform", adPlatform);
                    params_.putString("ad_unit_name", adUnitName);
                    params_.putString("ad_format", adFormat);
                    params_.putString("ad_source", adSource);
                    params_.putString("currency", currency);
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params_);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void logEvent(String name, Map<String, String> params) {
        // Every map entry is copied as a string parameter under the same key. Names are not
        // filtered here, unlike in the one-argument overload. Before init, nothing is logged.
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            for (String key : params.keySet()) {
                bundle.putString(key, params.get(key));
            }
            mFirebaseAnalytics.logEvent(name, bundle);
        }
    }
}
