/*
 * Runs the app's launch screen: it gates opening the home screen (Changdu) on five boolean flags,
 * for database migration, splash step, login answer or timeout, ad decision and cached WebView
 * user agent. Each asynchronous step sets its own flag and calls tryFinishStartup, which starts
 * the home screen only once all five are true. Nothing starts until the privacy agreement is
 * stored, either from an earlier launch or from the dialog's agree button, and both paths go on
 * through initAfterAgreement. The splash part is a small state machine in onStateChanged (1, then
 * 2, then 3). When a home instance already exists, onCreate hands the intent to it and finishes
 * instead. Background callbacks reach the activity through weak references and skip their work
 * when it is gone or destroyed.
 */
package com.tormelin.common.guide;

import app.migrate.DatabaseUpgrader;
import app.migrate.DownloadStateListener;
import app.migrate.PushIntentHandler;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.splashscreen.SplashScreenViewProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cd.ads.AdLoadCallback;
import com.cd.ads.AdsConfig;
import com.tormelin.ActivityHost;
import com.tormelin.AdsBootstrap;
import com.tormelin.AppConfig;
import com.tormelin.HttpRequestFactory;
import com.tormelin.extend.HttpHelper;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.ShareUrlHelper;
import startup.StartupHelper;
import com.tormelin.advertise.AdInitHolder;
import com.tormelin.advertise.AdSplashHelper;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.common.SmartBarUtils;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.frame.activity.RefreshTask;
import com.tormelin.home.Changdu;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.share.ShareSdk;
import com.tormelin.splash.SimpleSplashFragment;
import com.tormelin.zone.CDWebViewActivity;
import com.tormelin.zone.sessionmanage.action.AutoLoginHandle;

import util.ActivityUtil;
import util.ThreadUtils;

import display.DensityUtil;

import com.tormelin.frameutil.ResourceUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Objects;

import advert.AdvertiseManager;
import app.advert.AdvertLoader;
import app.advert.AdvertPaths;
import app.advert.DeepLinkHandler;
import app.advert.DeepLinkUtil;
import app.advert.PrivacyAgreeDialog;

import auth.UserInfoCallback;

import shelf.BookShelfManager;

import app.adtracking.AppLinkManager;
import app.adtracking.ErrorReporter;
import app.adtracking.LogConfig;
import app.adtracking.SensorsTracker;

import strings.StringUtils;

import account.AccountInfo;
import account.LoginHolder;

import debug.DebugConfig;
import logging.ErrorLogger;

import span.UrlSpanHandler;

import startup.ActivityInitializer;

import storage.AppPrefsHolder;
import storage.DigestUtil;

import pagetrack.PageId;

/**
 * Launch screen. Runs the startup steps (database migration, auto login, splash page,
 * ad decision and WebView user agent) and opens the home screen once all of them are done.
 */
@PageId(pageId = "10005")
public class GuideActivity extends BaseActivity implements ActivityHost, DownloadStateListener {

    // Stops waiting for the auto login after a timeout
    public RefreshTask timeoutWork;

    // Decides the ads when the ad callback does not arrive within delayMillis
    public RefreshTask delayedWork = null;
    /**
     * Fallback delay, in milliseconds, before the ad decision is forced with skipAds true. Traced
     * through decideAds, that timeout enables ads only when AdsConfig forces them. Changing the
     * value has an effect only before scheduleAdTimeout creates delayedWork.
     */
    public long delayMillis = 5000L;

    public static final String TAG = "GuideActivity";
    public static final boolean DEBUG_MODE = false;

    /**
     * Same key that onCreate reads and writes as a literal in the "setting" prefs.
     */
    public static final String APP_OPEN_COUNT_KEY = "appOpenCount";

    /**
     * Answers false, so the base activity's fling-exit handling is turned off for the launch
     * screen.
     */
    @Override
    public boolean isNeedExecuteFlingExit() {
        return false;
    }

