/*
 * Delivers the Play install referrer at most once, formatted by ReferrerUrlBuilder, to an
 * AppLinkCallBack, while the analytics event hooks do nothing. init must run first, because it
 * builds the referrerClient that requestInstallRefer's background task reads; the task quits when
 * that client is null. The request runs on a NetExecutors worker and connects the client. On an OK
 * response it reads the details, stores the built string in rawReferrerUrl and posts
 * handleCallback through ThreadUtils. callBack, rawReferrerUrl and hasNotified are shared between
 * the caller's thread, the worker and the posted task, and hasNotified blocks a second delivery.
 */
package com.tormelin.analytics.google;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.analytics.AnalyticsApiAdapter;
import com.tormelin.net.utils.NetExecutors;
import com.google.auto.service.AutoService;

import util.ThreadUtils;
import util.ActivityUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.Executor;

import app.adtracking.AnalyticsSdk;
import app.adtracking.ErrorReporter;
import app.adtracking.AppLinkCallBack;
import app.adtracking.AppLinkData;

import logging.ErrorLogger;

import referrer.ReferrerUrlBuilder;

@AutoService(AnalyticsSdk.class)
public class GoogleAnalyticsImpl extends AnalyticsApiAdapter {
    private static final String GOOGLE_TRACKER_ID = "GOOGLE_TRACKER_ID";
    private AppLinkCallBack callBack;
    /**
     * Set after the first successful delivery; volatile so the worker's check in
     * handleOnConnectInternal sees a value set on another thread.
     */
    private volatile boolean hasNotified;
    /**
     * Built by init and null until then, in which case the request task returns without
     * connecting.
     */
    private InstallReferrerClient referrerClient;
    /**
     * Formatted referrer written by the worker and read by handleCallback; empty or null means
     * nothing has been fetched yet.
     */
    private volatile String rawReferrerUrl;

