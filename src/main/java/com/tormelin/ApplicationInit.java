/*
 * Starts the app process in stages and holds the process-wide statics that other code reads.
 * onCreate runs in every process: it publishes the instance and context aliases and checks whether
 * the process name is the bare package name. It also registers lifecycle callbacks, loads URL,
 * version and pay settings, and registers object pools. Secondary processes then call init2 with
 * realInit false, while the main process's full init comes through onPrivacyAgreed. That full init
 * loads storage and resources, moves the shared contexts to the resource context, and runs
 * initCore then initComponents. init2 runs at most once until onTerminate lowers its guard.
 */
package com.tormelin;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.tormelin.advertise.AdConsentProvider;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.advertise.RewardAdConfig;
import com.tormelin.analytics.AnalyticsTracker;
import com.tormelin.analytics.AnalyticsUrlProxy;
import com.tormelin.analytics.ErrorHandler;
import com.tormelin.bookread.text.ReadConfig;
import com.tormelin.setting.ReadSettings;
import com.tormelin.bookread.text.advertise.AdvertiseObserverHub;
import com.tormelin.bookread.text.rewards.RewardManager;
import com.tormelin.changdulib.ChangduLib;
import com.tormelin.changdulib.util.StringHelper;
import com.tormelin.common.AppStateTracker;
import com.tormelin.common.CommonContext;
import com.tormelin.common.ReceiverActions;
import com.tormelin.common.data.ChangduNdDataResolver;
import com.tormelin.common.data.CoilDrawable;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.common.data.IDrawablePullover;
import com.tormelin.common.data.ObjectFactory;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.common.guide.CloudShelfStore;
import app.advert.RemoteConfigLoader;
import app.activityresult.AppLifecycleRegistrar;
import com.tormelin.common.modelInterfaceImpl.StateObserverImpl;
import com.tormelin.component.memguard.CDMemGuard;
import com.tormelin.db.DbNameUtils;
import com.tormelin.download.DownloadUrlProxy;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.data.UrlProxyFactory;
import com.tormelin.frame.ActivityUtils;
import com.tormelin.frame.TaskScheduler;
import com.tormelin.frame.activity.ActivityLifeOwner;
import com.tormelin.frame.activity.ActivityLifeState;
import com.tormelin.frame.pay.PayCheckin;
import com.tormelin.frameutil.ActionRouter;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.mainutil.tutil.MainUtil;
import com.tormelin.net.app.NetInit;
import com.tormelin.net.retrofit.RetrofitFactory;
import com.tormelin.net.utils.NetExecutor;
import com.tormelin.monitor_line.data.netWork.NetworkTraceListener;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.resource.dynamic.LayoutProcessor;
import com.tormelin.resource.dynamic.ResourceManager;
import com.tormelin.resources.AppResources;
import com.tormelin.setting.SettingSync;
import com.tormelin.setting.qaconfig.QaConfigProxy;
import com.tormelin.storage.KeyValueStorage;
import com.tormelin.storage.Storage;
import com.tormelin.ump.UmpManager;
import com.tormelin.zone.bookstore.BookStoreA2Data;

import app.adtracking.ErrorReporter;
import com.tormelin.zone.ndaction.HttpProxyNdAction;
import com.tormelin.zone.ndaction.NdActionCallback;
import com.tormelin.zone.ndaction.NdActionDispatcher;
import com.tormelin.zone.ndaction.ToInwebAction;
import com.tormelin.zone.style.StyleManager;
import com.changdupay.commonInterface.CommonInterfaceManager;
import com.changdupay.protocol.base.PayConst;
import com.changdupay.util.PayContext;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import interceptor.RequestInterceptor;
import okhttp3.Headers;
import paths.PathConfig;
import plugin.PluginLoader;
import pool.PooledEntry;
import proxy.DefaultUrlProxy;
import startup.StartupHelper;

public class ApplicationInit extends Application implements ActivityLifeOwner {
    /**
     * Set first thing in onCreate and cleared in onTerminate. getAppDeviceId passes it to
     * MainUtil.
     */
    public static ApplicationInit instance;
    /** The same object as {@link #instance}, under the name other classes read. */
    public static ApplicationInit application;
    /**
     * Created in initComponents once HttpHelper has its Retrofit factory. It stays null in
     * processes that never run the full init.
     */
    public static HttpHelper httpHelper;
    /**
     * Set, along with the three aliases below, by initContextComponents. It first holds the
     * application, then in the full init the resource context when ResourceManager supplies one.
     * onTerminate clears only this one of the four.
     */
    public static Context appContext;
    /** The same context as {@link #appContext}, under the name other classes read. */
    public static Context context;
    /** The same context as {@link #appContext}, under the name the reader's ad holders read. */
    public static Context baseContext;
    /** The same context as {@link #appContext}, under the name the reader and update prompts read. */
    public static Context applicationContext;
    /** The same object as {@link #instance}, under the name Kotlin views and the reader read. */
    public static ApplicationInit app;
    /** True while the reader screen is in the foreground; the reader clears it when it pauses. */
    public static boolean readerInForeground;
    /** True while the chat screen is shown. */
    public static boolean chatPageShowing;
    /** True while a push connection delivers messages; without it the chat screen polls. */
    public static boolean pushConnected;