    /**
     * Lets ActivityHost callers reach this screen as a plain Activity.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void exitAnimation() {
        // No animation during startup
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        // Both pending tasks are removed here so that neither the login timeout nor the ad
        // fallback fires after destroy. Clearing currentFragment also stops onActivityResult from
        // forwarding to a fragment that is gone.
        cancelTimeoutWork();
        currentFragment = null;
        cancelDelayedWork();
        super.onDestroy();
    }

    /**
     * Any Throwable raised during key dispatch is swallowed and the event is reported as not
     * handled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            return super.dispatchKeyEvent(event);
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The splash screen API has to be installed before super.onCreate
        SplashScreen splashScreen = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            splashScreen = SplashScreen.installSplashScreen(this);
        }
        // Runs before super.onCreate, right after the splash screen is installed, so the
        // initializer sees the activity before the base class sets it up.
        ActivityInitializer.INSTANCE.setup(this);
        super.onCreate(savedInstanceState);

        enterAnimation();

        // Count the launches; an old install without a stored count is treated as a long-time user
        ApplicationInit.isFirstInstall = AppPrefsHolder.get("PushInfo").getBoolean("isFirstInstall", true);
        // Worked example: an existing install whose isFirstInstall is false but which has no
        // stored count starts from 99, is incremented to 100 and saved. A fresh install reads 0
        // and becomes 1. The next launch reads 1 and becomes 2.
        if (!ApplicationInit.isFirstInstall && !AppPrefsHolder.get("setting").contains("appOpenCount")) {
            ApplicationInit.openCount = 99;
        } else {
            ApplicationInit.openCount = AppPrefsHolder.get("setting").getInt("appOpenCount", 0);
        }
        // openCount equals 1 only on the first counted launch. initAfterAgreement, startAutoLogin
        // and showSplashFragment all branch on that value.
        ApplicationInit.openCount++;
        AppPrefsHolder.get("setting").putInt("appOpenCount", ApplicationInit.openCount);

        Intent intent = getIntent();

        // Persist any app-link URI before checking for warm-start
        recordAppLink(intent);

        // Passing false marks this as the launch intent. The launch source is reported as cold or
        // warm depending on whether a home instance exists.
        handleIncomingUri(intent, false);

        // The home screen is already running: hand the intent over and close
        Changdu homeActivity = Changdu.sInstance;
        // Warm start: the push and deep-link handling run on the existing home screen and this
        // screen closes. No layout is inflated, so none of the startup steps run.
        if (homeActivity != null) {
            PushIntentHandler.handlePushIntent(homeActivity, intent);
            DeepLinkUtil.handleWarmStart(homeActivity);
            finish();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && splashScreen != null) {
            // The system splash view is removed as soon as its exit animation would start. Any
            // failure is only logged.
            splashScreen.setOnExitAnimationListener(new SplashScreen.OnExitAnimationListener() {
                @Override
                public void onSplashScreenExit(@NonNull SplashScreenViewProvider provider) {
                    try {
                        provider.remove();
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
            });
        }

        setTitle(R.string.BookShelfActivity);
        // The layout is inflated asynchronously. The startup chain begins in onContentCreate,
        // which receives the inflated view.
        inflateAsync(R.layout.guide_layout, null);

        LogConfig.init();
        StartupHelper.start();
        SmartBarUtils.hideBottomUIMenu(this);
        ErrorReporter.start();
        AppPrefsHolder.get("setting").putBoolean("is_gender_first_tag", false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent only reports its launch source again. The startup steps are not restarted.
        handleIncomingUri(intent, true);
    }

    @Override
    public void finish() {
        super.finish();

        try {
            // Suppresses the closing transition. Any error from it is ignored so that finish has
            // still happened.
            overridePendingTransition(0, 0);
        } catch (Throwable e) {
        }
    }

    @Override
    public void enterAnimation() {
        // No animation during startup
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes first to the fragment last placed by showFragment, such as the account
        // pre-bind page, and then to the base class.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Back does nothing while the launch steps run. */
    @Override
    public void onBackPressed() {
    }

    // ---------------------------------------------------------------
    // Core startup logic (fields + methods)
    // ---------------------------------------------------------------

    public Fragment currentFragment;
    /**
     * These five flags start false, are each set to true once by their own step, and are never
     * reset. tryFinishStartup opens the home screen only when all of them are true.
     */
    public boolean databaseReady = false;
    public boolean splashFinished = false;
    public boolean loginOrTimeoutDone = false;
    public boolean adsDecided = false;
    public boolean webAgentReady = false;