    /**
     * Replaces any earlier callback, then delivers at once if a referrer is already stored and not
     * yet delivered. Otherwise, unless delivery already happened, a connection is started on a
     * network executor; repeated calls before a result each start their own connection, and the
     * result goes to whichever callback was set last.
     */
    @Override
    public void requestInstallRefer(AppLinkCallBack callBack) {
        this.callBack = callBack;
        if (this.handleCallback()) {
            return;
        }
        if (hasNotified) {
            return;
        }
        // The weak reference keeps the queued task from holding this instance; if the instance is
        // collected first, each stage just returns.
        WeakReference<GoogleAnalyticsImpl> ref = new WeakReference<>(this);
        Executor executor = NetExecutors.getExecutor();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                GoogleAnalyticsImpl adSdk =
                        ref.get();
                if (null == adSdk) {
                    return;
                }
                InstallReferrerClient linkClient = getReferrerClient(adSdk);
                if (null == linkClient) {
                    return;
                }
                linkClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        GoogleAnalyticsImpl adSdk =
                                ref.get();
                        if (null == adSdk) {
                            return;
                        }
                        // Keep the referrer query off the calling thread
                        if (ActivityUtil.isMainThread()) {
                            NetExecutors.getExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    GoogleAnalyticsImpl.dispatchConnect(adSdk, linkClient, responseCode);
                                }
                            });
                        } else {
                            // Already off the main thread, so the referrer is queried on the
                            // listener's own thread.
                            dispatchConnect(adSdk, linkClient, responseCode);
                        }
                    }

                    // A dropped service connection is ignored: no retry is made and the callback
                    // is not called.
                    @Override
                    public void onInstallReferrerServiceDisconnected() {

                    }
                });
            }
        });

    }

    /**
     * Static bridge the anonymous listener uses to reach the private handler.
     */
    public static void dispatchConnect(GoogleAnalyticsImpl adSdk,
                                       InstallReferrerClient linkClient, int responseCode) {
        adSdk.handleOnConnect(linkClient, responseCode);
    }

    /**
     * Wraps the handler so any exception is logged and reported instead of escaping the listener.
     */
    @WorkerThread
    private void handleOnConnect(@NonNull InstallReferrerClient linkClient, int responseCode) {
        try {
            handleOnConnectInternal(linkClient, responseCode);
        } catch (Exception e) {
            ErrorLogger.log(e);
            ErrorReporter.report(e);
        }
    }

    /**
     * Only the OK response reads the referrer; every response code, listed or not, then reaches
     * endConnection, because failures inside the OK branch are caught locally.
     */
    @WorkerThread
    private void handleOnConnectInternal(@NonNull InstallReferrerClient linakClient, int responseCode) {
        WeakReference<GoogleAnalyticsImpl> ref = new WeakReference<>(this);
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK: {
                // Connection established.
                if (!hasNotified) {
                    try {
                        ReferrerDetails response = linakClient.getInstallReferrer();
                        String referrerUrl = response.getInstallReferrer();
                        long referrerClickTime = response.getReferrerClickTimestampSeconds();
                        long appInstallTime = response.getInstallBeginTimestampSeconds();
                        long referrerClickTimeServer = response.getReferrerClickTimestampServerSeconds();
                        long appInstallTimeServer = response.getInstallBeginTimestampServerSeconds();
                        boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
                        String installVersion = response.getInstallVersion();

                        // An empty referrer stores and posts nothing, so this connection never
                        // calls the callback.
                        if (!TextUtils.isEmpty(referrerUrl)) {
                            String referrer = new ReferrerUrlBuilder(referrerUrl, referrerClickTime, appInstallTime
                                    , referrerClickTimeServer, appInstallTimeServer, installVersion,
                                    instantExperienceLaunched, "googlePlayStoreApi").build();

                            // Stored before posting so that the posted handleCallback, or a later
                            // requestInstallRefer, finds it.
                            rawReferrerUrl = referrer;

                            ThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    GoogleAnalyticsImpl rt = ref.get();
                                    if (null == rt) {
                                        return;
                                    }
                                    rt.handleCallback();
                                }
                            });
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                        ErrorReporter.report(e);
                    }
                }

                break;
            }
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                // API not available on the current Play Store app
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                // Connection couldn't be established
                break;
        }

        linakClient.endConnection();
    }

    /**
     * Returns null when init has not run.
     */
    public static InstallReferrerClient getReferrerClient(GoogleAnalyticsImpl adSdk) {
        return adSdk.referrerClient;
    }

    @Override
    public AdSdkType getSdkType() {
        return AdSdkType.GOOGLE;
    }

    /**
     * Delivers only when a referrer is stored, nothing has been delivered yet and a callback is
     * set. For example, with rawReferrerUrl set and hasNotified false, one call delivers and
     * returns true, and a second call returns false. hasNotified is set after onResult returns, so
     * it stays false if onResult throws.
     */
    public boolean handleCallback() {
        if (!TextUtils.isEmpty(rawReferrerUrl) && !hasNotified && null != callBack) {
            AppLinkData data = new AppLinkData(0);
            // sdkType carries the enum's ordinal, so reordering AdSdkType changes the number sent.
            data.sdkType = AdSdkType.GOOGLE.ordinal();
            // url and rawUrl both receive the same built referrer string.
            data.url = data.rawUrl = rawReferrerUrl;
            callBack.onResult(data);
            hasNotified = true;
            return true;
        }
        return false;
    }

    @Override
    public void init(Context context) {
        referrerClient = InstallReferrerClient.newBuilder(context).build();
    }

    /**
     * The event and broadcast hooks from here to the end have empty bodies; this class only
     * supplies the install referrer.
     */
    @Override
    public void onEvent(Context context, String eventName, Bundle bundle) {

    }

    @Override
    public void logEvent(String eventName, String eventValue) {

    }

    @Override
    public void logEvent(String eventName, Map<String, String> paramMap) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }

    @Override
    public void logEvent(String eventName) {

    }
}