    /**
     * Replaced by getPackageName() in onCreate. The process-name check, the version lookup, the
     * User-Agent header and PathConfig all read this value.
     */
    public static String packageName = "com.tormelin";
    public static String versionCode;
    public static String versionName;

    private static final String TAG = "Application";
    /**
     * Version last stored under ChangduLib.KEY_STORED_VERSION, or VersionConfig.defaultVersion
     * when nothing is stored; set in initComponents.
     */
    public static int storedVersion;
    public static boolean enabled = true;

    public static int launchCounter;
    public static boolean inBackground;

    /**
     * Created and registered in onCreate and dropped in onTerminate. While it is null,
     * isAppInBackground reports true.
     */
    private static ActivityLifeController activityLifeController;

    public static boolean ready = true;

    /** Seconds a downloaded chapter text stays fresh (remote config "txtexpiretime"); -1: no limit given. */
    public static long txtExpireTime = -1;
    /** False once the remote config turns the pasteboard off ("pasteboardEnable" 0): no link is read from it. */
    public static boolean pasteboardEnabled = true;
    /** True while banners over the screens (the update banner) are turned off. */
    public static boolean overlayDisabled;

    public static boolean isOverlayDisabled() {
        return overlayDisabled;
    }

    public static long lastResumeTime = -1;

    /** Set by the launcher from the PushInfo store; cleared when the first splash step ends. */
    public static boolean isFirstInstall;

    /** How often the app was opened, counted by the launcher (99 for installs older than the count). */
    public static int openCount;

    /** 防止重复初始化 */
    private static boolean isInitializing;

    /**
     * Filled by getAppDeviceId or replaced through setDeviceId. While it is null, the next getter
     * call asks MainUtil again.
     */
    private static String deviceId;
    /**
     * Filled lazily by getChannelId, eagerly by initCore, or directly by setChannelId; whichever
     * runs last wins.
     */
    private static String channelId;

    /**
     * Full name of the current process, read in onCreate; it stays null if the lookup throws. It
     * names the notification channel and is passed to MainUtil.onProcessStart.
     */
    public String processName;

    /**
     * Registered by registerCommonReceiver during initComponents and unregistered in onTerminate.
     */
    private CommonReceiver commonReceiver = new CommonReceiver();

    /**
     * Callable from any thread, because openActionInternal moves the work to the main thread when
     * needed.
     */
    public static void openAction(Activity host, String action, NdActionCallback listener) {
        // 封装成Runnable进行主线程调用
        openActionInternal(host, action, listener);
    }

    /** Channel of the app's notifications: the one createNotificationChannel2 makes. */
    public static String notificationChannelId = "";