    @Override
    public void onContentCreate(@NonNull View view) {
        // Always passes a null bundle, so every later step in the chain receives null as its saved
        // state.
        checkPrivacyAndInit(null);
    }

    public final void checkPrivacyAndInit(Bundle savedInstanceState) {
        // Until the user agrees, the dialog asks first and its buttons go on
        if (!AppPrefsHolder.getDefault().getBoolean("hasAgreePrivacyOnDialog", false)) {
            // The dialog is posted rather than shown inline. The task holds the activity weakly
            // and does nothing if the activity has been collected by the time it runs.
            ThreadUtils.post(new PrivacyDialogTask(this, new WeakReference<>(this), savedInstanceState));
            return;
        }
        // the main process's full init, as after an agreement on the dialog
        if (getApplication() instanceof ApplicationInit) {
            // Runs the same application-wide init that the dialog's onAgree runs, so both paths
            // reach initAfterAgreement in the same state.
            ApplicationInit.onPrivacyAgreed((ApplicationInit) getApplication());
        }
        initAfterAgreement(savedInstanceState);
    }

    /**
     * Startup steps: 1 leads to the splash step (on the first install, when a third-party sign-in
     * is set up, through the account pre-bind page, which moves on with 2), 2 shows the splash page,
     * 3 marks the splash step as done.
     */
    @Override
    public void onStateChanged(int state) {
        // Worked example: on a first install with isAuthOnInstall set and auth available, state 1
        // shows the pre-bind page, with 2 as its fallback. Otherwise state 1 leads to 2, which
        // calls showSplashFragment. On the first counted launch that jumps straight to 3.
        switch (state) {
            case 1:
                if (ApplicationInit.isFirstInstall && getResources().getBoolean(R.bool.isAuthOnInstall)
                        && ShareSdk.isAuthAvailable(this)) {
                    showFragment(new AccountPreBindFragment(), 2);
                    break;
                }
                advanceToAdStep();
                break;
            case 2:
                showSplashFragment();
                break;
            case 3:
                // Step 3 may arrive from the splash page, from a fallback or from skipToFinalStep.
                // Each arrival sets the flag and checks again whether startup can finish.
                splashFinished = true;
                // Clears first-install both in memory and in the "PushInfo" prefs. The next
                // onCreate then reads the stored open count instead of falling into the 99 branch.
                if (ApplicationInit.isFirstInstall) {
                    ApplicationInit.isFirstInstall = false;
                    AppPrefsHolder.get("PushInfo").putBoolean("isFirstInstall", false);
                }
                tryFinishStartup();
                break;
            default:
                break;
        }
    }

    /**
     * Reports a finished step; for the last step the given splash key is stored.
     */
    @Override
    public void onError(String fragmentTag, int state) {
        // Only for step 3 is the tag stored, under "splash_key" in the default prefs, before the
        // same transition as onStateChanged runs.
        if (state == 3) {
            AppPrefsHolder.getDefault().putString("splash_key", fragmentTag);
        }
        onStateChanged(state);
    }

    public void initAfterAgreement(Bundle savedInstanceState) {
        AdvertiseManager.prepare();
        // Ads are prepared but marked inactive until decideAds settles whether they are enabled.
        AdvertiseManager.active = false;

        // Report a privacy choice made on the previous launch
        if (DensityUtil.getPrivacyState() == 1) {
            PrivacyAgreeDialog.reportPrivacyAgreement(true);
            DensityUtil.setPrivacyState(0);
        } else if (DensityUtil.getPrivacyState() == 2) {
            PrivacyAgreeDialog.reportPrivacyAgreement(false);
            DensityUtil.setPrivacyState(0);
        }

        // A uuid is created only when none is stored, so later launches keep the same value.
        // logIdentityLink below relies on it being present.
        if (TextUtils.isEmpty(AppConfig.getUuid())) {
            // generate uuid
            AppConfig.setUuid(ActivityUtil.createUuid());
        }

        // On the first counted launch the default prefs get 1. On later launches, if the default
        // prefs hold no value (read as -1), 0 is written to the "setting" prefs.
        if (ApplicationInit.openCount == 1) {
            AppPrefsHolder.getDefault().putInt("HAS_SHOW_SETTING_CHANGE_KEY", 1);
        } else {
            if (AppPrefsHolder.getDefault().getInt("HAS_SHOW_SETTING_CHANGE_KEY", -1) == -1) {
                AppPrefsHolder.get("setting").putInt("HAS_SHOW_SETTING_CHANGE_KEY", 0);
            }
        }

        logIdentityLink();

        AppLinkManager.getInstance().onEvent(this, "open_app", null);

        // The five completion flags are fed from here. The database check runs in the background,
        // the login has a 3 s timeout, and the splash machine runs synchronously. The ads have a
        // delayMillis fallback, and the user agent is either cached or taken after 1 s.
        checkDatabaseAndCloudShelf();
        startAutoLogin();

        advanceToStepOne();

        scheduleAdTimeout();

        // Sets no startup flag, so the advert fetch never delays opening the home screen.
        fetchSplashAdverts();

        fetchWebUserAgent();
    }

    /**
     * Asks the server's splash adverts (1012) into their cache, then loads their images there, for
     * the splash page of the next launch.
     */
    public final void fetchSplashAdverts() {
        // The weak reference keeps the network task from holding the activity. ref.get() may
        // already be null when the loader callback is built.
        final WeakReference<GuideActivity> ref = new WeakReference<>(this);
        NetExecutors.executor().execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.Builder builder = HttpRequestFactory.create(HttpHelper.DEFAULT);
                builder.responseClass = ProtocolData.Response_1012.class;
                builder.protocolId = 1012;
                builder.url = new NetWriter().url(1012);
                builder.cachePath = DigestUtil.resolvePath(AdvertPaths.ADV_FILE_PATH);
                builder.forceRefresh = true;
                // sync is set because the request already runs on a NetExecutors thread. The image
                // load below is scheduled only after the response has been written to the advert
                // cache path.
                builder.sync = true;
                builder.execute();
                AdvertLoader.scheduleLoad(new AdvertLoader.TimingAdvertCallback(ref.get()));
            }
        });
    }

    /**
     * Runnable posted by checkPrivacyAndInit. run goes through the weak reference only and returns
     * early when the activity has been collected.
     */
    public static class PrivacyDialogTask implements Runnable {

        public final GuideActivity activity;
        public final WeakReference reference;
        public final Bundle savedInstanceState;

        public PrivacyDialogTask(GuideActivity activity, WeakReference reference, Bundle savedInstanceState) {
            this.activity = activity;
            this.reference = reference;
            this.savedInstanceState = savedInstanceState;
        }

        @Override
        public void run() {
            GuideActivity oActivity = (GuideActivity) reference.get();
            if (oActivity == null) {
                return;
            }

            oActivity.showPrivacyDialog(savedInstanceState);
        }
    }

    /**
     * Shows the privacy dialog. Declining closes the screen, agreeing continues the startup.
     */
    public final void showPrivacyDialog(Bundle savedInstanceState) {
        // The "xxxx" placeholder in the message is replaced with the app name before the HTML is
        // parsed. Link spans report type 1 for the terms page and type 2 for the privacy page.
        Spanned privacy = Html.fromHtml(ResourceUtils.getString(R.string.privacy_alert_msg)
                        .replace("xxxx", ResourceUtils.getString(R.string.app_name)),
                null, new UrlSpanHandler(new UrlSpanHandler.ClickListener() {
                    @Override
                    public void onClick(View widget, int type) {
                        // Repeated taps on the same widget within 1000 ms are ignored, so a double
                        // tap opens only one web page.
                        if (!DensityUtil.isClickAllowed(widget.hashCode(), 1000)) {
                            return;
                        }

                        Context oContext = widget.getContext();

                        if (type == 1) {
                            CDWebViewActivity.open(oContext, ShareUrlHelper.getTermsUrl());
                        } else if (type == 2) {
                            CDWebViewActivity.open(oContext, ShareUrlHelper.getPrivacyUrl());
                        }
                    }
                }));


        final WeakReference<GuideActivity> reference = new WeakReference<>(this);

        PrivacyAgreeDialog dialog = new PrivacyAgreeDialog(this, privacy, new PrivacyAgreeDialog.AgreeListener() {
            @Override
            public void onDisagree() {
                GuideActivity oActivity = reference.get();
                if (oActivity == null) {
                    return;
                }

                // The decline is stored and the screen closes without any startup step running.
                // The next launch finds no stored agreement and shows the dialog again.
                DensityUtil.setPrivacyState(2);

                oActivity.finish();
            }

            @Override
            public void onAgree() {
                GuideActivity oActivity = reference.get();
                if (oActivity == null) {
                    return;
                }
                // With the agreement stored, later launches skip the dialog in checkPrivacyAndInit
                // and take the direct path.
                AppPrefsHolder.getDefault().putBoolean("hasAgreePrivacyOnDialog", true);
                DensityUtil.setPrivacyState(1);
                Application app = getApplication();
                if (app instanceof ApplicationInit) {
                    ApplicationInit.onPrivacyAgreed((ApplicationInit) app);
                }
                oActivity.initAfterAgreement(savedInstanceState);
            }
        });

        dialog.show();
    }

    /**
     * Marks the splash step as done.
     */
    public final void skipToFinalStep() {
        // Step 3 has no splashFinished guard, so this runs even after the splash step is already
        // done.
        onStateChanged(3);
    }

    /**
     * Starts the splash steps again.
     */
    public final void retryStepOne() {
        advanceToStepOne();
    }

    /**
     * Moves on to the step that shows the splash page.
     */
    public void advanceToAdStep() {
        // Once the splash step is done, later calls are ignored so that steps 2 and 3 cannot run a
        // second time.
        if (splashFinished) return;
        onStateChanged(2);
    }

    /**
     * First splash step.
     */
    public void advanceToStepOne() {
        if (splashFinished) return;

        int openCount = ApplicationInit.openCount;
        onStateChanged(1);
    }

    /**
     * Shows the splash page from the second launch on; on the first launch the step ends at once.
     */
    public final void showSplashFragment() {
        if (splashFinished) return;

        // Worked example: with openCount 1 the splash page is skipped and step 3 ends the splash
        // step at once. With openCount 2 or more, SimpleSplashFragment is shown with cold_launch
        // set and step 3 as its fallback.
        if (ApplicationInit.openCount <= 1) {
            onStateChanged(3);
            return;
        }
        Bundle args = new Bundle();
        Fragment fragment = new SimpleSplashFragment();
        args.putBoolean("cold_launch", true);
        fragment.setArguments(args);
        showFragment(fragment, 3);
    }

    /**
     * Runs the auto login; the startup goes on when it answers or after 3 seconds.
     */
    public final void startAutoLogin() {
        // A stored ad init type means the startup does not wait for the login
        if (AdInitHolder.getAdInitType(-1) != -1) {
            // Returns before AutoLoginHandle is called. On this path no login request and no
            // timeout task are started, and the login flag is set at once.
            onLoginOrTimeout();
            return;
        }
        // The splash ad helper is prepared only on the first counted launch, and the same value is
        // passed to the auto login.
        boolean coldLaunch = ApplicationInit.openCount == 1;
        if (coldLaunch) AdSplashHelper.prepare();
        final WeakReference<GuideActivity> ref = new WeakReference<>(this);
        AutoLoginHandle.INSTANCE.autoLogin(this, true, coldLaunch, new UserInfoCallback(0) {
            @Override
            public void onError() {
                GuideActivity oActivity = ref.get();
                if (ActivityUtil.isDestroyed(oActivity)) return;
                oActivity.onLoginOrTimeout();
            }

            @Override
            public void onResponse(ProtocolData.GetUserInfoResponse getUserInfoResponse) {
                GuideActivity oActivity = ref.get();
                if (ActivityUtil.isDestroyed(oActivity)) {
                    return;
                }
                // Only a response whose resultState is 10000 stores its adInitType. startAutoLogin
                // checks that value for its early return.
                if (getUserInfoResponse != null
                        && getUserInfoResponse.resultState == 10000) {
                    AdInitHolder.setAdInitType(getUserInfoResponse.adInitType);
                }
                oActivity.onLoginOrTimeout();
            }
        });
        // Break the wait after 3 seconds, backup plan
        timeoutWork = new RefreshTask() {
            @Override
            public void doWork() {
                GuideActivity oActivity = ref.get();
                if (ActivityUtil.isDestroyed(oActivity)) return;
                oActivity.onLoginOrTimeout();
            }
        };
        // The first of the login answer and this 3000 ms task to arrive sets the flag.
        // onLoginOrTimeout then removes the other one.
        ThreadUtils.postDelayed(timeoutWork, 3_000L);

    }

    @MainThread
    public final void onLoginOrTimeout() {
        // The timeout is cancelled before the guard. That way a login answer still drops the
        // pending task even when the flag was already set.
        cancelTimeoutWork();
        if (loginOrTimeoutDone) return;
        loginOrTimeoutDone = true;
        tryFinishStartup();
    }

    public void cancelTimeoutWork() {
        if (timeoutWork != null) {
            ThreadUtils.remove(timeoutWork);
            timeoutWork = null;
        }
    }

    /**
     * Waits for the ad callback, with a fallback after delayMillis.
     */
    public final void scheduleAdTimeout() {
        final WeakReference<GuideActivity> ref = new WeakReference<>(this);
        // The fallback is created only once, even if this method runs again. The ad request below
        // is still issued on every call.
        if (delayedWork == null) {
            delayedWork = new RefreshTask() {
                @Override
                public void doWork() {
                    GuideActivity activity = ref.get();
                    if (ActivityUtil.isDestroyed(activity)) return;
                    activity.decideAds(true);
                }
            };
            delayWork(delayedWork, delayMillis);
        }
        AdsBootstrap.showAdWithRetry(this, new AdLoadCallback() {
            @Override
            public void onResult(boolean skipAds) {
                GuideActivity activity = ref.get();
                if (ActivityUtil.isDestroyed(activity)) return;
                // skipAds from the ad SDK goes straight into decideAds. A timeout from delayedWork
                // instead calls decideAds with true.
                activity.decideAds(skipAds);
            }
        });
    }

    public final void cancelDelayedWork() {
        if (delayedWork != null) {
            removeWork(delayedWork);
            delayedWork = null;
        }
    }

    public final void decideAds(boolean skipAds) {
        // The fallback is cancelled first. Whichever of the callback and the timeout calls this
        // first decides, and any later call changes nothing.
        cancelDelayedWork();
        if (adsDecided) return;
        adsDecided = true;
        AdsConfig adsConfig = AdsConfig.INSTANCE;
        adsConfig.setListener(null);
        if (DebugConfig.getInstance().isDebugEnabled()) {
            AdvertiseFactory.setAdEnabled(false);
        } else {
            // Worked example: skipAds false enables ads; skipAds true enables them only when
            // AdsConfig forces it. With debug enabled ads are always off.
            AdvertiseFactory.setAdEnabled(!skipAds || adsConfig.isForceEnabled());
        }
        tryFinishStartup();
    }

    /**
     * Starts the ad SDK in the background unless it is already running.
     */
    public final void preloadAds() {
        // The ad SDK init is posted only when it is not yet initialized. It runs after the current
        // main-thread work finishes.
        if (!AdvertiseFactory.isInitialized()) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    AdvertiseFactory.init();
                }
            });
        }
    }

    /**
     * Opens the home screen once every startup step is done.
     */
    public void tryFinishStartup() {
        // The ad SDK starts loading as soon as both the login and the ad decision are settled,
        // even while the splash or database steps are still pending.
        if (loginOrTimeoutDone && adsDecided) preloadAds();

        if (databaseReady && splashFinished && adsDecided && loginOrTimeoutDone && webAgentReady) {
            // No home screen is started for a destroyed activity, even when every flag is set.
            if (ActivityUtil.isDestroyed(this)) return;

            // The fallback is cancelled again so that it cannot fire between the start of the home
            // screen and finish.
            cancelDelayedWork();

            launchMainActivity();
        }
    }

    /**
     * Migrates old databases in the background when the bookshelf database does not exist yet.
     */
    public final void checkDatabaseAndCloudShelf() {
        final WeakReference<GuideActivity> reference = new WeakReference<>(this);

        BookShelfManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                File oFile = getDatabasePath(BookShelfManager.getDatabaseName(ApplicationInit.appContext));
                // No bookshelf database yet: legacy and user databases are migrated. When either
                // migration reports true, KEY_CLOUD_SHELF_ASYNC is set so the cloud shelf gets
                // synced.
                if (oFile == null || !oFile.exists()) {
                    // Old data found: the cloud shelf has to be synced
                    try {
                        boolean hasLegacy = DatabaseUpgrader.upgradeLegacyDatabases(ApplicationInit.appContext);
                        if (hasLegacy) {
                            AppPrefsHolder.getDefault().putBoolean(
                                    "KEY_CLOUD_SHELF_ASYNC", true);
                        }
                    } catch (Throwable e) {
                        // A failed migration is swallowed so that the flag below is still set and
                        // startup is not blocked.
                        e.getMessage();
                    }
                    try {
                        boolean hasFormatting = DatabaseUpgrader.migrateUserDatabases(ApplicationInit.appContext);
                        if (hasFormatting) {
                            AppPrefsHolder.getDefault().putBoolean(
                                    "KEY_CLOUD_SHELF_ASYNC", true);
                        }
                    } catch (Throwable e) {
                        e.getMessage();
                    }

                    DatabaseUpgrader.checkAndMigrateDatabases(ApplicationInit.appContext, true);
                } else {
                    // A later launch opens the existing database and hands on its saved login.
                    DatabaseUpgrader.migrateDatabasesIfNeeded(ApplicationInit.appContext);
                }
                // The flag is set on the UI thread through a fresh weak lookup. If the activity
                // has been collected, the step ends without touching it.
                final Activity oActivity = reference.get();
                if (oActivity == null) return;
                oActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GuideActivity oActivity = reference.get();
                        if (oActivity == null) {
                            return;
                        }

                        oActivity.databaseReady = true;
                        oActivity.tryFinishStartup();
                    }
                });
            }
        });
    }

    /**
     * Makes sure the WebView user agent is cached before the home screen opens.
     */
    public final void fetchWebUserAgent() {
        String ua = AppPrefsHolder.getDefault().getString("KEY_WEB_USER_AGENT_STRING", null);
        // A cached user agent completes this step at once. Otherwise it is fetched after a 1000 ms
        // delay.
        if (ua != null) {
            webAgentReady = true;
            tryFinishStartup();
            return;
        }

        final WeakReference<GuideActivity> ref = new WeakReference<>(this);

        ThreadUtils.runDelayed(this, new Runnable() {
            @Override
            public void run() {
                try {
                    // Failures are logged and reported, and the flag is set anyway, so a
                    // user-agent error never blocks the home screen.
                    DeepLinkHandler.cacheUserAgent();
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                    ErrorReporter.report(e);
                }
                GuideActivity oActivity = ref.get();
                if (ActivityUtil.isDestroyed(oActivity)) return;
                oActivity.webAgentReady = true;
                oActivity.tryFinishStartup();
            }
        }, 1000L);
    }

    public final void launchMainActivity() {
        Bundle bundle = null;
        try {
            Intent intent = getIntent();

            // The launching intent's extras are passed on to the home screen.
            bundle = (null == intent ? null : intent.getExtras());

            startChangduActivity(bundle);
        } catch (Throwable e) {
            ErrorLogger.log(e);
            ErrorReporter.report(e);
            // Worked example: if starting with the extras throws and there were none, the screen
            // closes. If there were extras, one retry runs without them, and a second failure also
            // closes the screen.
            if (bundle == null) {
                finish();
            } else {
                try {
                    startChangduActivity(null);
                } catch (Exception e2) {
                    ErrorLogger.log(e);
                    ErrorReporter.report(e, 5);
                    finish();
                }
            }
        }
    }

    /**
     * Reports where the launch came from, taken from the uri's "from" parameter
     * or from the "from" extra.
     */
    public final void handleIncomingUri(Intent intent, boolean isNewIntent) {
        boolean isWarmLaunch = false;
        // The launch counts as warm when a home instance already exists. trackLaunchSource
        // receives the opposite value, as a cold-launch flag.
        if (Changdu.sInstance != null) {
            isWarmLaunch = true;
        }

        Objects.toString(intent);

        Uri uri = intent == null ? null : intent.getData();
        // The source comes from the uri's "from" query parameter. The "from" string extra is used
        // only when the parameter is empty or missing.
        String from = uri == null ? null : uri.getQueryParameter("from");

        if (TextUtils.isEmpty(from) && intent != null && intent.hasExtra("from")) {
            from = intent.getStringExtra("from");
        }

        SensorsTracker.trackLaunchSource(!isWarmLaunch, from);

        if (intent != null && intent.getData() != null && uri != null) {

            String scheme = uri.getScheme();
            String host = uri.getHost();
            uri.getPath();
            if (!TextUtils.isEmpty(scheme)
                    && !TextUtils.isEmpty(host)
                    && TextUtils.equals("https", scheme)
                    && TextUtils.equals(getString(R.string.https_host), host)
                    && TextUtils.equals(getString(R.string.https_host_new), host)) {
                if (!TextUtils.isEmpty(from) && TextUtils.equals(from, "calendar")) {
                    Objects.toString(intent);
                }
            }
        }
    }

    /**
     * Stores the uri of a view or main intent as app link data.
     */
    public final void recordAppLink(Intent intent) {
        // Expects a non-null intent. Only ACTION_VIEW or ACTION_MAIN intents that carry data store
        // their uri, under "uri2" in the "applinkData" prefs.
        String action = intent.getAction();
        Uri applinkData = intent.getData();
        if ((Intent.ACTION_VIEW.equals(action) || Intent.ACTION_MAIN.equals(action)) && null != applinkData) {
            AppPrefsHolder.get("applinkData").putString("uri2", applinkData.toString());
        }
    }

    public final void logIdentityLink() {
        AccountInfo account = LoginHolder.current;
        // Worked example: with no login the event value is "not registered,<uuid>,<identity>"; a
        // logged-in user contributes its numeric id instead. A blank uuid becomes "not granted".
        String userId = account == null ? "not registered" : String.valueOf(account.getUserId());
        String guidDesc = StringUtils.isBlank(AppConfig.getUuid())
                ? "not granted" : AppConfig.getUuid();
        String compKey = userId + "," + guidDesc + "," + ApplicationInit.getIdentity();
        AppLinkManager.getInstance().logEvent("IdentityLink", compKey);
    }

    public final void startChangduActivity(Bundle bundle) throws Exception {
        Intent intent = new Intent(this, Changdu.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses any home screen already in the task rather than stacking
        // a new one on top.
        int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP;

        intent.setFlags(flag);
        intent.putExtra("cold_launch", true);
        int targetGroupId = AppPrefsHolder.getDefault().getInt("first_select_gender", -1);
        intent.putExtra("first_select_gender", targetGroupId);
        // The launching extras are added after cold_launch and first_select_gender, so extras with
        // the same keys replace those values.
        if (bundle != null) intent.putExtras(bundle);
        // A launch from a link hands the link on to the home screen, which opens it.
        Intent launch = getIntent();
        // For a link launch, the action and data are copied onto the home intent and the stored
        // deep-link uri is removed from its prefs.
        if (launch != null && Intent.ACTION_VIEW.equals(launch.getAction()) && launch.getData() != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(launch.getData());
            AppPrefsHolder.get(DeepLinkUtil.PREFS_NAME).remove(DeepLinkUtil.KEY_URI);
        }

        startActivityWithoutCatch(intent);

        final WeakReference<GuideActivity> reference = new WeakReference<>(this);

        // finish is posted after the start call returns, so this screen closes only once the home
        // screen has been asked to start. The post is skipped if the activity has been destroyed
        // by then.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                GuideActivity activity = reference.get();
                if (ActivityUtil.isDestroyed(activity)) return;
                activity.finish();
            }
        });
    }

    public final void logIntent(Intent intent, boolean needLog, boolean needParser) {
        Objects.toString(intent);
    }

    /**
     * Shows a fragment; when that is not possible the given step is reported instead.
     */
    public final void showFragment(Fragment fragment, int errorStep) {
        // While paused, no transaction is attempted and the fallback step runs instead. Worked
        // example: the splash page while paused becomes step 3 straight away.
        if (isPaused()) {
            onStateChanged(errorStep);
            return;
        }
        try {
            FragmentManager fm = getSupportFragmentManager();
            if (fm != null && !fm.isDestroyed()) {
                FragmentTransaction ft = fm.beginTransaction();
                // currentFragment is set only once a transaction exists, so onActivityResult never
                // forwards to a fragment that was not committed.
                currentFragment = fragment;
                ft.replace(R.id.content, fragment);
                ft.commit();
            }
        } catch (Exception e) {
            // A failed commit, such as one made after state is saved, reports the fallback step so
            // that the state machine still moves on.
            e.getMessage();
            onStateChanged(errorStep);
        }
    }
}