    /**
     * Runs on a NetExecutor thread and only in the main process, where processName equals the
     * package name. The channel id is therefore that name, for example com.tormelin.
     * notificationChannelId is set on every API level, but the channel itself is created only from
     * API 26.
     */
    private void createNotificationChannel2() {
        notificationChannelId = processName;
        int notificationImportance = NotificationManager.IMPORTANCE_DEFAULT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library

            NotificationChannel channel = new NotificationChannel(processName, getApplicationContext().getString(R
                    .string.app_name),
                    notificationImportance);
            channel.setDescription("");
            // 去掉通知的声音
            channel.setSound(null, null);
            // Lights and the launcher badge stay on while vibration is off, so with the null sound
            // the channel alerts only visually.
            channel.enableLights(true);
            // 显示图标右下角的小红点
            channel.setShowBadge(true);
            channel.enableVibration(false);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this

            try {
                // A failure to get the manager or to register the channel is only printed, and
                // startup carries on.
                NotificationManager notificationManager = getSystemService(NotificationManager.class);

                notificationManager.createNotificationChannel(channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getAppKey() {
        return ActivityUtils.getAppKey();
    }

    /**
     * Lazily cached on first use; this needs instance to be set, which onCreate does first.
     * (Not named getDeviceId: Context has an instance method of that name since API 34.)
     */
    public static String getAppDeviceId() {
        // A null result from MainUtil is not cached, so the next call asks again.
        if (deviceId == null) {
            deviceId = MainUtil.getDeviceId(instance);
        }
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        ApplicationInit.deviceId = deviceId;
    }

    /** The device id that identity links report beside the user id and the uuid. */
    public static String getIdentity() {
        return getAppDeviceId();
    }

    public static String getChannelId() {
        // Same caching as the device id: a null result from MainUtil is looked up again on the
        // next call.
        if (channelId == null) {
            channelId = MainUtil.getChannelId();
        }
        return channelId;
    }

    /**
     * Passes the app, pay and product ids, channel, device id, version and client tag to
     * AnalyticsLogger. A failure is printed and launch continues; initCore calls this after the
     * analytics SDK init.
     */
    public static void reportLaunch(ApplicationInit app) {
        try {
            com.tormelin.analytics.AnalyticsLogger.init(
                    app,
                    String.valueOf(UrlConfig.appId),
                    String.valueOf(app.getResources()
                            .getInteger(R.integer.PAY_MERCHANDISEID)),
                    String.valueOf(UrlConfig.productId), "1", UrlConfig.channel,
                    getAppDeviceId(), VersionConfig.versionCode,
                    MainUtil.getClientTag(), getChannelId(), 0L, null, null, null, MainUtil.getAnalyticsExtra());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the shared services in a fixed order: action routing and URL proxies, version data,
     * the User-Agent header and network stack, the HTTP helper, sharing, paths, style, modules,
     * the common receiver, read config and ad observers. AppInitHelper and BackgroundLoader are
     * then posted to TaskScheduler. Only the main process's full init calls this, after initCore.
     */
    private static void initComponents(ApplicationInit app) {

        AppBootstrap.init(app);

        ActionRouter.setHandler(new DefaultActionHandler());

        UrlProxyFactory.init(new DefaultUrlProxy(), new AnalyticsUrlProxy(), new QaConfigProxy(),
                new DownloadUrlProxy());

        // 通过包管理器获得版本名
        try {
            // If the lookup fails, versionName stays null, and the User-Agent below then carries
            // the text null in its place.
            versionName = app.getPackageManager()
                    .getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        KeyValueStorage preferences = Storage.getDefault();
        ApplicationInit.versionCode = VersionConfig.versionCode + "";
        ApplicationInit.storedVersion = preferences.getInt(ChangduLib.KEY_STORED_VERSION, VersionConfig.defaultVersion);

        StringBuilder uaBuilder = new StringBuilder();
        // Starts the header with the sanitized app name. Any failure is swallowed, and the header
        // then begins with the slash.
        try {
            String packageName = StringHelper.sanitize(app.getResources().getString(R.string.my_app_name));
            uaBuilder.append(packageName);
        }
        catch (Throwable e) {
        }
        // Builds a header of the form name/versionName(packageName:androidRELEASE), so a version
        // name of 1.2 on Android 13 gives name/1.2(com.tormelin:android13).
        uaBuilder.append("/").append(versionName)
                .append("(")
                .append(packageName)
                .append(":android").append(
                        android.os.Build.VERSION.RELEASE).append(")");

        Headers headers = Headers.Companion.of("User-Agent", uaBuilder.toString());

        // The stored proxy switch is read only when its key exists. A missing key or any storage
        // error leaves tracing off.
        boolean httpTrace = false;
        try {
            KeyValueStorage storage = Storage.getDefault();
            if (storage.contains(HttpProxyNdAction.KEY_PROXY_ENABLED)) {
                httpTrace = storage.getBoolean(HttpProxyNdAction.KEY_PROXY_ENABLED, false);
            }
        } catch (Throwable ignore) {

        }

        // Configures the shared network client: responses resolved by ChangduNdDataResolver, the
        // User-Agent header, a 15000 ms timeout, no backup hosts, debug off, the request
        // interceptor, and proxying as the stored flag says.
        NetInit.INSTANCE
                .init(app, ChangduNdDataResolver.class)
                .headers(headers)
                // https://api.app.example unless the UrlConfig setting points elsewhere
                .baseUrl(UrlConfig.baseUrl)
                .eventListenerFactory(NetworkTraceListener.FACTORY)
                .timeout(15000L)
                .backupHosts(new String[0])
                .debug(false)
                .interceptor(new RequestInterceptor())
                .proxyEnabled(httpTrace)
                .apply();

        // HttpHelper gets its Retrofit factory before the shared instance is created. The
        // image-loader factory registered in onCreate also reads HttpHelper's client, but only
        // when a loader is built later.
        HttpHelper.Companion.init(new RetrofitFactory());
        httpHelper = new HttpHelper();

        com.tormelin.share.ShareManager.init();

        // Replaces the root path that init2 set from the root_path string, because this call runs
        // later.
        PathConfig.setPackageName(packageName);

        PathConfig.setRootPath(RootPathProvider.getInstance().getRootPath());

        CommonInterfaceManager.INSTANCE.registStateObserver(1, new StateObserverImpl());

        StyleManager.load(false, null);

        ModuleInitializer.getInstance().init(app);
        // Goes through the overridden registerReceiver, so any screen on or off action would be
        // dropped from the filter.
        app.registerCommonReceiver();

        ReadConfig.init();

        AdvertiseObserverHub.init();

        // Posted only after every step above has run.
        TaskScheduler.postTask(new Runnable() {
            @Override
            public void run() {
                AppInitHelper.init(app);

                BackgroundLoader.load();
            }
        });

    }

    /**
     * Second stage of startup. With realInit true (from onPrivacyAgreed in the main process) it
     * adds storage and resource loading, the pay check-in, initCore, initComponents, remote
     * config, modules, services, ad consent, error reporting and the crash guard. With realInit
     * false (from onCreate in other processes) it runs only the common steps. Both paths rebind
     * the shared contexts and start the process hook, reward ad flags, UMP and the memory guard.
     */
    public static void init2(final ApplicationInit app, boolean realInit) {
        // 防止重复初始化
        if (isInitializing)
            return;

        // The flag is raised before any work, so a second call returns at once even if the first
        // one threw partway. Only onTerminate lowers it.
        isInitializing = true;

        String processName = app.processName;

        Context context = app;
        if (realInit) {
            // Storage is loaded here, before anything below reads it, while the preload is posted
            // to TaskScheduler.
            Storage.load();
            TaskScheduler.postTask(new Runnable() {
                @Override
                public void run() {
                    Storage.preload();
                }
            });
            com.knightboot.spwaitkiller.e_2.a(app).e().c();

            StartupHelper.init(app);

            // 根目录
            PathConfig.setRootPath(File.separator + app.getString(R.string.root_path));

           ArrayList<LayoutProcessor> layoutProcessor = new ArrayList<>();
            layoutProcessor.add(new com.tormelin.common.view.ViewLayoutProcessor());

            // Dynamic resources get one layout processor, ViewLayoutProcessor, plus the resource
            // config from ChangduLib.
            ResourceManager.init(app, layoutProcessor, new DynamicResourceCallback(), ChangduLib.getResourceConfig(app));

            AppResources.init(app);

            // The resource-aware context from ResourceManager becomes the shared context when
            // present; otherwise the application itself is kept.
            context = ResourceManager.getContext(app);
            if (context == null) {
                context = app;
            }

            // onResult forwards to onSuccess, so any check-in result refreshes the setting sync,
            // read settings and rewards, in that order. onFailed refreshes nothing.
            PayCheckin.start(new PayCheckin.Callback() {

                @Override
                public void onFailed() {
                }

                @Override
                public void onResult(PayCheckin.Result checkinResult) {
                    onSuccess();
                }

                @Override
                public void onSuccess() {
                    SettingSync.refresh();

                    ReadSettings.refresh();

                    RewardManager.refresh();

                }
            });
        }

        // Points every static context holder that onCreate bound to the application at the context
        // chosen above. In a secondary process that is the application again.
        initContextComponents(context);

        if (realInit) {
            // 数据统计
            AnalyticsTracker.getInstance().preInit(app);

            // Runs before initComponents, so the channel id, session id and analytics are in place
            // before the network stack is built.
            initCore(app);

            initComponents(app);

            RemoteConfigLoader.fetchRemoteConfig();
            CloudShelfStore.init(app, false);

            ModuleRegistry.register(app);

            ServiceStarter.start(app);

            // Each consent query is answered live from UmpManager. Ads may load when it allows
            // requests, and personalisation is allowed unless it marks ads as limited.
            AdvertiseFactory.setConsentProvider(new AdConsentProvider() {
                @Override
                public boolean canRequestAds() {
                    return UmpManager.INSTANCE.canRequestAds();
                }

                @Override
                public boolean allowPersonalizedAds() {
                    return !UmpManager.INSTANCE.isAdLimited();
                }
            });

            // Errors sent to ErrorReporter are forwarded, with their int code, to AnalyticsLogger.
            ErrorReporter.setHandler(new ErrorHandler() {
                @Override
                public void onError(Throwable e, int i) {
                    com.tormelin.analytics.AnalyticsLogger.reportError(e, i);
                }
            });

            TaskScheduler.postTask(new Runnable() {
                @Override
                public void run() {
                    // Builds the image loader through the factory registered in onCreate, after
                    // initComponents has set up HttpHelper.
                    DrawablePulloverFactory.createDrawablePullover();
                }
            });
            // Only the main process's full init installs the crash guard.
            installCrashGuard();
        }

        // Runs on a NetExecutor thread in every process, given the process name read at the start
        // of init2.
        NetExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MainUtil.onProcessStart(app, processName);
            }
        });

        // BookStoreA2Data objects come from a pool with a plain factory and no release hook,
        // unlike the JSONObject pool.
        ObjectPoolCenter.register(BookStoreA2Data.class, new ObjectFactory<BookStoreA2Data>() {
            @Override
            public BookStoreA2Data create() {
                return new BookStoreA2Data();
            }
        });

        // Both reward ad flags come from boolean resources: one read through the app's Resources,
        // the other through ResourceUtils.
        RewardAdConfig.runOnOtherProcess = app.getResources().getBoolean(R.bool.run_reward_advertise_on_other_process);
        RewardAdConfig.supportResult = ResourceUtils.getBoolean(R.bool.support_reward_ad_result);

        // UMP consent is initialized in every process; in the main process the consent provider
        // above is already installed.
        UmpManager.INSTANCE.init(app);

        TaskScheduler.postTask(new Runnable() {
            @Override
            public void run() {
                CDMemGuard.init();
            }
        });
    }

    /** The main process's full init, run once the user has agreed to the privacy terms. */
    public static void onPrivacyAgreed(ApplicationInit app) {
        // A repeated call does nothing, because init2's guard stays raised once set.
        init2(app, true);
    }

    /** Same as {@link #onPrivacyAgreed}, under the name Guide2Activity calls. */
    public static void initAfterPrivacyAgreed(ApplicationInit app) {
        onPrivacyAgreed(app);
    }

    /**
     * Uses appContext, which by now may be the resource context. Any Throwable is printed so
     * startup continues.
     */
    private static void initAnalyticsSdk() {
        try {
            AnalyticsSdk.getInstance().init(appContext, getAppDeviceId(), new SdkInitCallback());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies pay settings from resources and UrlConfig into PayConst. onCreate runs it in every
     * process, right after UrlConfig.init.
     */
    private static void configurePay(ApplicationInit app) {
        PayConst.appId = app.getResources()
                .getInteger(R.integer.PAY_APP_ID);
        PayConst.configured = true;

        PayConst.payVersion = app.getResources().getString(
                R.string.pay_ver);
        PayConst.merchandiseId = app.getResources().getInteger(
                R.integer.PAY_MERCHANDISEID);
        PayConst.merchandiseName = app.getResources()
                .getString(R.string.ipay_readicon_merchandisename);
        PayConst.coinName = app.getResources()
                .getString(R.string.ipay_readicon_coin_name);

        PayConst.paymentUrl = UrlConfig.paymentUrl;

        // Seven placeholders in order: merchant id and app id as integers, then parser version,
        // version, session id, dynamic app key and sign as strings.
        PayConst.paymentUrlFormat =
                PayConst.paymentUrl +
                        "?MerchantID=%d&AppID=%d&ParserVer=%s&Ver=%s&SessionID=%s&DynamicAppKey=%s&Sign=%s";
        PayConst.clientTag = MainUtil.getClientTag();
    }

    /**
     * 程序初始化
     */
    public static void initCore(ApplicationInit app) {
        KeyValueStorage preferences = Storage.getDefault();
        /**
         * 是否同意隐私条约
         */
        boolean hasAgreePrivacyOnDialog = preferences.getBoolean("hasAgreePrivacyOnDialog", false);//新协议同意与否

        try {
            // Overwrites any cached channel id, then hands the session id to NetWriter. If the
            // channel lookup throws, the session id is not set either.
            channelId = MainUtil.getChannelId();
            NetWriter.setSessionID(MainUtil.getSessionId(app));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // A tracker failure is printed and startup goes on to the SDK init and the launch
            // report.
            com.tormelin.analytics.AnalyticsTracker.getInstance().init(app);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initAnalyticsSdk();

        reportLaunch(app);

        // Plugins load last, after analytics and the launch report.
        PluginLoader.load(app);
    }

    public static boolean isAppInBackground() {
        // A missing controller, either before onCreate registers it or after onTerminate, counts
        // as background.
        return activityLifeController == null || activityLifeController.isBackground;
    }

    @Override
    public ActivityLifeState getActivityLifeController() {
        return activityLifeController;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The wrapped context becomes the base. An exception from super.attachBaseContext is
        // swallowed.
        base = ChangduLib.wrapContext(base);

        try {
            super.attachBaseContext(base);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The three instance aliases are published before anything else, so calls made during
        // startup, such as getAppDeviceId, find them.
        instance = this;
        application = this;
        app = this;

        // Binds the shared contexts and Storage to the application at once; init2 may rebind them
        // later.
        initContextComponents(this);

        AppStateTracker.INSTANCE.attach(this);

        packageName = getPackageName();
        // 查看当前进程名称
        boolean isMainProcess = true;
        // Only a bare package name counts as the main process; com.tormelin:push splits into two
        // parts and so is treated as secondary. If the lookup throws, the default of main stays.
        try {
            processName = ActivityUtils.getProcessName();
            String[] ss = processName.split(":");
            if (ss.length != 1 || !ss[0].equals(packageName)) {
                isMainProcess = false;
            }
        } catch (Exception e) {
        }

        // 创建通知渠道
        if (isMainProcess) {
            // Channel creation runs off the main thread.
            NetExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    createNotificationChannel2();
                }
            });
        }
        // The controller is created and registered in one step; from here on isAppInBackground
        // reads its state.
        registerActivityLifecycleCallbacks(activityLifeController = new ActivityLifeController(this));
        AppLifecycleRegistrar.INSTANCE.registerLifecycleCallbacks(this);

        try {
            // URL and version settings load before configurePay reads UrlConfig. Errors in either
            // are swallowed.
            UrlConfig.init();
        } catch (Throwable e) {

        }

        try {
            VersionConfig.init();
        } catch (Throwable e) {
        }

        configurePay(this);

        // Secondary processes finish a reduced init here. The main process calls init2 with
        // realInit true through onPrivacyAgreed, from the launcher.
        if (!isMainProcess) {
            init2(this, false);
        }

        /**
         * 提前初始化DrawablePullover
         */
        DrawablePulloverFactory.init(new ObjectFactory<IDrawablePullover>() {
            @Override
            public IDrawablePullover create() {
                // The client is fetched each time a loader is created, not when this factory is
                // registered.
                return new CoilDrawable(ApplicationInit.this, HttpHelper.Companion.getClient());
            }
        });

        registerObjectPools();

        // Created only once per process, on the main looper.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * 系统内存调低
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Cache clearing runs on a NetExecutor thread, and any failure is printed.
        NetExecutor.getExecutor().execute(new Runnable() {
            public void run() {
                try {
                    CacheCleaner.clear();
                    DrawablePulloverFactory.createDrawablePullover().clearMemoryCache();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onTerminate() {

        if (activityLifeController != null) {
            activityLifeController = null;
        }

        instance = null;

        appContext = null;
        // Lowering the guard lets a later init2 call run in full again.
        isInitializing = false;

        try {
            // Unregistering a receiver that was never registered throws; that exception is
            // swallowed.
            unregisterReceiver(commonReceiver);
        } catch (Throwable e) {
        }

        super.onTerminate();
    }

    /**
     * Main-looper handler created once in onCreate.
     */
    public static Handler mainHandler;

    private void registerObjectPools() {
        // In the JSONObject pool, released objects are cleared so the next borrower gets an empty
        // object; a null release is ignored.
        ObjectPoolCenter.register(JSONObject.class, new ObjectFactory<JSONObject>() {
            @Override
            public JSONObject create() {
                return new JSONObject();
            }

            @Override
            public void release(JSONObject object) {
                if (object != null) {
                    object.clear();
                }
            }
        }, 30);

        // PooledEntry objects come from a plain factory with no release hook.
        ObjectPoolCenter.register(PooledEntry.class, new ObjectFactory<PooledEntry>() {
            @Override
            public PooledEntry create() {
                return new PooledEntry();
            }
        });
    }

    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        // Rebuilds the filter from its actions alone, dropping ACTION_SCREEN_ON and
        // ACTION_SCREEN_OFF. A filter holding SCREEN_OFF and one custom action is registered with
        // only the custom one. Categories, data and priority are not copied, and filter must not
        // be null.
        IntentFilter sanitizeFilter = new IntentFilter();
        int count = filter.countActions();
        for (int i = 0; i < count; i++) {
            String action = filter.getAction(i);
            if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)) {
                continue;
            }
            sanitizeFilter.addAction(action);
        }

        // Only this two-argument form is filtered; the other registerReceiver overloads are not
        // overridden here.
        return super.registerReceiver(receiver, sanitizeFilter);
    }

    public void registerCommonReceiver() {
        try {
            // Listens for the single action from ReceiverActions. Registration errors are printed.
            IntentFilter filter = new IntentFilter(ReceiverActions.getAction(this));
            registerReceiver(commonReceiver, filter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setChannelId(String channelId) {
        ApplicationInit.channelId = channelId;
    }

    public static long sessionStartTime;

    /**
     * Being volatile, a value written on one thread is seen at once by readers on other threads.
     */
    public static volatile String sessionId;

    /**
     * Points the four context aliases, TaskScheduler, PayContext, CommonContext, Storage,
     * PathConfig and DbNameUtils at one context. onCreate calls it with the application; init2
     * calls it again with the chosen context, which retargets all of them.
     */
    private static void initContextComponents(Context context) {
        ApplicationInit.appContext = context;
        ApplicationInit.context = context;
        ApplicationInit.baseContext = context;
        ApplicationInit.applicationContext = context;

        TaskScheduler.context = context;

        PayContext.init(context);

        CommonContext.init(context);

        Storage.init(context);

        PathConfig.init(context);

        DbNameUtils.init(context);
    }

    private static void initPlugins(ApplicationInit app) {
        ModuleRegistry.register(app);
    }

    /**
     * Posts a task to the main looper that runs a nested Looper.loop forever, so a throwable from
     * any later main-thread message lands in this catch instead of ending the thread. Traces in
     * the first list are logged and the loop restarts. Traces in the second list are logged and
     * then the process exits. Anything else is rethrown out of the task, as an ordinary crash.
     */
    private static void installCrashGuard() {
        //捕获奔溃，尝试消化消息循环
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            private void exitApp(String stackTrace) {
                // Ends the process through Runtime.exit with status 0; the caller has already
                // logged the trace.
                Runtime.getRuntime().exit(0);
            }

            ;

            @Override
            public void run() {
                // Each caught throwable ends Looper.loop, and this loop enters it again so
                // main-thread messages keep being handled.
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable t) {
                        // Matching is by plain substring over the whole trace text, causes
                        // included. A trace that mentions Toast anywhere, even in a message, is
                        // therefore ignored.
                        String stack = Log.getStackTraceString(t);
                        boolean ignore = false;

                        if (stack.contains("Toast")) {
                            ignore = true;
                        } else if (stack.contains("Magnifier.show")) {
                            ignore = true;
                        } else if (stack.contains("SelectionHandleView")) {
                            ignore = true;
                        } else if (stack.contains("ViewRootImpl.handleDragEvent")) {
                            ignore = true;
                        } else if (stack.contains("FloatingToolbar.show")) {
                            ignore = true;
                        } else if (stack.contains("Context.startForegroundService() did")) {
                            ignore = true;
                        } else if (stack.contains("BaseInputConnection")) {
                            ignore = true;
                        } else if (stack.contains("getTextBeforeCursor")) {
                            ignore = true;
                        } else if (stack.contains("startDragAndDrop")) {
                            ignore = true;
                        } else if (stack.contains("dispatchDragEvent")) {
                            ignore = true;
                        } else if (stack.contains("TextClassificationAsyncTask")) {
                            ignore = true;
                        } else if (stack.contains("int com.android.server.wm.TaskDisplayArea.getDisplayId()")) {
                            ignore = true;
                        } else if (stack.contains("android.database.CursorWindowAllocationException")) {
                            ignore = true;
                        } else if (stack.contains("BlinkHandler.finishBlink")) {
                            ignore = true;
                        } else if (stack.contains("TextClassificationHelper")) {
                            ignore = true;
                        } else if (stack.contains("AppMeasurementService")) {
                            ignore = true;
                        } else if (stack.contains("SuggestionsPopupWindow")) {
                            ignore = true;
                        } else if (stack.contains("startAddPhraseActivity")) {
                            ignore = true;
                        } else if (stack.contains("AsyncInputStage")) {
                            ignore = true;
                        } else if (stack.contains("HandleView.updatePosition")) {
                            ignore = true;
                        } else if (stack.contains("SFEffectsAPI")) {
                            ignore = true;
                        } else if (stack.contains("showContextMenu")) {
                            ignore = true;
                        } else if (stack.contains("onDialogDismissed"))  {
                            ignore = true;
                        } else if (stack.contains("com.oppo.intent.action.TRANSLATE"))  {
                            ignore = true;
                        } else if (stack.contains("SignInHubActivity"))  {
                            ignore = true;
                        } else if (stack.contains("ProxyBillingActivity"))  {
                            ignore = true;
                        } else if (stack.contains("AccessibilityInteractionController"))  {
                            ignore = true;
                        } else if (stack.contains("AlertDialogLayout"))  {
                            ignore = true;
                        } else if (stack.contains("BadTokenException"))  {
                            ignore = true;
                        } else if (stack.contains("Bad notification posted"))  {
                            ignore = true;
                        } else if (stack.contains("can't deliver broadcast"))  {
                            ignore = true;
                        } else if (stack.contains("Attempt to invoke virtual method 'void android.content.BroadcastReceiver$PendingResult.finish()"))  {
                            ignore = true;
                        }

                        // These are checked only when no entry above matched, so a trace found in
                        // both lists is logged and the app stays open.
                        boolean close = false;

                        if (!ignore) {
                            if (stack.contains("Activity top position already set to onTop=false")) {
                                ignore = true;
                                close = true;
                            } else if (stack.contains("reportSizeConfigurations")) {
                                ignore = true;
                                close = true;
                            } else if (stack.contains("parameter must be a descendant of this view")) {
                                ignore = true;
                                close = true;
                            } else if (stack.contains("PinnedPopupWindow.show")) {
                                ignore = true;
                                close = true;
                            } else if (stack.contains("java.lang.OutOfMemoryError:")) {
                                ignore = true;
                                close = true;
                            } else if (stack.contains("Attempt to read from field 'float android.content.res.Configuration.fontScale' on a null object reference")) {
                                ignore = true;
                                close = true;
                            } else if (stack.contains("Attempt to read from field 'int android.view.View.mViewFlags' on a null object")) {
                                ignore = true;
                                close = true;
                            } else if (stack.contains("startSelectionActionModeAsync")) {
                                ignore = true;
                                close = true;
                            } else if (stack.contains("Editor.touchPositionIsInSelection")) {
                                ignore = true;
                                close = true;
                            } else if (stack.contains("void android.widget.Editor$SelectionModifierCursorController.hide()")) {
                                ignore = true;
                                close = true;
                            } else if (stack.contains("View AppCompatImageView did not call through to super.onCancelPendingInputEvents()")) {
                                ignore = true;
                                close = true;
                            } else if (stack.contains("Attempt to invoke virtual method 'int android.view.View.getVisibility()' on a null object reference")) {
                                ignore = true;
                                close = true;
                            } else if (stack.contains("Attempt to invoke virtual method 'android.content.res.Configuration android.content.res.Resources.getConfiguration()' on a null object reference")) {
                                ignore = true;
                                close = true;
                            } else if (stack.contains("Attempt to invoke virtual method 'void android.view.View.dispatchWindowFocusChanged(boolean)' on a null object reference")) {
                                ignore = true;
                                close = true;
                            } else if (stack.contains("android.view.ViewGroup.dispatchGetDisplayList")) {
                                ignore = true;
                                close = true;
                            } else if (stack.contains("java.lang.String com.unity3d.services.banners.BannerView.getPlacementId()")) {
                                ignore = true;
                                close = true;
                            } else if (stack.contains("org.chromium.android_webview.AwDataDirLock.b")) {
                                ignore = true;
                                close = true;
                            } else if (stack.contains("java.util.ConcurrentModificationException")) {
                                ignore = true;
                                close = true;
                            }
                        }

                        // Ignored traces are logged whether or not the process is about to exit;
                        // all others are rethrown unchanged.
                        if (ignore) {
                            com.tormelin.analytics.AnalyticsLogger.logIgnoredCrash(stack);
                        } else {
                            throw t;
                        }

                        // Exit happens only after the trace has been logged.
                        if (close) {
                            exitApp(stack);
                        }
                    }
                }
            }
        });
    }

    /**
     * On a thread other than main, it wraps the host weakly in an OpenActionRunnable, which later
     * opens the action through ActionRouter on the main thread unless the host was collected. On
     * the main thread, empty actions are dropped and ndaction: links go to NdActionDispatcher.
     * Anything else is turned into a web URL by ToInwebAction before ActionRouter opens it.
     */
    private static void openActionInternal(Activity host, String action, NdActionCallback listener) {
        WeakReference<Activity> target = new WeakReference<>(host);
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TaskScheduler.runOnUiThread(new OpenActionRunnable(target, action, listener));
            return;
        }

        if (TextUtils.isEmpty(action))
            return;

        if (action.startsWith("ndaction:")) {
            try {
                // Dispatcher failures are printed, and the router is not tried.
                NdActionDispatcher.from(host).execute(null, action, null, listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        action = ToInwebAction.toWebUrl(action);

        ActionRouter.getInstance().open(host, action, listener);
    }
}
