/*
 * Hosts the app's main screen as an activity group: child screens such as the shelf, store,
 * welfare and personal pages run inside a content frame, under a bottom tab bar built on a
 * RecyclerView grid, next to a side drawer whose menu is driven by FrameHelper. onCreate runs
 * startup work and sets the layout, and onContentViewCreated binds the views before starting
 * login. User info arrives through UserInfoListener and is handled in handleUserInfoResponse,
 * which saves tab flags to storage and, when they change, schedules a debounced rebuild:
 * MessageHandler calls loadTabs, which builds the list on an IO thread and applies it in setTabs
 * on the UI thread. Tab clicks, pending URLs and forced switches all go through selectTab and
 * share selectedTabId, pendingUrl, openBookStoreOnResume and pendingBookStore. Background
 * callbacks hold the activity only through WeakReference and check ActivityUtils.isInvalid before
 * touching it.
 */
package com.tormelin.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.AbstractActivityGroup;
import com.tormelin.ApplicationInit;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.BuildInfo;
import com.tormelin.CacheCleaner;
import com.tormelin.Config;
import com.tormelin.ContextUtils;
import com.tormelin.GuideState;
import com.tormelin.HttpRequests;
import com.tormelin.PermissionCallback;
import com.tormelin.R;
import com.tormelin.ResourcePreloader;
import com.tormelin.StartupTasks;
import com.tormelin.UserTracker;
import com.tormelin.activity_center.HttpFactory;
import com.tormelin.advertise.AdConfig;
import com.tormelin.advertise.AdInitializer;
import com.tormelin.advertise.AdReleaser;
import com.tormelin.advertise.RewardAdvertiseWareHouse;
import com.tormelin.analytics.AnalyticsManager;
import com.tormelin.analytics.TrackDataBuilder;
import com.tormelin.analytics.TrackEvents;
import com.tormelin.analytics.TrackHelper;
import com.tormelin.analytics.ViewTracker;
import com.tormelin.bookread.text.BalanceCache;
import com.tormelin.bookread.text.rewards.LimitFreeAdManager;
import com.tormelin.bookread.text.rewards.RewardCallback;
import com.tormelin.bookread.text.rewards.RewardHelper;
import com.tormelin.bookread.text.rewards.RewardRequest;
import com.tormelin.bookread.text.rewards.RewardResultManager;
import com.tormelin.bookshelf.BookShelfActivity;
import com.tormelin.bookshelf.ShelfCache;
import com.tormelin.bookshelf.ShelfWizard;
import com.tormelin.bookshelf.UnreadMessageResult;
import com.tormelin.bookshelf.UnreadMessageTask;
import com.tormelin.bookshelf.usergrade.ProfileEditTask;
import com.tormelin.bookshelf.usergrade.GiftMoneyDetailsActivity;
import com.tormelin.bookshelf.usergrade.MailBindingActivity;
import com.tormelin.bookshelf.usergrade.PhoneBindingActivity;
import com.tormelin.bookshelf.usergrade.UserEditActivity;
import com.tormelin.changdulib.LibConstants;
import strings.StringUtils;
import com.tormelin.changdutab.ChangduActivityTab;
import com.tormelin.common.ActivityStack;
import com.tormelin.common.ModeFlags;
import com.tormelin.common.TabSwitchFlags;
import com.tormelin.common.ToastHelper;
import com.tormelin.common.data.DataCacheUtil;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.common.data.ErrorWarner;
import com.tormelin.common.guide.GuideHandler;
import com.tormelin.common.guide.WizardHelper;
import com.tormelin.component.webviewcache.CDWebView;
import com.tormelin.database.DatabaseManager;
import com.tormelin.databinding.LayoutShellBinding;
import com.tormelin.desk.DeskWidgetHelper;
import com.tormelin.extend.HttpCacheHelper;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ResponseListener;
import com.tormelin.favorite.FavoritesActivity;
import com.tormelin.frame.ActivityUtils;
import com.tormelin.frame.UiThread;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.frameutil.NdActionRouter;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.home.ChangduTabAdapter.TabData;
import com.tormelin.mainutil.DateUtils;
import com.tormelin.mainutil.UserInfoListener;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.mainutil.mutil.NotificationPermission;
import com.tormelin.mainutil.tutil.CommonUtils;
import com.tormelin.mvp.personal.PersonActivity;
import com.tormelin.mvp.personal2.Personal2Activity;
import com.tormelin.net.utils.NetworkUtils;
import com.tormelin.net.utils.ThreadPools;
import com.tormelin.netprotocol.NdDataHelper;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.LimitFreeCardAdReductionVo;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.realvoice.receiver.RequestPlayStateReceiver;
import com.tormelin.recommend.RecommendBookDataHelper;
import com.tormelin.sdkpush.PushManager;
import com.tormelin.sdkpush.PushMessageListener;
import com.tormelin.setting.SettingFirstPageActivity;
import com.tormelin.setting.SettingManager;
import com.tormelin.setting.color.ColorSettings;
import com.tormelin.storage.Storage;
import com.tormelin.storage.StorageManager;
import com.tormelin.tips.Tips;
import com.tormelin.tips.TipsBuilder;
import com.tormelin.tips.TipsListener;
import com.tormelin.tips.TipsType;
import app.adtracking.SensorsTracker;
import app.advert.DeepLinkHandler;
import com.tormelin.tracking.TrackInfo;
import com.tormelin.update.UpdateChecker;
import com.tormelin.utils.dialog.BaseDialog;
import com.tormelin.utils.dialog.ToastDialog;
import com.tormelin.welfare.WelfareActivity;
import com.tormelin.zone.BookStoreActivity;
import com.tormelin.zone.CDWebViewActivity;
import com.tormelin.zone.adapter.creator.TabColorHelper;
import com.tormelin.zone.loder.ImageLoaderManager;
import com.tormelin.zone.ndaction.LastReadNdAction;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.zone.ndaction.NdActionUtils;
import com.tormelin.zone.ndaction.PushToShelfNdAction;
import com.tormelin.zone.personal.MessageMetaDBHelper;
import com.tormelin.zone.personal.MetaDetail;
import com.tormelin.zone.personal.MetaDetailActivity;
import com.tormelin.zone.personal.MetaDetailHelper;
import com.tormelin.zone.personal.MyCommentActivity;
import com.tormelin.zone.push.PushRegistrar;
import com.tormelin.desk.ChangduShortcutsManager;
import com.tormelin.zone.search.SearchActivity;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserInfoConverter;
import com.tormelin.zone.sessionmanage.UserSession;
import com.tormelin.zone.sessionmanage.action.AutoLoginHandle;
import com.tormelin.zone.sessionmanage.signin.SwitchAccountActivity;
import com.tormelin.zone.style.StyleActivity;
import com.tormelin.zone.style.StyleHelper;
import com.changdupay.app.PayApp;
import com.changdupay.business.DefaultStartupPayChecker;
import com.changdupay.business.StartupPayChecker;
import com.changdupay.protocol.base.PayConst;
import com.changdupay.util.PayInit;
import com.changdupay.util.PayUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import files.FileUtils;
import login.LoginCallback;
import paths.AppPaths;
import task.ResultCallback;
import viewutil.Backgrounds;

/**
 * Listener registrations come in pairs that must stay matched: UserInfoManager,
 * RewardResultManager, LimitFreeAdManager and PayManager are registered in onCreate and removed in
 * onDestroy, while the PushManager listener is added in onResume and removed in onPause.
 */
public class Changdu extends AbstractActivityGroup implements UserInfoListener, PayManager.Callback,
        RewardCallback, LimitFreeAdManager.Listener, PushMessageListener {

    private static final String TAG = "Changdu";
    public static final int REQUEST_TAB_BOOK_SHOP_CODE = 110;
    public static final int MAX_TABS_HINT = 10;
    public static final String LAST_VERSION_URL = "lastVersionUrl";
    /**
     * Sentinel value for pendingUrl. It means "show the book store itself" rather than a page URL
     * to load in StyleActivity, and openPendingUrlOrTab and onTabSelected both test for it.
     */
    public static final String BOOK_SHOP = "BOOK_SHOP";
    /** Local broadcast that shows (extra key_activity_show) or hides the floating activity banner. */
    public static final String ACTION_ACTIVITY_SHOW = "com.tormelin.action.ACTIVITY_SHOW";
    /**
     * Intent extra that onCreate and onNewIntent copy into pendingUrl; a non-null value makes the
     * store tab the starting selection.
     */
    public final static String INTENT_URL = "intent_url";
    public static final int FIRST_PAGE_TAB = 1;
    /**
     * Evaluated when the class is initialised, so ApplicationInit.appContext must already be set
     * before anything touches Changdu, or class initialisation fails.
     */
    public static final String HIDE_ACTION_SUFFIX = ApplicationInit.appContext.getPackageName() + ".hide";
    public static final int REQUEST_SYNC_DELAY = 2000;
    public static final int REQUEST_LOGIN = 1100;
    /**
     * Set in onCreate before super.onCreate and cleared in onDestroy; wizardCallback reads it, so
     * the shelf wizard can only be shown while a home instance is alive.
     */
    public static Changdu sInstance;
    /**
     * These three codes are Message.what values for MessageHandler, not activity request codes;
     * handleMessage2 switches on them.
     */
    private static final int REQUEST_SHELF_RESULT = 1103;
    private static final int REQUEST_MESSAGE_RESULT = 1105;
    private static final int REQUEST_SHELF_REFRESH = 1107;
    /**
     * Activity request codes matched in onActivityResult; REQUEST_LOGIN is used by every path that
     * sends a logged-out user to SwitchAccountActivity.
     */
    private static final int REQUEST_BIND_ACCOUNT = 11100;
    private static final int REQUEST_META_DETAIL = 1000;
    private static final int REQUEST_USER_EDIT = 9;
    /**
     * Bundle key under which onSaveInstanceState stores selectedTabId; when present it takes
     * priority over every other start-tab choice in onCreate.
     */
    private static final String TAB_INDEX_KEY = "tab_index";
    //小白活页的key
    private static final String NOVICE_ENTRANCE_KEY = "SHOWNOVICEENTRANCE";
    /**
     * 个人tab
     */
    private static final String SHOW_PERSONAL_TAB_KEY = "SHOW_PERSONAL_TAB";
    /**
     * 最近阅读Tab
     */
    private static final String SHOW_LAST_READ_TAB_KEY = "SHOW_LAST_READ_TAB";


    /**
     * Name of the marker file that createLocalFile makes under AppPaths.ROOT on first start.
     */
    private static final String LOG_FILE_NAME = Config.MARKER_FILE_NAME;

    /**
     * frameHelper and drawerHelper are built in onContentViewCreated and activityHelper only on a
     * fresh start in onCreate, so each may be null and every use of them is null-checked.
     */
    FrameHelper frameHelper;
    DrawerHelper drawerHelper;
    ActivityHelper activityHelper;
    private final boolean unusedFlag = false;
    /**
     * Runs when the shelf wizard is due and opens it on sInstance rather than on a captured
     * activity.
     */
    private final WizardHelper.Callback wizardCallback = new WizardHelper.Callback() {
        @Override
        public void onWizard(WizardHelper.Wizard wizard) {
            if (wizard == WizardHelper.Wizard.shelf) {
                ShelfWizard.show(sInstance);
            }
        }
    };
    /**
     * Null until onContentViewCreated binds the shell layout; methods that touch views return
     * early while it is null.
     */
    private LayoutShellBinding binding;
    /**
     * Created in onCreate and set to null in onDestroy after its queue is cleared; every poster
     * checks for null so nothing is queued after destruction.
     */
    private MessageHandler handler;
    /**
     * Starts with four spans and is reset in setTabs to the number of tabs, so every tab gets an
     * equal share of one row.
     */
    private GridLayoutManager gridLayoutManager;
    private ChangduTabAdapter tabAdapter;
    /**
     * Holds only real page tabs; the middle activity tab and the last-read tab run an action and
     * never become the stored selection.
     */
    private int selectedTabId = R.id.changdu_tab_book_shelf;
    private HttpHelper httpHelper;
    /**
     * null, BOOK_SHOP, or a URL to open in StyleActivity; openPendingUrlOrTab sets it back to null
     * once used, while onTabSelected reads it without clearing it.
     */
    private String pendingUrl = null;
    /**
     * One-shot flag set by openUrl and onNewIntent; onTabSelected clears it on the next store tap
     * and opens pendingUrl instead of the plain store behaviour.
     */
    private boolean openBookStoreOnResume = false;
    /**
     * Time of the last back press outside the drawer and child handling; handleExitPress exits
     * only when a second press comes within two seconds.
     */
    private long lastBackPressTime;
    private Runnable pendingRunnable;
    /**
     * Created in onCreate; its change listener schedules a tab rebuild, and it is refreshed in
     * onStart and after each user tab selection.
     */
    private ChangduActivityTab activityTab;
    private RewardHelper rewardHelper;
    /**
     * 默认支付帮助类
     */
    private StartupPayChecker paymentHelper;
    /**
     * Ties drawer motion to the top panel and the menu view; the frame helper is told about every
     * drawer state change so it can react to opening and closing.
     */
    private final DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // The menu wizard is asked for each time the drawer finishes opening; WizardHelper
            // decides whether it is actually due.
            wizardHelper.show(Changdu.this, WizardHelper.Wizard.menu);
            if (drawerListenerArmed) {
                drawerListenerArmed = false;
            }
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // The top panel fades as the drawer slides in and snaps to fully clear near the end:
            // offset 0.5 gives alpha 0.5, while offset 0.95 gives 0.05, which is under 0.1 and
            // becomes 0.
            float alpha = 1.0f - slideOffset * 1.0f;
            if (alpha < 0.1f)
                alpha = 0.0f;
            if (drawerHelper != null) {
                drawerHelper.reset();
                drawerHelper.setAlpha(alpha);
            }
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            if (frameHelper != null) {
                frameHelper.onDrawerStateChanged();
            }
        }
    };
    private boolean drawerListenerArmed;
    private final WizardHelper wizardHelper = new WizardHelper();
    /**
     * Local record that user info loaded with a success state; openUserEdit and onMenuAction
     * require both it and SessionManager.isLoggedIn().
     */
    private boolean isLoggedIn = false;
    /**
     * Set by switchToBookStore; when the store tab is next selected with a group stack, the stack
     * is cleared and the store opened fresh instead of restored.
     */
    private boolean pendingBookStore = false;
    /**
     * Updated by updatePersonalBadge from the local unread count and read by refreshTabVisibility
     * when deciding whether the shelf shows its add entry.
     */
    private boolean hasUnreadMessages = false;
    /**
     * When tabs are hidden by config, the store tab's red dot is set directly after store
     * navigation.
     */
    private boolean showTabs = true;
    /**
     * Cleared while processPendingTabSwitch forces a tab, so syncTabSelection ignores children
     * reporting their own tab in the meantime; the next resume with nothing pending sets it again.
     */
    private boolean tabSwitchEnabled = true;
    /**
     * Guards onActivitySwitched so home popups deferred on the first launch are shown at most once
     * per instance.
     */
    private boolean startupDone = false;

    /**
     * Resolves the hosting activity from the view's context; see the Context overload for the
     * source codes.
     */
    public static JSONObject getTrackPositionSource(View v) {
        return getTrackPositionSource(v.getContext());
    }

    /**
     * Returns false only when the layout is not bound yet; the frame helper is told about the
     * state change at once rather than waiting for the slide callbacks.
     */
    private boolean openDrawer() {
        if (binding == null)
            return false;
        binding.drawerLayout.openDrawer(binding.drawerPanel);
        if (frameHelper != null) {
            frameHelper.onDrawerStateChanged();
        }
        return true;
    }

    /** The user allowed notifications: the device's push token is registered again so pushes show. */
    public static void onNotificationPermissionGranted() {
        PushRegistrar.register();
    }

    /**
     * Asks for POST_NOTIFICATIONS only when both the device and the app's target SDK are Android
     * 13 or later, because older levels grant it without a prompt. The request waits five seconds
     * after start and holds the activity weakly, so a home screen closed in the meantime is
     * skipped. Both results are ignored here.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            return;
        final int targetSDKVersion = getApplicationInfo().targetSdkVersion;
        if (targetSDKVersion < Build.VERSION_CODES.TIRAMISU)
            return;
        final WeakReference<Changdu> b = new WeakReference<>(this);
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //请求权限
                    Changdu activity = b.get();
                    if (activity == null)
                        return;
                    activity.requestPermission(new String[]{Manifest.permission.POST_NOTIFICATIONS}, new PermissionCallback() {
                        @Override
                        public void onGranted(String[] mandatoryPermission) {

                        }

                        @Override
                        public void onDenied(String[] mandatoryPermission) {

                        }
                    });
                }
            }, 5 * 1000);
        }
    }

    private void openLastRead() {
        NdActionRouter.getInstance().open(this, LastReadNdAction.createAction());
    }

    /**
     * Entry point for user state, called at the end of view setup. Without a session it tries a
     * silent auto-login, showing a network toast on failure and running onUserInfoLoaded on
     * success. With a session it loads full user info and the quick-topic block straight away.
     */
    private void checkLogin() {
        if (SessionManager.getSession() == null) {
            WeakReference<Changdu> a = new WeakReference<>(this);
            AutoLoginHandle.Companion.autoLogin(this, false, new LoginCallback() {
                @Override
                public void onFailed() {
                    Changdu activity = a.get();
                    if (ActivityUtils.isInvalid(activity)) {
                        return;
                    }

                    activity.showNetError();
                }

                @Override
                public void onSuccess(final ProtocolData.GetUserInfoResponse response) {
                    Changdu activity = a.get();
                    if (ActivityUtils.isInvalid(activity)) {
                        return;
                    }

                    activity.onUserInfoLoaded();
                }
            });
        } else {
            loadUserInfo();
            loadTopicQuick();
        }
    }

    /**
     * Requests block 10004 in the background with a cache file, so a cached copy can answer before
     * the network does; results go to the drawer's topic area and errors are ignored.
     */
    private void loadTopicQuick() {
        if (httpHelper == null)
            return;

        String url = DataCacheUtil.getNdDataPath(10004, null, null, ProtocolData.TopicQuickResponse.class);
        WeakReference<Changdu> a = new WeakReference<>(this);
        httpHelper
                .newBuilder()
                .responseClass(ProtocolData.TopicQuickResponse.class)
                .requestCode(10004)
                .writer(new NetWriter())
                .background(true)
                .cacheFile(url)
                .listener(new ResponseListener<ProtocolData.TopicQuickResponse>() {
                    @Override
                    public void onPulled(ProtocolData.TopicQuickResponse response) {
                        Changdu activity = a.get();
                        if (ActivityUtils.isInvalid(activity)) {
                            return;
                        }

                        activity.forwardTopicResponse(response);
                    }

                    @Override
                    public void onError(int resultCode, @Nullable Throwable throwable) {

                    }
                })
                .request();
    }

    /**
     * Inflates the drawer content once with an empty item so later bind calls have views to fill;
     * later calls do nothing.
     */
    private void ensureFrameView() {
        if (frameHelper != null && !frameHelper.isInflated()) {
            frameHelper.inflate(new FrameHelper.EmptyItem());
        }
    }

    /**
     * Does nothing when logged out. The blocking load runs on the IO pool, then hops to the UI
     * thread, and the activity is checked before and after the hop because it can be destroyed in
     * between.
     */
    private void loadUserInfo() {
        if (SessionManager.isLoggedIn()) {
            final WeakReference<Changdu> b = new WeakReference<>(this);

            ThreadPools.io().execute(() -> {
                ProtocolData.GetUserInfoResponse response = UserInfoManager.loadSync();
                Changdu act = b.get();
                if (ActivityUtils.isInvalid(act)) {
                    return;
                }
                UiThread.post(act, () -> {
                    Changdu activity = b.get();
                    if (ActivityUtils.isInvalid(activity)) {
                        return;
                    }
                    activity.onUserIdentified(response);
                });
            });
        }
    }

    /**
     * Applies a freshly built tab list. The previous selection is kept when its id is still in the
     * list and otherwise falls back to the shelf: for example, with the personal tab selected and
     * the personal tab now hidden by config, the shelf is selected. Tinting is posted to run after
     * the new items are laid out.
     */
    private void setTabs(List<TabData> tabList) {
        if (binding == null)
            return;

        if (tabList == null)
            return;

        gridLayoutManager.setSpanCount(tabList.size());

        tabAdapter.setDataArray(tabList);

        boolean hit = false;

        for (TabData data : tabList) {
            if (selectedTabId == data.id) {
                selectTabById(selectedTabId);

                hit = true;
                break;
            }
        }

        if (!hit) {
            selectTabById(R.id.changdu_tab_book_shelf);
        }

        postOnContent(() -> {
            RecyclerView v = binding.tabList;
            TabColorHelper.tint(v);
        });
    }

    SignNotificationReceiver signReceiver;

    /**
     * Listens for the sign-reminder broadcast; failures are swallowed, and unregisterSignReceiver
     * tolerates a receiver that never registered.
     */
    private void registerSignReceiver() {
        try {
            signReceiver = new SignNotificationReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SignReminder.ACTION);
            registerReceiver(signReceiver, intentFilter);
        } catch (Throwable e) {

        }
    }

    /**
     * Silent version of checkLogin, run after every tab click: it retries auto-login only when no
     * session exists and ignores failures.
     */
    private void checkAutoLogin() {
        if (SessionManager.getSession() == null) {
            WeakReference<Changdu> a = new WeakReference<>(this);
            AutoLoginHandle.Companion.autoLogin(this, false, new LoginCallback() {
                @Override
                public void onFailed() {
                }

                @Override
                public void onSuccess(final ProtocolData.GetUserInfoResponse response) {
                    Changdu activity = a.get();
                    if (ActivityUtils.isInvalid(activity)) {
                        return;
                    }

                    activity.onUserInfoLoaded();
                }
            });
        }
    }

    /**
     * Fetches request 601 on the foreground path and stores IS_HIDE_GOOGLE. httpHelper is used
     * without a null check, so it must run after onCreate has created it and before onDestroy
     * clears it.
     */
    private void loadHideGoogleFlag() {
        NetWriter writer = new NetWriter();
        httpHelper.newBuilder()
                .responseClass(ProtocolData.Response_601.class)
                .writer(writer)
                .requestCode(601)
                .background(false)
                .listener(new ResponseListener<ProtocolData.Response_601>() {
                    @Override
                    public void onPulled(@Nullable ProtocolData.Response_601 response) {
                        if (response != null) {
                            StorageManager.getDefault().putBoolean("IS_HIDE_GOOGLE", response.isHideGoogle);
                        }
                    }

                    @Override
                    public void onError(int arg0, @Nullable Throwable arg1) {
                    }
                }).request();
    }

    /**
     * Child pages may leave the keyboard or resize mode set; the shelf and last-read tabs reset it
     * to hidden with pan.
     */
    private void adjustSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Uses the application context, so it can run on a worker thread or after the activity is
     * gone; only the single PushManager notification id is cancelled.
     */
    private static void cancelNotification() {
        Context context = ApplicationInit.appContext;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(PushManager.NOTIFICATION_ID);
    }

    /**
     * onCreate passes true so the notification service call does not run on the UI thread during
     * startup.
     */
    private void cancelNotifications(boolean background) {
        if (background) {
            ThreadPools.io().execute(new Runnable() {
                @Override
                public void run() {
                    cancelNotification();
                }
            });
        } else {
            cancelNotification();
        }
    }

    /**
     * Finishes activities in the shared stack that are not hosted inside this group, such as
     * full-screen pages opened over home. The loop runs at most as many times as the stack held at
     * the start.
     */
    private void finishOtherActivities() {
        final int count = ActivityStack.getInstance().size();

        for (int i = 0; i < count; i++) {
            BaseActivity baseActivity = ActivityStack.getInstance().find(new ActivityStack.Filter() {
                @Override
                public boolean accept(BaseActivity data) {
                    return (data != null && data.getParent() != Changdu.this);
                }

            });

            if (baseActivity != null) {
                baseActivity.finish();
            }
        }

    }

    /**
     * Returns true only when it actually closed the drawer, so callers such as
     * onOptionsItemSelected and toggleDrawer can treat the event as consumed.
     */
    private boolean closeDrawerIfOpen() {
        if (binding == null)
            return false;
        if (binding.drawerLayout.isDrawerOpen(binding.drawerPanel)) {
            binding.drawerLayout.closeDrawer(binding.drawerPanel);

            return true;
        }

        return false;
    }

    /**
     * Creates the marker file on the IO pool only when it is not already a regular file; creation
     * errors are ignored.
     */
    private void createLocalFile() {
        ThreadPools.io().execute(new Runnable() {
            @Override
            public void run() {
                String dirPath = AppPaths.ROOT;
                dirPath += File.separator;

                File targetFile = new File(dirPath + File.separator + LOG_FILE_NAME);
                if (!targetFile.isFile()) {
                    try {
                        targetFile.createNewFile();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    private void unregisterSignReceiver() {
        try {
            if (signReceiver != null) {
                unregisterReceiver(signReceiver);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs on the main thread through MessageHandler. The shelf wizard is shown only when the
     * last-read tab flag is on, the drawer is closed and the shelf is the front child, because the
     * wizard draws over the shelf.
     */
    private void handleMessage2(int what) {
        switch (what) {
            case REQUEST_SHELF_RESULT: {
                boolean showLastRead = StorageManager.get("CIRCLE").getBoolean(Changdu.SHOW_LAST_READ_TAB_KEY, false);
                if (showLastRead && !isDrawerOpen()
                        && getCurrentActivity() instanceof BookShelfActivity) {

                    wizardHelper.showWithCallback(Changdu.this, WizardHelper.Wizard.shelf, wizardCallback);
                }
            }
            break;
            case REQUEST_SHELF_REFRESH:
                loadTabs();
                break;
            case REQUEST_MESSAGE_RESULT:
                refreshTabBadges();
                break;
            default:
                break;
        }
    }

    /**
     * 设置底部Tab是否隐藏
     *
     * @param activity
     * @param hide     true 时隐藏
     */
    public static void setBottomPanelVisible(Activity activity, boolean hide) {
        // Note the inverted sense: passing true hides both the tab bar and its background.
        setBottomBarVisibility(activity, hide ? View.GONE : View.VISIBLE);
    }

    /**
     * isGenderFirst defaults to true when extras exist but lack the flag, and is false when there
     * are no extras at all. With a stored gender of 0 or more (the default -1 means none was
     * chosen), that gender is submitted once through ProfileEditTask; failures to start the task
     * are ignored.
     */
    private void initGenderAndPermissions() {
        // 首次进入时提交所选性别
        boolean isGenderFirst = getIntent().getExtras() != null ? getIntent().getExtras().getBoolean("is_gender_first_tag", true) : false;
        int firstSelectGender = StorageManager.getDefault().getInt("first_select_gender", -1);
        if (isGenderFirst && firstSelectGender >= 0) {
            try {
                new ProfileEditTask(Changdu.this, getIntent(), null, null, firstSelectGender, null, null, null, null, false).executeOnExecutor(ThreadPools.io());
            } catch (Exception e) {
            }
        }
        c_checkNotificationPermission();
    }

    /**
     * The permission check runs on the IO pool, and NotificationPermission decides from the result
     * whether to show its guide.
     */
    private void c_checkNotificationPermission() {
        // 检查推送权限
        ThreadPools.io().execute(new Runnable() {
            @Override
            public void run() {
                boolean isEnable = NotificationPermission.isEnabled();
                NotificationPermission.showGuide(Changdu.this, isEnable);
            }
        });
    }

    /**
     * 设置底部的不同activity下的显示
     *
     * @param activity
     * @param visibility void
     */
    public static void setBottomBarVisibility(Activity activity, int visibility) {

        if (activity == null) {
            return;
        }

        Activity parent = activity.getParent();
        if (parent != null && parent instanceof Changdu) {

            Changdu changdu = (Changdu) parent;
            if (changdu.binding == null)
                return;

            changdu.binding.tabList.setVisibility(visibility);
            changdu.binding.tabBackground.setVisibility(visibility);

            View frame = changdu.getContentContainer();
            if (frame == null)
                return;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
            if (visibility == View.GONE) {
                params.bottomMargin = 0;
            } else {
                params.bottomMargin = (int) ResourceUtils.getDimension(R.dimen.uniform_bottom_panel_height);
            }
            frame.setLayoutParams(params);
        }
    }

    /**
     * Reloads settings from storage so values held for the previous account are dropped.
     */
    private void clearSettings() {
        SettingManager.reload();
    }

    /**
     * Runs when the store tab is selected. A pending BOOK_SHOP or URL wins and is then cleared.
     * Otherwise, with a group stack, a pending store request clears the stack and opens the store,
     * while without one the saved stack is restored. With neither, the store is brought to front.
     * Errors during stack handling are swallowed.
     */
    private void openPendingUrlOrTab() {
        if (pendingUrl != null) {
            if (pendingUrl.equals(BOOK_SHOP)) {
                switchToActivity(BookStoreActivity.class, null, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                if (!showTabs) {
                    tabAdapter.setTabRedDot(R.id.changdu_tab_book_store, false);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("code_visit_url", pendingUrl);
                startInGroup(null, StyleActivity.class, bundle, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT, false);
            }

            pendingUrl = null;
        } else if (hasStack()) {
            try {
                if (pendingBookStore) {
                    clearStack();

                    switchToActivity(BookStoreActivity.class, null, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                    pendingBookStore = false;

                    if (!showTabs) {
                        tabAdapter.setTabRedDot(R.id.changdu_tab_book_store, true);
                    }
                } else {
                    restoreStack();
                }
            } catch (Throwable throwable) {

            }
        } else {
            switchToActivity(BookStoreActivity.class, null, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            if (!showTabs) {
                tabAdapter.setTabRedDot(R.id.changdu_tab_book_store, false);
            }
        }
    }

    /**
     * Order matters: pending tab flags are cleared, the stack is marked as exiting and each
     * activity is popped and finished, and only then is a UI-thread task queued that clears the
     * stack, closes databases, removes the notification and ends the process. The queued task runs
     * after the finishes already requested.
     */
    private void exitApp() {
        //当用户点击退出APP时调用
        DeskWidgetHelper.INSTANCE.onAppExit(getApplicationContext());

        TabSwitchFlags.setSwitchToStore(false);
        TabSwitchFlags.setSwitchToShelf(false);
        TabSwitchFlags.setSwitchToWelfare(false);

        int size = ActivityStack.getInstance().size();
        ActivityStack.getInstance().exiting = true;

        for (int i = 0; i < size; i++) {
            BaseActivity baseActivity = ActivityStack.getInstance().pop();

            if (baseActivity != null) {
                baseActivity.finish();
            }
        }
        DrawablePulloverFactory.destroyCache();

        UiThread.postSafely(this, new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityStack.getInstance().clear();

                    DatabaseManager.closeAll();
                    cancelNotification();

                    System.exit(0);
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * 显示提示框
     */
    private synchronized void showNecessaryTips() {
        TipsBuilder builder = new TipsBuilder(this);
        builder.type(TipsType.NECESSARY);
        Tips tips = builder.build();

        if (tips.needShow()) {
            tips.show(new TipsListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onKey(int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Changdu.this.finish();
                    }
                }

                @Override
                public void onCancel() {
                    Changdu.this.finish();
                }
            });
        }
    }

    /**
     * Always logs the check_in event, but marks the sign reminder and opens the stored
     * point-centre action only with a network connection; with no action stored, only the reminder
     * is updated.
     */
    private void checkIn() {
        AnalyticsManager.getInstance().onEvent(this, "check_in", null);
        if (NetworkUtils.isAvailable()) {
            SignReminder.onSigned();

            String actionType = StorageManager.getDefault().getString("POINT_CENTER_ACTION", "");
            if (!StringUtils.isEmpty(actionType)) {
                NdActionRouter.getInstance().open(this, actionType);
            }
        }
    }

    /**
     * Tab order comes from the changdu_tabs_ids array resource. An id not listed below is still
     * added, with null text and drawable 0, so the array and this switch must agree.
     */
    private static List<TabData> buildTabs() {
        List<TabData> list = new ArrayList<>();

        int[] tabIds = ResourceUtils.getIntArray(R.array.changdu_tabs_ids);
        TabData data;
        String text;
        int drawableId;
        for (int id : tabIds) {
            switch (id) {
                case R.id.changdu_tab_book_shelf:// 书架
                    text = ResourceUtils.getString(R.string.label_bookcase);
                    drawableId = R.drawable.tab_shelf_selector;
                    break;
                case R.id.changdu_tab_welfare:// 福利
                    text = ResourceUtils.getString(R.string.welfare_center);
                    drawableId = R.drawable.tab_welfare_selector;
                    break;
                case R.id.changdu_tab_book_store:// 书城
                    text = ResourceUtils.getString(R.string.pad_text_shop);
                    drawableId = R.drawable.tab_shop_selector;
                    break;
                case R.id.changdu_tab_personal:// 个人
                    text = ResourceUtils.getString(R.string.personal_label);
                    drawableId = R.drawable.tab_personal_selector;
                    break;
                case R.id.changdu_tab_last_read:
                    text = ResourceUtils.getString(R.string.label_last);
                    drawableId = R.drawable.tab_last_selector;
                    break;
                default:
                    text = null;
                    drawableId = 0;
                    break;
            }

            data = new TabData();
            data.id = id;
            data.text = text;
            data.drawableId = drawableId;
            data.viewType = 0;

            list.add(data);
        }

        return list;
    }

    /**
     * Waits for the pay module before running the startup pay check. Until PayConst.initTime
     * becomes positive it re-posts itself every three seconds; the polling stops once the handler
     * is gone. When ready, the checker is created once and run at the next idle moment.
     */
    private void scheduleStartupPayment() {
        if (ActivityUtils.isInvalid(this)) {
            return;
        }

        WeakReference<Changdu> weakReference = new WeakReference<>(this);
        if (PayConst.initTime > 0) {
            if (paymentHelper == null) {
                paymentHelper = new DefaultStartupPayChecker(this, 1);
            }

            runOnIdle(new Runnable() {
                @Override
                public void run() {
                    Changdu activity = weakReference.get();
                    if (activity == null)
                        return;

                    if (activity.paymentHelper != null) {
                        activity.paymentHelper.check();
                    }
                }
            });
        } else {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Changdu activity = weakReference.get();
                        if (activity == null)
                            return;

                        activity.scheduleStartupPayment();
                    }
                }, 3 * 1000);
            }
        }
    }

    /**
     * Falls back to 3 when no gender was chosen at first launch.
     */
    private int getSavedGender() {
        return StorageManager.getDefault().getInt("first_select_gender", 3);
    }

    /**
     * Debug action wired to the drawer's test hook: it shows a local notification from a fixed
     * push payload and then opens the profile editor.
     */
    private void sendTestMessage(View view) {
        String jsonString = "{\"act\":\"ndaction:readmsg(userid=112056314&nick=\u6d88\u606f\u52a9\u624b&headurl=https://img.example/avatar/4/112056314.jpg%3f1595244176,TrackPosition=%7b%22position%22%3a15240000%2c%22index%22%3a0%2c%22moduleid%22%3a%22SystemPushMessage%22%2c%22modulename%22%3a%22SystemPushMessage%22%2c%22type%22%3a0%2c%22serial%22%3a0%2c%22sendid%22%3a%22%22%2c%22extData%22%3a%22%7b%5c%22push%5c%22%3a7%2c%5c%22id%5c%22%3a3%2c%5c%22logId%5c%22%3a1099954351109046272%7d%22%2c%22style%22%3a%22%22%2c%22bookname%22%3a%22%22%2c%22bookid%22%3a0%2c%22chapterid%22%3a0%2c%22itemcount%22%3a0%7d)\",\"badge\":\"1\",\"badgeCount\":1,\"head\":\"https://img.example/avatar/4/112056314.jpg?1595244176\",\"isvip\":0,\"msg\":\"\u7c64\u5230\u6210\u529f\uff0110\u79ae\u5238\u5df2\u5230\u8cec\uff0c\u53ef\u524d\u5f80\u80cc\u5305\u67e5\u6536\",\"msgid\":142813532,\"newMsg\":\"\",\"nick\":\"\u6d88\u606f\u52a9\u624b\",\"source\":0,\"touid\":0,\"ts\":\"2023-04-24 15:05:53\",\"ts2\":638179455534639488,\"type\":1,\"uid\":112056314}";

        PushManager.getInstance(view.getContext())
                .showNotification(PushManager.parseMessage(jsonString), true, "测试");

        openUserEdit();
    }

    /**
     * Called only when the user taps the tab that is already selected. The shelf scrolls to top or
     * is brought back, and welfare is reopened only if it is not already in front. The store tab
     * handles a one-shot pending URL first, then clears a group stack, and otherwise scrolls the
     * store to top.
     */
    private void onTabSelected(@IdRes int id) {
        switch (id) {
            case R.id.changdu_tab_book_shelf:
                Activity activity = getCurrentActivity();
                if (activity != null && activity instanceof BookShelfActivity) {
                    BookShelfActivity bookShelfActivity = (BookShelfActivity) activity;
                    bookShelfActivity.scrollToTop();
                } else {
                    switchToActivity(BookShelfActivity.class, null, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                break;
            case R.id.changdu_tab_book_store:

                CommonUtils.resetBookStore(this);
                Activity checkActivity = getCurrentActivity();

                if (openBookStoreOnResume) {
                    openBookStoreOnResume = false;

                    // For BOOK_SHOP a search page on top is closed first; a style page is then
                    // replaced by the store, and an existing store just scrolls. Any other pending
                    // value, including an empty one, is opened in StyleActivity.
                    if (!TextUtils.isEmpty(pendingUrl) && pendingUrl.equals(BOOK_SHOP)) {
                        if (checkActivity instanceof SearchActivity) {
                            AbstractActivityGroup.Navigator.back(checkActivity);

                            checkActivity = getCurrentActivity();
                        }

                        if (checkActivity instanceof StyleActivity) {

                            switchToActivity(BookStoreActivity.class, null, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            AbstractActivityGroup.Navigator.finish(checkActivity);
                        } else if (checkActivity instanceof BookStoreActivity) {
                            ((BookStoreActivity) checkActivity).scrollToTop();
                        }
                    } else {
                        Bundle args = new Bundle();
                        args.putString("code_visit_url", pendingUrl);

                        switchToActivity(StyleActivity.class, args, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    }

                    return;
                } else if (hasStack()) {
                    // 防止切换tab的时候，抛出未创建活动异常
                    clearStack();
                } else if (checkActivity instanceof BookStoreActivity) {
                    BookStoreActivity bookShelfActivity = (BookStoreActivity) checkActivity;

                    bookShelfActivity.scrollToTop();
                }

                break;
            case R.id.changdu_tab_welfare: {
                Activity currentActivity = getCurrentActivity();
                if (currentActivity == null || !(currentActivity instanceof WelfareActivity)) {
                    switchToActivity(WelfareActivity.class, null, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * The profile editor gets a snapshot of the session as extras and reports back under
     * REQUEST_USER_EDIT. The account-type extra key includes a trailing space, so readers must use
     * the identical key.
     */
    private void openUserEdit() {
        if (SessionManager.isLoggedIn() && isLoggedIn) {
            Intent intent = new Intent(Changdu.this, UserEditActivity.class);
            UserSession session = SessionManager.getSession();

            intent.putExtra("name", session.getNickName());
            intent.putExtra("gender", getSavedGender());
            intent.putExtra("account", session.getAccount());
            intent.putExtra("money", session.getMoney());
            intent.putExtra("giftMoney", session.getGiftMoney());
            intent.putExtra("vipscore", session.getVipScore());
            intent.putExtra("viplv", session.getVipLevel());
            intent.putExtra("infoUrl", session.getInfoUrl());
            intent.putExtra("eMail", session.getEmail());
            intent.putExtra("EMAIL_BIND_STATE", session.getEmailBindState());
            intent.putExtra("facebook", session.getFacebook());
            intent.putExtra("isAutoAccount ", session.isAutoAccount());
            intent.putExtra("explv", session.getExpLevel());
            intent.putExtra("userImg", CommonUtils.fixImageUrl(session.getHeadImage()));
            intent.putExtra("phone", session.getPhone());
            intent.putExtra("expImg", session.getExpImage());
            intent.putExtra("birthday", session.getBirthday());
            intent.putExtra("province", session.getProvince());
            intent.putExtra("city", session.getCity());
            intent.putExtra("country", session.getCountry());
            intent.putExtra("introduce", session.getIntroduce());

            startActivityForResult(intent, REQUEST_USER_EDIT);
        } else {
            startActivityForResult(new Intent(this, SwitchAccountActivity.class), REQUEST_LOGIN);
        }
    }

    /**
     * Central tab switch used by every selection path. perform is true only for direct user taps:
     * it alone triggers the drawer tap hook, user-info staleness reload, page tracking, home
     * popups and the activity-tab refresh. The drawer may be opened only while the shelf is
     * selected.
     */
    private void selectTab(TabData selectedTab, boolean perform) {
        resetDrawer();

        if (drawerHelper != null && perform)
            drawerHelper.onTabClick();

        // setDrawerLocked maps true to LOCK_MODE_UNLOCKED, so only the shelf tab allows swiping
        // the drawer open.
        setDrawerLocked(selectedTab.id == R.id.changdu_tab_book_shelf);

        boolean iconTiming, accurateTrack = true;

        switch (selectedTab.id) {
            case R.id.changdu_tab_book_shelf: {
                try {
                    switchToActivity(BookShelfActivity.class, null, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                } catch (Exception e) {


                }
                if (perform) {
                    long lastLoadTime = UserInfoManager.getLastLoadTime();
                    // A lastLoadTime of 0 means info was never loaded, and no reload is forced
                    // then. Otherwise info older than 60 000 ms is reloaded: loaded 90 s ago it
                    // reloads, 30 s ago it does not.
                    boolean flag = lastLoadTime != 0L && SystemClock.elapsedRealtime() - lastLoadTime > 60000L;
                    if (flag) {
                        UserInfoManager.reload();
                    }

                    // The page position is set before the page event, which carries the stored
                    // user group type as its module id.
                    TrackHelper.setPosition(20000000L);

                    JSONObject message = new JSONObject();
                    try {
                        message.put("position", 20000001);
                        //用户分组
                        int userGroupType = StorageManager.getDefault().getInt("KEY_USER_GROUP_TYPE", 0);
                        message.put("moduleid", userGroupType);

                    } catch (Throwable e) {

                    }

                    TrackHelper.trackPage(message.toString(), null);
                }

                adjustSoftInput();
                iconTiming = false;
                break;
            }
            case R.id.changdu_tab_last_read: {

                openLastRead();
                adjustSoftInput();

                iconTiming = false;
                break;
            }
            // The middle activity tab only runs its action and tracking; selectTabWithFlag and
            // selectTabData never store its id, so the highlighted tab stays where it was.
            case R.id.changdu_tab_middle_act:
                NdActionRouter.dispatch(this, selectedTab.href, null);

                // 神策--中间活动位点跟踪
                SensorsTracker.trackClick(this, "", selectedTab.sensorsData, TrackEvents.MIDDLE_TAB.id);
                String ndAction = NdActionUtils.getActionName(selectedTab.href);

                TrackInfo trackInfo = new TrackInfo.Builder().
                        sensorsData(selectedTab.sensorsData).
                        build();

                SensorsTracker.trackAction(this, ndAction, TrackEvents.MIDDLE_TAB.id, false, trackInfo);

                iconTiming = false;
                accurateTrack = false;
                break;
            case R.id.changdu_tab_book_store:
                TrackHelper.setPosition(30000000L);

                openPendingUrlOrTab();

                iconTiming = false;
                break;
            case R.id.changdu_tab_personal:// 跳转到用户个人中心
                if (perform)
                    TrackHelper.setPosition(40000000L);

                switchToActivity(Personal2Activity.class, null, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                iconTiming = false;
                break;
            case R.id.changdu_tab_welfare: {
                TrackHelper.setPosition(90000000L);

                Bundle args = new Bundle();
                Activity currentActivity = getCurrentActivity();

                if (currentActivity == null || !(currentActivity instanceof WelfareActivity)) {
                    switchToActivity(WelfareActivity.class, args, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }

                // Welfare is the only case that sets iconTiming, which hides the drawer's top
                // panel below; the middle tab clears accurateTrack so panel visibility is left
                // unchanged.
                iconTiming = true;

                break;
            }
            default:
                iconTiming = false;
                break;
        }

        if (drawerHelper != null && accurateTrack)
            drawerHelper.setVisible(!iconTiming);

        if (perform) {
            // On the first launch (launchCounter 1) popups wait until HomeState is ready; in that
            // case onActivitySwitched shows them later instead.
            if (!(ApplicationInit.launchCounter == 1) || HomeState.isReady()) {
                HomePopups.show(this);
            }

            activityTab.refresh();
        }

        if (rewardHelper != null) {
            rewardHelper.refresh();
        }
    }

    /**
     * The first button only dismisses; the second opens account switching and passes the server
     * message along as the logout tip.
     */
    private void showSwitchAccountDialog(final String message) {
        ToastDialog.show(this, "", message, getString(R.string.common_btn_confirm), getString(R.string.switch_account), new BaseDialog.ButtonListener() {
            @Override
            public void doButton1() {
            }

            @Override
            public void doButton2() {
                Intent intent = new Intent(Changdu.this, SwitchAccountActivity.class);
                intent.putExtra("show_logout_tip", message);
                Changdu.this.startActivity(intent);
            }
        });
    }

    /**
     * Despite the name, it only sets the drawer top panel's visibility: hidden when welfare is the
     * front child, shown for any other child, untouched when there is none.
     */
    private void updateDrawerLock() {
        Activity curActivity = null;

        try {
            curActivity = getCurrentActivity();
        } catch (Exception e) {

        }

        if (curActivity != null) {
            boolean isWelfare = curActivity instanceof WelfareActivity;
            if (drawerHelper != null) {
                drawerHelper.setVisible(!isWelfare);
            }
        }
    }

    private void showNetError() {
        ToastHelper.show(R.string.common_message_netConnectFail);
    }

    /**
     * Loads the coin-shop response on the IO pool, using the cache. A title is used only when the
     * is_use_service_title flag is on; an empty title leaves the drawer as it is, otherwise it is
     * posted to the UI thread.
     */
    private void loadCoinShopTitle() {
        WeakReference<Changdu> b = new WeakReference<>(this);

        ThreadPools.io().execute(new Runnable() {
            @Override
            public void run() {
                String url = StyleHelper.getCoinShopUrl();
                ProtocolData.Response_10011 t = new HttpCacheHelper.Builder<ProtocolData.Response_10011>()
                        .responseClass(ProtocolData.Response_10011.class)
                        .url(url)
                        .useCache(true)
                        .load();

                String title = null;

                if (t != null && ResourceUtils.getBoolean(R.bool.is_use_service_title)) {
                    title = t.coinShopTitle;
                }

                if (StringUtils.isEmpty(title)) {
                    return;
                }

                runAction(title);
            }

            private void runAction(final String title) {
                UiThread.postSafely(b.get(), new Runnable() {
                    @Override
                    public void run() {
                        Changdu activity = b.get();
                        if (ActivityUtils.isInvalid(activity)) {
                            return;
                        }
                        FrameHelper frameHelper = activity.frameHelper;
                        if (frameHelper == null)
                            return;
                        frameHelper.setCoinShopTitle(title);
                    }
                });
            }
        });
    }

    /**
     * Runs after a successful auto-login. The session is copied into the pay module and balance
     * cache, the reply count lights slot 4 of the drawer badges, and badges and first-run
     * reporting are refreshed before the full user info and topics are requested.
     */
    private void onUserInfoLoaded() {
        UserSession session = SessionManager.getSession();
        if (session == null)
            return;

        // 告诉PAY
        PayApp.getInstance().userInfo.account = session.getAccount();
        PayApp.getInstance().userInfo.nickName = session.getNickName();
        PayApp.getInstance().userInfo.money = session.getMoney();
        PayApp.getInstance().userInfo.giftMoney = session.getGiftMoney();
        PayApp.getInstance().userInfo.userId = session.getUserId();

        refreshNavigation();

        BalanceCache.update(session.getMoney(), session.getGiftMoney());

        isLoggedIn = true;

        if (frameHelper != null) {
            // The int argument picks which drawer badge to set: this class uses 3 for unread
            // messages, 4 for new replies and 5 for a new app version.
            frameHelper.setRedDot(session.newReplyCount > 0, 4);
        }

        refreshTabBadges();

        if (StorageManager.getDefault().getBoolean("is_first_in", false))
            markFirstRun(session.getUserId());

        loadUserInfo();

        loadTopicQuick();
    }

    /**
     * Turns an unread count into the shelf's add-entry flag, which shows only when logged in with
     * at least one unread message.
     */
    private void updateUnreadCount(int unread) {
        updateTabs(SessionManager.isLoggedIn() && unread > 0);
    }

    /**
     * Counts unread messages in the local database on the IO pool, then updates badges on the UI
     * thread. A missing session counts as not signed, so the personal dot then shows.
     */
    private void loadUnreadCount() {
        WeakReference<Changdu> b = new WeakReference<>(this);

        ThreadPools.io().execute(new Runnable() {
            @Override
            public void run() {
                int unread = MessageMetaDBHelper.countNoRead();
                Activity activity = b.get();
                if (activity != null && !activity.isDestroyed()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Changdu activity = b.get();
                            if (activity == null)
                                return;

                            boolean signed = SessionManager.getSession() == null ? false : SessionManager.getSession().hasSigned;
                            activity.updatePersonalBadge(unread, signed);
                        }
                    });
                }
            }
        });
    }

    /**
     * The personal tab gets a dot when there are unread messages or today's sign-in is not done:
     * unread 0 and not signed still shows it, while unread 0 and signed clears it.
     */
    private void updatePersonalBadge(int unreadCount, boolean signed) {
        if (tabAdapter != null) {
            tabAdapter.setTabRedDot(R.id.changdu_tab_personal, unreadCount > 0 || !signed);
        }
        if (unreadCount > 0) {
            hasUnreadMessages = true;
        } else {
            hasUnreadMessages = false;
        }

        if (frameHelper != null) {
            frameHelper.setRedDot(hasUnreadMessages, 3);
        }
    }

    /**
     * 刷新消息红点与tab状态
     */
    private void refreshTabBadges() {
        loadUnreadCount();
        refreshTabVisibility();
    }

    /**
     * 设置小白活页显示与标题
     */
    private void setNoviceEntrance(boolean showActive) {
        if (frameHelper == null)
            return;

        frameHelper.setNoviceEntrance(showActive);

        if (!showActive) {
            //显示标题
            loadCoinShopTitle();
        }

    }

    /**
     * Acts only on resultState 10000: it links the user id for analytics, sets the ad init type
     * and loads recommendations, ignoring failures of that load.
     */
    private void onUserIdentified(@Nullable ProtocolData.GetUserInfoResponse response) {
        if (response != null && response.resultState == 10000) {
            TrackHelper.setUserId(String.valueOf(response.userId));

            AnalyticsManager.getInstance().logEvent("IdentityLink", String.valueOf(response.userId) + "," + ApplicationInit.getAppKey());

            AdConfig.setInitType(response.adInitType);

            try {
                //获取推荐信息
                RecommendBookDataHelper.INSTANCE.load(this);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Does not rebuild tabs: it sets the shelf page's add-entry flag at the next idle moment.
     */
    private void updateTabs(boolean showAdd) {
        Changdu activity = Changdu.this;
        runOnIdle(() -> activity.refreshShelf(showAdd)
        );
    }

    /**
     * The key is cleared before the action is queued, so a stored splash action opens once even if
     * home is recreated.
     */
    private void openSplashAction(Activity activity) {
        String key = StorageManager.getDefault().getString("splash_key", "");

        if (!TextUtils.isEmpty(key)) {
            StorageManager.getDefault().putString("splash_key", "");

            WeakReference<Activity> b = new WeakReference<>(activity);

            runOnIdle(new Runnable() {
                @Override
                public void run() {
                    Activity activity = b.get();
                    if (activity != null)
                        NdActionRouter.getInstance().open(activity, key);
                }
            });
        }
    }

    /**
     * Refreshes the drawer user header and sets the shelf's add entry from sign state: shown while
     * today's sign-in is not done.
     */
    private void refreshNavigation() {
        if (frameHelper == null)
            return;

        frameHelper.refreshUser();
        if (SessionManager.getSession() == null)
            return;

        updateTabs(!SessionManager.getSession().hasSigned);
    }

    /**
     * 将用户信息的摘要挂到客户端
     *
     * @param response 用户信息记录
     */
    private void applyUserInfo(ProtocolData.GetUserInfoResponse response) {
        if (response == null && SessionManager.getSession() != null) {
            // 尝试挂载本地信息
            response = UserInfoConverter.fill(ProtocolData.getInstance().new GetUserInfoResponse(null), SessionManager.getSession());
            response.resultState = 10000;
            response.userHeadImg = CommonUtils.fixImageUrl(response.userHeadImg);
        }

        if (response != null) {
            // 告诉PAY
            PayApp.getInstance().userInfo.account = response.account;
            PayApp.getInstance().userInfo.nickName = response.nickName;
            PayApp.getInstance().userInfo.money = response.money;
            PayApp.getInstance().userInfo.giftMoney = response.giftMoney;
            PayApp.getInstance().userInfo.userId = response.userId;

            if (response.resultState == 10000) {
                refreshNavigation();
                isLoggedIn = true;
            } else {
                isLoggedIn = false;
                refreshNavigation();
            }
        } else {
            isLoggedIn = false;
            refreshNavigation();
        }

        if (frameHelper != null) {
            applyUserInfoToView(response);

            frameHelper.setRedDot(UpdateChecker.hasNewVersion(), 5);
        }
    }

    /**
     * Binds user info to the drawer and sets the novice entrance from the response; a null
     * response or missing drawer leaves the views unchanged.
     */
    private void applyUserInfoToView(final ProtocolData.GetUserInfoResponse response) {
        if (response == null)
            return;

        if (frameHelper == null)
            return;

        frameHelper.bindUserInfo(response);

        setNoviceEntrance(response.showNewPeople);
    }

    /**
     * Handles user info pushed by UserInfoManager. State 10000 fans the data out to storage, pay,
     * push, sign reminders and badges, then compares server tab flags with stored ones. 10012
     * means another user logged in on this device: cached info is cleared and a switch-account
     * dialog is shown. Other states are ignored.
     */
    private void handleUserInfoResponse(ProtocolData.GetUserInfoResponse response) {
        if (response == null)
            return;
        switch (response.resultState) {
            case 10000:
                BalanceCache.update(response.money, response.giftMoney);

                // A default page of 2 makes the next cold start open the store; onCreate reads
                // this key.
                boolean defaultShop = response.defaultPage == 2;

                StorageManager.getDefault().putBoolean("KEY_NEXT_OPEN_DEFAULT_STORE", defaultShop);

                // A negative storedVersion means not loaded yet; it is read once from storage with
                // the build default as fallback.
                if (ApplicationInit.storedVersion < 0) {
                    ApplicationInit.storedVersion = StorageManager.getDefault().getInt(LibConstants.KEY_LAST_VERSION,
                            com.tormelin.VersionConfig.defaultVersion);
                }

                StorageManager.getDefault().putString("KEY_BOOK_STORE_SEARCH_END_ICON", response.searchEndEnter == null ? "" : response.searchEndEnter.iconUrl);
                StorageManager.getDefault().putString("KEY_BOOK_STORE_SEARCH_END_ACTION", response.searchEndEnter == null ? "" : response.searchEndEnter.ndAction);

                UserTracker.setUserId(String.valueOf(response.userId));

                CommonUtils.setSignPushEnabled(response.isOpenSignPush);
                loadPushTime();

                updateBookshelfUser(response);

                if (StorageManager.getDefault().getBoolean("is_first_in", false))
                    markFirstRun(response.userId);

                refreshTabBadges();

                if (tabAdapter != null)
                    tabAdapter.setTabRedLanguageDot(R.id.changdu_tab_personal, response.myPageRedPoint == 1);

                CommonUtils.initPush();

                if (CommonUtils.isSignPushEnabled()) {
                    if (response.signIn) {
                        //记录签到
                        NdDataHelper.setLastSignTime(response.userId, System.currentTimeMillis());
                    }

                    SignReminder.schedule();
                }
                // 非会员清理会员下载目录
                if (!response.isVip) {
                    ThreadPools.io().execute(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.deleteDir(AppPaths.getPath("/download/vip"));
                        }
                    });
                }

                StorageManager.getDefault().putInt("KEY_USER_GROUP_TYPE", response.userGroupType);

                applyUserInfo(response);

                //替换小白活页显示与隐藏
                boolean isNeedRefresh = false;
                Storage sharedPreferences = StorageManager.get("CIRCLE");
                final boolean currentNovice = sharedPreferences.getBoolean(NOVICE_ENTRANCE_KEY, false);
                if (currentNovice != response.isShowNoviceEntrance) {
                    sharedPreferences.putBoolean(NOVICE_ENTRANCE_KEY, response.isShowNoviceEntrance);

                    isNeedRefresh = true;
                }
                final Storage shared = StorageManager.get("CIRCLE");
                final boolean isShowPersonalItem = shared.getBoolean(SHOW_PERSONAL_TAB_KEY, false);
                final boolean isShowLastReadItem = shared.getBoolean(SHOW_LAST_READ_TAB_KEY, false);

                //显示个人tab
                if (isShowPersonalItem != response.personalMainPage
                        || isShowLastReadItem != response.lastFunction) {
                    shared.putBoolean(SHOW_PERSONAL_TAB_KEY, response.personalMainPage);
                    shared.putBoolean(SHOW_LAST_READ_TAB_KEY, response.lastFunction);

                    isNeedRefresh = true;
                }

                //签到状态
                final Storage shared2 = StorageManager.get("CIRCLE");
                // Defaults to true, so an unsigned user on first run still counts as a change and
                // triggers a rebuild.
                boolean shareSignIn = shared2.getBoolean("KEY_TAB_SIGN_STATUS", true);

                if (shareSignIn != response.signIn) {
                    shared2.putBoolean("KEY_TAB_SIGN_STATUS", response.signIn);

                    isNeedRefresh = true;
                }

                if (isNeedRefresh) {
                    //刷新tab
                    scheduleTabRefresh();
                }

                StorageManager.getDefault().putInt("USER_SHOP_TYPE", response.userShopType);

                break;
            case 10012:
                //当同设备的用户登录，弹出切换/取消的对话框
                UserInfoManager.clear();
                showSwitchAccountDialog(response.errMsg);
                break;
            default:
                break;
        }

    }

    /**
     * For a VIEW intent with a positive numeric bookid query, a push-to-shelf action is
     * dispatched; a missing or malformed id is ignored. The intent flags are then compared by
     * exact value, not as a bitmask: one value marks the app as opened, and once it is marked, any
     * of three other exact values finishes this instance and returns true.
     */
    private boolean handleDeepLink() {
        Intent intent = getIntent();

        try {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();

                if (uri != null) {
                    String bookId = uri.getQueryParameter("bookid");

                    long bookIdLong = 0;
                    try {
                        if (!TextUtils.isEmpty(bookId)) {
                            bookIdLong = Long.parseLong(bookId);
                        }
                    } catch (NumberFormatException e) {
                    }

                    if (bookIdLong > 0) {
                        String actionString = PushToShelfNdAction.getActionUrlWithToast(bookId, false);
                        NdActionRouter.dispatch(this, actionString, null);
                    }
                }
            }
        } catch (Exception e) {

        }

        if (intent != null && intent.getFlags() == 268435456) {
            StorageManager.get("APPINFO").putBoolean("hasOpened", true);
        }

        boolean canFinish = StorageManager.get("APPINFO").getBoolean("hasOpened", false)
                && intent != null
                && (intent.getFlags() == 274726912
                || intent.getFlags() == 274857984 || intent.getFlags() == 272760832);
        if (canFinish) {
            finish();
            return true;
        }

        return false;

    }

    /**
     * Resets the one-shot drawer flag and installs the shared listener; it needs the bound layout.
     */
    private void setupDrawer() {
        if (binding == null)
            return;

        drawerListenerArmed = false;
        binding.drawerLayout.setDrawerListener(drawerListener);
    }

    /**
     * Sends the Android id once per start under request 8104 in the background with no listener,
     * so the result is not read.
     */
    private void reportAndroidId() {
        if (httpHelper == null)
            return;

        NetWriter writer = new NetWriter();
        writer.append("androidId", CommonUtils.getAndroidId());

        httpHelper
                .newBuilder()
                .responseClass(ProtocolData.BaseResponse.class)
                .background(true)
                .writer(writer)
                .requestCode(8104)
                .request();
    }

    @SuppressLint("NewApi")
    private void loadConfig() {
        loadHideGoogleFlag();
    }

    /**
     * Reports total RAM in MiB and the device brand in the background and ignores the reply. For
     * example, 4 294 967 296 bytes becomes 4096. If reading memory info fails, the request is
     * still sent with whatever was appended.
     */
    private static void reportMemoryInfo() {
        ThreadPools.io().execute(new Runnable() {
            @Override
            public void run() {

                NetWriter writer = new NetWriter();

                try {
                    ActivityManager activityManager = (ActivityManager) ApplicationInit.appContext.getSystemService(Context.ACTIVITY_SERVICE);
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);

                    writer.append("ram", memoryInfo.totalMem / 1024 / 1024);
                    writer.append("brand", Build.BRAND);

                } catch (Exception e) {

                }

                String url = writer.url(50016);
                ApplicationInit.httpHelper.newBuilder()
                        .responseClass(ProtocolData.BaseResponse.class)
                        .url(url)
                        .requestCode(50016)
                        .background(true)
                        .ignoreResult(true)
                        .request();

            }
        });
    }

    /**
     * 延时刷新底部导航tab
     */
    private void scheduleTabRefresh() {
        if (handler != null) {
            handler.removeMessages(REQUEST_SHELF_REFRESH);
            handler.sendEmptyMessageDelayed(REQUEST_SHELF_REFRESH, 300);
        }
    }

    /**
     * Builds the tab list off the UI thread, since it reads storage and resources, then applies it
     * through setTabs on the UI thread if the activity is still valid.
     */
    private void loadTabs() {
        if (binding == null)
            return;

        WeakReference<Changdu> b = new WeakReference<>(this);

        ThreadPools.io().execute(new Runnable() {
            @Override
            public void run() {
                List<TabData> tabList = buildTabList();

                UiThread.post(b.get(), new Runnable() {
                    @Override
                    public void run() {
                        Changdu activity = b.get();
                        if (ActivityUtils.isInvalid(activity))
                            return;
                        activity.setTabs(tabList);
                    }
                });
            }
        });


    }

    /**
     * Private check used by the shelf wizard path; unlike isDrawerShowing, it does not catch
     * exceptions.
     */
    private boolean isDrawerOpen() {
        if (binding == null)
            return false;
        return binding.drawerLayout.isDrawerOpen(binding.drawerPanel);
    }

    /**
     * Static so the posted lambda holds only the weak reference, not the activity.
     */
    private static void selectTabIfAlive(WeakReference<Changdu> b, int id) {
        Changdu activity = b.get();
        if (activity != null)
            activity.selectTabById(id);

    }

    /**
     * Reports one startup exposure whose value is "1" in primary mode and "2" otherwise; failures
     * are ignored.
     */
    private static void reportAppStart() {
        try {
            String value = TrackDataBuilder.build(15250000L, 1,
                    (ModeFlags.isPrimary() ? "1" : "2"));
            ArrayList<String> data = new ArrayList<String>();
            data.add(value);
            TrackHelper.reportExposure(15250000L, data);
        } catch (Exception e) {

        }

    }

    /**
     * Finds the shelf page in the activity stack even when it is not in front and sets its
     * add-entry flag.
     */
    private void refreshShelf(boolean showAdd) {
        BaseActivity act = ActivityStack.getInstance().find(new BookShelfFilter(this));
        if (act != null && act instanceof BookShelfActivity) {
            BookShelfActivity ba = (BookShelfActivity) act;
            ba.setShowAdd(showAdd);
        }
    }

    @Override
    protected ViewGroup getContentContainer() {
        return binding == null ? null : binding.contentFrame;
    }

    /**
     * Syncs the daily sign-reminder time through request 1304, with a cache file. With sign push
     * off the reply is ignored. When the server time differs from the stored one, a non-empty
     * value is saved and the reminder is rescheduled either way. A failed result state shows the
     * server message, and a transport error shows the generic error.
     */
    private void loadPushTime() {
        NetWriter nwriter = new NetWriter();
        String url = DataCacheUtil.getNdDataPath(1304, null, null, ProtocolData.Response_1304.class);

        HttpRequests.builder(HttpHelper.shared, ProtocolData.Response_1304.class)
                .requestCode(1304)
                .writer(nwriter)
                .cacheFile(url)
                .background(true)
                .listener(new ResponseListener<ProtocolData.Response_1304>() {

                    @Override
                    public void onPulled(@Nullable ProtocolData.Response_1304 response) {
                        if (response == null)
                            return;

                        if (response.resultState == 10000) {
                            if (!CommonUtils.isSignPushEnabled()) {
                                return;
                            }

                            String currentPushTime = CommonUtils.getPushTime();
                            if (!response.pushTime.equals(currentPushTime)) {
                                if (!TextUtils.isEmpty(response.pushTime)) {
                                    CommonUtils.setPushTime(response.pushTime);
                                }
                                SignReminder.schedule();
                            }
                        } else {
                            ToastHelper.showText(response.errMsg);
                        }
                    }

                    @Override
                    public void onError(int resultCode, @Nullable Throwable e) {
                        ErrorWarner.showMessage(resultCode);
                    }

                }).request();
    }

    /**
     * Starts from the resource tab order and drops last-read and personal unless their stored
     * flags allow them. Welfare shows a red dot or a text tip when not signed and the stored tip
     * date is not today: the dot when a sign-in image and action are configured, the text
     * otherwise. Personal shows a dot when an update exists.
     */
    private static List<TabData> buildTabList() {
        List<TabData> list = buildTabs();

        Storage shared = StorageManager.get("CIRCLE");

        String tabSignImgUrl = shared.getString("changdu_tab_img_info", "");
        String tabSignActionUrl = shared.getString("changdu_tab_action_info", "");
        String tabSensorsData = shared.getString("changdu_tab_sa_data_info", "");
        //获取个人信息页面的显隐
        boolean isShowPersonalItem = shared.getBoolean(SHOW_PERSONAL_TAB_KEY, false);
        //获取最近阅读页面的显隐
        boolean isShowLastRead = shared.getBoolean(SHOW_LAST_READ_TAB_KEY, false);
        //签到状态
        boolean signStatus = shared.getBoolean("KEY_TAB_SIGN_STATUS", true);

        List<TabData> result = new ArrayList<>();

        final int count = list.size();
        for (int i = 0; i < count; i++) {
            TabData data = list.get(i);

            if (data.id == R.id.changdu_tab_last_read && !isShowLastRead ||
                    data.id == R.id.changdu_tab_personal && !isShowPersonalItem) {
                continue;
            }

            if (data.id == R.id.changdu_tab_welfare) { //福利中心小红点和tip
                data.showRed = false;
                data.tipStr = "";
                if (!signStatus) {
                    String lastDay = shared.getString("KEY_TAB_SIGN_TIP_DATE", "");
                    Calendar cal = Calendar.getInstance();
                    String today = DateUtils.Formats.DAY.format(cal.getTime());
                    if (!today.equalsIgnoreCase(lastDay)) {
                        if (!TextUtils.isEmpty(tabSignImgUrl) && !TextUtils.isEmpty(tabSignActionUrl)) {
                            data.showRed = true;
                        } else {
                            data.tipStr = ResourceUtils.getString(R.string.sign_details_title);
                        }
                    }
                }
            }

            if (data.id == R.id.changdu_tab_personal) {
                data.showRed = UpdateChecker.hasNewVersion();
            }

            result.add(data);
        }

        if (!TextUtils.isEmpty(tabSignImgUrl) && !TextUtils.isEmpty(tabSignActionUrl)) {
            TabData data = new TabData();
            data.id = R.id.changdu_tab_middle_act;
            data.href = tabSignActionUrl;
            data.imgUrl = tabSignImgUrl;
            data.sensorsData = tabSensorsData;
            data.viewType = 1;

            // With a configured sign-in image and action, the middle tab goes at index (size + 1)
            // / 2: after 4 tabs at index 2, the exact centre of 5, and after 3 tabs also at index
            // 2.
            result.add((result.size() + 1) / 2, data);
        }

        return result;
    }

    /**
     * Two presses within 2000 ms exit. A press at 1500 ms after the previous exits; at 2500 ms it
     * only shows the hint and restarts the window. Resetting to 0 keeps a third quick press from
     * counting.
     */
    private void handleExitPress() {
        if (System.currentTimeMillis() - lastBackPressTime < 2 * 1000) {
            lastBackPressTime = 0;
            exitApp();
        } else {
            lastBackPressTime = System.currentTimeMillis();

            ToastHelper.show(R.string.exit_tip);
        }
    }

    /**
     * Drops a queued switch runnable, if one is pending; onDestroy calls this so nothing runs
     * after destruction.
     */
    public void cancelPendingSwitch() {
        if (pendingRunnable != null && handler != null) {
            handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
    }

    /**
     * Clears the first-run flag before reporting, so later callers that check the flag skip it.
     */
    public synchronized void markFirstRun(long userId) {
        StorageManager.getDefault().putBoolean("is_first_in", false);

        new FirstRunReporter().report(this);
    }

    /**
     * 获取选择Tab的id
     *
     * @return
     */
    @Override
    public int getSelectedTabId() {
        return selectedTabId;
    }

    /**
     * Posts the shelf-guide check to the handler so it runs on the UI thread after the current
     * work.
     */
    public void sendShelfMessage() {
        if (handler != null) {
            handler.sendEmptyMessage(REQUEST_SHELF_RESULT);
        }
    }

    /**
     * Requires the bound layout; true allows swiping the drawer open, false keeps it locked
     * closed.
     */
    public void setDrawerLocked(boolean lock) {
        if (binding == null)
            return;

        if (binding.drawerLayout != null) {
            binding.drawerLayout.setDrawerLockMode(lock ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * 切换到书城
     */
    public void switchToBookStore() {
        selectTabById(R.id.changdu_tab_book_store);
        pendingBookStore = true;
    }

    /**
     * Returns true only for records whose class is BookStoreActivity or one of its supertypes.
     */
    @Override
    protected boolean shouldKeepActivity(AbstractActivityGroup.ActivityRecord item) {
        boolean shouldFinish = false;

        if (item.activityClass.isAssignableFrom(BookStoreActivity.class)) {
            shouldFinish = true;
        }

        return shouldFinish;
    }

    /**
     * Programmatic selection, so none of the user-tap side effects in selectTab run.
     */
    public void selectTabById(@IdRes int id) {
        selectTabWithFlag(id, false);
    }

    /**
     * Settings are reloaded and the web view cache cleared on the IO pool whether or not a session
     * remains; per-user data, recommendations and the drawer view are reset only while a session
     * object is still present.
     */
    @Override
    public void onLogout() {
        // 清除应用内的配置
        clearSettings();
        //清除webview缓存
        ThreadPools.io().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CDWebView.Companion.clearCache(ApplicationInit.appContext);
                } catch (Exception e) {

                }

            }
        });

        UserSession session = SessionManager.getSession();
        if (session == null)
            return;
        UserDataCleaner.clear(session.getUserId());
        RecommendBookDataHelper.INSTANCE.clear();

        applyUserInfoToView(UserInfoManager.getCached());
    }

    /**
     * Before the layout is bound, only the id is remembered, skipping the two action tabs, so
     * setTabs can select it once tabs exist. After binding, the highlight and stored id change and
     * selectTab runs with a TabData that carries only the id.
     */
    public void selectTabWithFlag(@IdRes int id, boolean reload) {
        if (binding == null) {
            if (id != R.id.changdu_tab_middle_act && id != R.id.changdu_tab_last_read) {
                selectedTabId = id;
            }
            return;
        }

        TabData data = new TabData();
        data.id = id;

        if (id != R.id.changdu_tab_middle_act && id != R.id.changdu_tab_last_read) {
            tabAdapter.selectTab(id);

            TabColorHelper.refresh(binding.tabList);

            selectedTabId = id;
        }

        selectTab(data, reload);

    }

    @Override
    public void onUserInfoRequest() {

    }

    /**
     * Same as selectTabWithFlag, but keeps the tapped TabData with its href and tracking data,
     * which the middle activity tab needs.
     */
    public void selectTabData(TabData data, boolean perform) {
        if (binding == null)
            return;

        int id = data.id;
        if (id != R.id.changdu_tab_middle_act && id != R.id.changdu_tab_last_read) {
            tabAdapter.selectTab(id);
            TabColorHelper.refresh(binding.tabList);

            selectedTabId = data.id;
        }

        selectTab(data, perform);
    }

    /**
     * Called by the group when the visible child changes. With select true it runs a full
     * selection; otherwise it only moves the highlight to match the front child, treating search
     * and style pages as part of the store. It is ignored while a forced switch is in progress.
     */
    @Override
    public void syncTabSelection(boolean select, int id) {
        if (!tabSwitchEnabled)
            return;

        if (binding == null)
            return;

        if (select) {
            selectTabById(id);
        } else {
            Activity current = getCurrentActivity();

            if (current != null && binding.tabList != null) {
                if (current instanceof BookShelfActivity) {
                    tabAdapter.selectTab(R.id.changdu_tab_book_shelf);
                    TabColorHelper.refresh(binding.tabList);
                } else if (current instanceof BookStoreActivity || current instanceof SearchActivity) {
                    tabAdapter.selectTab(R.id.changdu_tab_book_store);
                    TabColorHelper.refresh(binding.tabList);
                } else if (current instanceof StyleActivity) {
                    tabAdapter.selectTab(R.id.changdu_tab_book_store);
                    TabColorHelper.refresh(binding.tabList);

                }
            }
        }
    }

    /**
     * Runs after each child switch: deferred first-launch popups are shown once, tabs are tinted,
     * badges reloaded, and the drawer unlocked only on the shelf. On the shelf the guide check
     * runs on the IO pool and posts back through the handler when a guide is due.
     */
    @Override
    protected void onActivitySwitched() {
        if (binding == null)
            return;
        if (!startupDone && ApplicationInit.launchCounter == 1 && HomeState.isReady()) {
            HomePopups.show(this);
            startupDone = true;
        }
        TabColorHelper.tint(binding.tabList);

        loadUnreadCount();

        boolean isBookShelf = getCurrentActivity() instanceof BookShelfActivity;
        setDrawerLocked(isBookShelf);

        if (isBookShelf) {
            WeakReference<Changdu> b = new WeakReference<>(this);
            ThreadPools.io().execute(new Runnable() {
                @Override
                public void run() {
                    if (GuideState.needShelfGuide()) {
                        Changdu activity = b.get();
                        if (ActivityUtils.isInvalid(activity)) {
                            return;
                        }

                        activity.sendShelfMessage();
                    }
                }
            });
        }
    }

    public void resetDrawer() {
        if (drawerHelper != null)
            drawerHelper.reset();
    }

    /**
     * Pushes fresh user info to the drawer top panel and then resets that panel's visibility for
     * the front child.
     */
    public void updateBookshelfUser(ProtocolData.GetUserInfoResponse response) {
        if (drawerHelper != null) {
            drawerHelper.updateUser(response);
        }

        updateDrawerLock();
    }

    /**
     * An empty URL is stored but triggers nothing. Otherwise the drawer is closed and the store
     * tab selected; immediately decides whether the next store tap opens the pending URL.
     */
    public void openUrl(String url, boolean immediately) {
        pendingUrl = url;

        if (!TextUtils.isEmpty(pendingUrl)) {
            if (isDrawerShowing()) {
                toggleDrawer(false); // 关闭抽屉
            }

            openBookStoreOnResume = immediately;
            selectTabById(R.id.changdu_tab_book_store);
        }
    }

    public void refreshVipPanel() {
        ActivityHelper helper = activityHelper;
        if (helper == null)
            return;

        helper.refresh();
    }

    /**
     * Web view children are finished when the group switches away rather than kept in the stack.
     */
    @Override
    protected boolean shouldFinishOnSwitch(Activity activity) {
        boolean shouldFinish = false;

        if (activity instanceof CDWebViewActivity) {
            shouldFinish = true;
        }

        return shouldFinish;
    }

    /**
     * The shelf shows its add entry when there are unread messages, new replies, or no sign-in
     * today; a missing session counts as not signed, so it shows then too.
     */
    public void refreshTabVisibility() {
        UserSession session = SessionManager.getSession();
        boolean notSigned = !(session != null && session.hasSigned);
        boolean newStatus = session != null && session.newReplyCount > 0;

        updateTabs(hasUnreadMessages || newStatus || notSigned);
    }

    public void handleGuideIntent(Intent intent) {
        GuideHandler.handleIntent(this, intent);
    }

    @Override
    public void onRewardClose() {

    }

    /**
     * Forwards a limit-free ad request as reward type 2 with the book, source and reduction data;
     * rewardHelper is created in onCreate, before any listener registration can deliver this.
     */
    @Override
    public void onLimitFreeAd(long bookId, TrackEvents.Source source, LimitFreeCardAdReductionVo reductionVo) {
        RewardRequest clickInfo = new RewardRequest();
        clickInfo.type = 2;
        clickInfo.bookId = bookId;
        clickInfo.source = source;
        clickInfo.reductionVo = reductionVo;
        rewardHelper.request(clickInfo);
    }

    /**
     * Handles drawer menu rows by index. Rows 0, 2 and 3 need a login and otherwise open account
     * switching under REQUEST_LOGIN; row 0 also needs the local loaded flag. Row 4 opens comments
     * and, for logged-in users, clears the reply badge in slot 4. Rows 1, 5 and 6 need no login.
     */
    public void onMenuAction(int index) {
        switch (index) {
            case 0:
                if (SessionManager.isLoggedIn() && isLoggedIn) {
                    Intent intent = new Intent(this, CDWebViewActivity.class);
                    intent.putExtra("code_visit_url", Config.USER_CENTER_URL);
                    startActivity(intent);
                    break;
                }
                startActivityForResult(new Intent(this, SwitchAccountActivity.class), REQUEST_LOGIN);
                break;
            case 1:
                reportClick(20030800L);
                TrackHelper.setPosition(20030800L);
                startActivity(new Intent(this, FavoritesActivity.class));
                break;
            case 2:
                if (SessionManager.isLoggedIn()) {
                    NdActionHandler.with(this).execute(Config.MENU_ACTION_URL);
                    break;
                }
                startActivityForResult(new Intent(this, SwitchAccountActivity.class), REQUEST_LOGIN);
                break;
            case 3: {
                TrackHelper.setPosition(20031100L);
                if (!SessionManager.isLoggedIn()) {
                    startActivityForResult(new Intent(this, SwitchAccountActivity.class), REQUEST_LOGIN);
                    break;
                }
                Intent intent = new Intent(this, MetaDetailActivity.class);
                UserSession session = SessionManager.getSession();
                MetaDetailHelper.Entry entry = new MetaDetailHelper.Entry();
                entry.templet = MetaDetailHelper.Entry.Templet.auto;
                entry.code = "Message";
                entry.title = ResourceUtils.getString(R.string.userCenter_message);
                entry.iconResURL = CommonUtils.fixImageUrl(session.getHeadImage());
                intent.putExtra("meta_data", entry);
                intent.putExtra("newfans", false);
                intent.putExtra("isFriendModule", true);
                startActivityForResult(intent, REQUEST_META_DETAIL);
                break;
            }
            case 4: {
                TrackHelper.setPosition(20030700L);
                Intent intent = new Intent(this, MyCommentActivity.class);
                intent.putExtra("track_position", 20030700L);
                startActivity(intent);
                if (SessionManager.isLoggedIn()) {
                    if (frameHelper != null) {
                        frameHelper.setRedDot(false, 4);
                    }
                }
                break;
            }
            case 5:
                SettingFirstPageActivity.start(this);
                break;
            case 6:
                TrackHelper.setPosition(20030900L);
                try {
                    CDWebViewActivity.start(this, Config.getHelpUrl());
                } catch (Throwable e) {
                    e.getMessage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any pay result, success or not, only reloads user info so balances refresh.
     */
    @Override
    public void onPayResult(PayManager.PayResult result) {
        onSuccess();
    }

    /**
     * On the shelf, the menu key toggles the drawer on key-down and consumes both down and up, so
     * children never see it there.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Activity curActivity = getCurrentActivity();

        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && curActivity != null && curActivity instanceof BookShelfActivity) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                toggleDrawer(true);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Applies at most one pending tab request per resume, in this priority order: store, shelf,
     * personal, welfare. Each flag is cleared as it is taken. For example, with both store and
     * welfare set, this resume opens the store and leaves welfare for the next. A hit closes the
     * drawer, finishes activities outside the group and posts the selection.
     */
    public void processPendingTabSwitch() {
        int tabIdToSwitch = 0;

        if (TabSwitchFlags.isSwitchToStore()) {
            TabSwitchFlags.setSwitchToStore(false);
            tabIdToSwitch = R.id.changdu_tab_book_store;
        } else if (TabSwitchFlags.isSwitchToShelf()) {
            TabSwitchFlags.setSwitchToShelf(false);
            tabIdToSwitch = R.id.changdu_tab_book_shelf;
        } else if (StorageManager.getDefault().getBoolean("show_personal", false)) {
            StorageManager.getDefault().putBoolean("show_personal", false);
            tabIdToSwitch = R.id.changdu_tab_personal;
        } else if (TabSwitchFlags.isSwitchToWelfare()) {
            TabSwitchFlags.setSwitchToWelfare(false);

            tabIdToSwitch = R.id.changdu_tab_welfare;
        }

        if (tabIdToSwitch != 0) {
            tabSwitchEnabled = false;
            closeDrawerIfOpen();
            finishOtherActivities();

            final WeakReference<Changdu> b = new WeakReference<Changdu>(this);
            final int id = tabIdToSwitch;
            postOnContent(() -> selectTabIfAlive(b, id));
        } else {
            tabSwitchEnabled = true;
        }
    }

    /**
     * Passes quick-topic data to the drawer; it is ignored until frameHelper exists.
     */
    protected void forwardTopicResponse(final ProtocolData.TopicQuickResponse response) {
        if (frameHelper != null) {
            frameHelper.bindTopicQuick(response);
        }
    }

    /**
     * Builds the shell once the layout exists: the tab grid, adapter and drawer menu listeners.
     * The first tab rebuild is scheduled, the drawer content is inflated, and checkLogin runs last
     * so user results find views to fill.
     */
    @Override
    protected void onContentViewCreated(View rootView) {
        binding = LayoutShellBinding.bind(rootView);

        gridLayoutManager = new GridLayoutManager(this, 4) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // Tab items fill the bar's full height instead of wrapping their content.
                RecyclerView.LayoutParams lp = super.generateDefaultLayoutParams();
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                return lp;
            }
        };

        Backgrounds.set(binding.drawerPanel, ResourceUtils.getDrawable(R.drawable.bg_shelf_menu));

        drawerHelper = new DrawerHelper(binding.topPanel);

        setupDrawer();

        binding.tabList.setLayoutManager(gridLayoutManager);

        Backgrounds.set(binding.tabBackground, ResourceUtils.getDrawable(R.drawable.changdu_tab_bg));

        tabAdapter = new ChangduTabAdapter(this);

        binding.tabList.setAdapter(tabAdapter);

        tabAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the tab bar less than 800 ms apart are ignored.
                if (!CommonUtils.isClickAllowed(binding.tabList.getId(), 800)) {
                    return;
                }
                TabData tag = (TabData) view.getTag(R.id.style_click_wrap_data);
                if (tag != null) {
                    List selectItems = tabAdapter.getSelectItems();
                    // Tapping the tab that is already selected runs the re-tap behaviour, such as
                    // scroll to top; any other tab runs a full user selection.
                    if (selectedTabId == tag.id && selectItems.size() > 0) {
                        onTabSelected(tag.id);
                    } else {
                        selectTabData(tag, true);
                    }
                }
                checkAutoLogin();
            }
        });

        loadHideGoogleFlag();

        scheduleTabRefresh();

        frameHelper = new FrameHelper(binding.menuContent, new FrameHelper.Listener() {
            @Override
            public void onMenuItem(int index) {

                onMenuAction(index);
            }

            @Override
            public void onTestClick(View v) {

                sendTestMessage(v);
            }

            @Override
            public void onFreeCoinClick(View v) {

                TrackHelper.setPosition(20030400L);

                String key = StorageManager.getDefault().getString("FREE_COIN_ACTION", "");
                if (!StringUtils.isEmpty(key)) {
                    NdActionRouter.dispatch(Changdu.this, key, null);
                } else {
                    Intent giftMoneyIntent = new Intent(Changdu.this, GiftMoneyDetailsActivity.class);
                    startActivity(giftMoneyIntent);
                }

            }

            @Override
            public void onBindClick(View v) {

                // 统计绑定手机号点击
                TrackHelper.setPosition(20030100L);
                // The show_slide_bind_phone resource picks phone binding. Otherwise a stored
                // email-binding action wins, and the built-in mail binding page is the fallback.
                boolean useSideBindPhone = getResources().getBoolean(R.bool.show_slide_bind_phone);
                Intent intent = new Intent(Changdu.this, PhoneBindingActivity.class);
                if (useSideBindPhone) {
                    intent.setClass(Changdu.this, PhoneBindingActivity.class);
                    UserSession session = SessionManager.getSession();
                    intent.putExtra("from", true);

                    if (session != null) {
                        intent.putExtra("phone", session.getPhone());
                        intent.putExtra("account", session.getAccount());
                    }

                    startActivityForResult(intent, REQUEST_BIND_ACCOUNT);
                } else {
                    String actionUrl = StorageManager.getDefault().getString("BIND_EMAIL_ACTION", "");
                    if (!StringUtils.isEmpty(actionUrl)) {
                        NdActionRouter.getInstance().open(Changdu.this, actionUrl);
                    } else {
                        Intent mailBindingIntent = new Intent(Changdu.this, MailBindingActivity.class);
                        UserSession session = SessionManager.getSession();

                        if (session != null) {
                            mailBindingIntent.putExtra("eMail", session.getEmail());
                        }

                        startActivityForResult(mailBindingIntent, REQUEST_BIND_ACCOUNT);
                    }
                }
            }

            @Override
            public void onVipClick(View v) {

                // 统计Vip点击
                TrackHelper.setPosition(20030300L);
                onMenuItem(5);
            }

            @Override
            public void onCoinClick(View v) {

                NdActionHandler.with(Changdu.this).openCoinShop();

            }

            @Override
            public void onAvatarClick(View v) {

                // The avatar's tag may carry a privilege action URL, which takes priority over
                // opening the personal page.
                Object tag = v.getTag(R.id.style_click_wrap_data);
                String actionUrl = tag == null ? "" : tag.toString();
                // 有特权跳转地址先跳转
                if (!StringUtils.isEmpty(actionUrl)) {
                    NdActionRouter.dispatchFromView(v, actionUrl);
                } else {
                    reportClick(20030200L);
                    TrackHelper.setPosition(20030200L);
                    PersonActivity.start(Changdu.this);

                }
            }

            @Override
            public void onRechargeClick(View v) {

                // Recharge uses one position code for both the page position and the click report.
                long viewId = 20030600;
                TrackHelper.setPosition(viewId);
                reportClick(viewId);

                NdActionHandler.with(Changdu.this).openCoinShop();

            }

            // The sign-in target is the cached user info's point-centre link, then the stored
            // sidebar action. Only when both are empty does it sign in locally, marking the
            // session signed and updating the drawer.
            @Override
            public void onSignClick(View v) {

                if (!SessionManager.isLoggedIn() && isLoggedIn) {
                    Intent i = new Intent(Changdu.this, SwitchAccountActivity.class);
                    startActivityForResult(i, REQUEST_LOGIN);

                    return;
                }

                TrackHelper.setPosition(20031000L);
                String url = "";

                ProtocolData.GetUserInfoResponse response = UserInfoManager.getCached();
                if (response != null && response.bonusLink != null)
                    url = response.bonusLink.userCenterActionPointCenter;

                if (TextUtils.isEmpty(url)) {
                    url = StorageManager.getDefault().getString("SIDEBAR_ACTION_SIGN_IN", "");
                }

                if (!TextUtils.isEmpty(url)) {
                    NdActionRouter.getInstance().open(Changdu.this, url);
                } else {
                    checkIn();

                    // 保存用户签到成功
                    UserSession session = SessionManager.getSession();
                    if (session != null) {
                        session.hasSigned = true;
                        if (frameHelper != null)
                            frameHelper.onSigned();
                    }
                }

            }
        });

        // Drawer content is inflated before login starts, so user and topic results have views to
        // bind into.
        ensureFrameView();

        checkLogin();
    }

    @Override
    public void onUserInfoResponse(ProtocolData.GetUserInfoResponse response) {
        handleUserInfoResponse(response);
    }

    /**
     * Only false clears the welfare tip; true leaves the tab as it is.
     */
    public void setWelfareRedPoint(boolean mustCall) {
        if (!mustCall) {
            tabAdapter.setTabTip(R.id.changdu_tab_welfare, "", false);
        }
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    /**
     * activityHelper sees every result first. The codes handled below skip super, except the 4081
     * pair, which also reaches super through the final else. A user-edit result with data shows a
     * success toast; either way user info is reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityHelper != null) {
            activityHelper.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 4081 && resultCode == 4081) {
            if (frameHelper != null) {
                frameHelper.refreshUser();
            }

            loadUserInfo();
        }

        if (requestCode == REQUEST_USER_EDIT) {
            if (data != null) {
                // 个人信息设置成功
                ToastHelper.show(R.string.usergrade_edit_success);
                loadUserInfo();
            } else {
                SessionManager.getSession();
                if (frameHelper != null) {
                    frameHelper.refreshUser();
                }
                loadUserInfo();
            }
        } else if (requestCode == REQUEST_META_DETAIL) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String snapshot = data.getStringExtra("meta");
                if (!TextUtils.isEmpty(snapshot)) {
                    // An unread recount runs only when the message detail page reports the message
                    // meta and asks for a notify.
                    MetaDetail.Meta meta = MetaDetail.Meta.valueOf(snapshot);

                    // 新版消息
                    if (meta == MetaDetail.Meta.message && data.getBooleanExtra("need_notify", false)) {
                        UnreadMessageTask reader = new UnreadMessageTask(new ResultCallback<UnreadMessageResult>() {
                            @Override
                            public void onResult(UnreadMessageResult unreadMessageCount) {
                                if (unreadMessageCount == null || binding.tabList == null) {
                                    return;
                                }
                                updateUnreadCount(unreadMessageCount.count);
                            }
                        });
                        reader.executeOnExecutor(ThreadPools.io(), new String[]{""});
                    }
                }
            }
        } else if (REQUEST_BIND_ACCOUNT == requestCode) {
            // Binding results refresh the drawer binding state and user info only on RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                // 刷新用户数据
                FrameHelper h = frameHelper;
                if (h != null)
                    h.refreshBinding();
                loadUserInfo();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Back closes an open drawer first, then lets the front child consume it through
     * handBackPress, and only then counts toward the double-press exit.
     */
    @Override
    public void onBackPressed() {
        if (isDrawerShowing()) {
            toggleDrawer(true);
        } else {
            Activity activity = getCurrentActivity();

            if (activity != null && activity instanceof com.tormelin.frame.activity.BaseActivity
                    && ((com.tormelin.frame.activity.BaseActivity) activity).handBackPress()) {
                return;
            }

            handleExitPress();
        }
    }

    /**
     * The handler and sInstance are set before super.onCreate so group setup can post and be
     * found. A deep link that finishes the activity stops startup early. The layout is set last,
     * after httpHelper, handler, activityTab and rewardHelper exist, since view setup uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        StorageManager.preload("READ_SCHEME", "coupon_dialog", "deeplink", "HANDLE_INSTALL_LINK");

        handler = new MessageHandler(this);

        lastBackPressTime = 0;

        sInstance = this;

        CommonUtils.setupDecorView(getWindow().getDecorView());

        getWindow();

        super.onCreate(savedInstanceState);

        openSplashAction(this);
        UserInfoManager.addListener(this);
        // 初始化广告
        AdInitializer.init();
        ResourcePreloader.preload();
        ColorSettings.init();

        registerSignReceiver();

        httpHelper = HttpFactory.create(HttpHelper.shared);

        UserSession session = SessionManager.getSession();
        if (session != null) {
            AnalyticsManager.getInstance().logEvent("IdentityLink", String.valueOf(session.getUserId())
                    + ","
                    + ApplicationInit
                    .getChannelId()
                    + ","
                    + ActivityUtils.getDeviceId());
        }

        //应用启动时初始化支付服务
        PayUtils.init(ApplicationInit.appContext);
        PayInit.setup(this, null);

        HomeInit.preInit();

        if (handleDeepLink()) {
            finish();
            return;
        }

        showTabs = CommonUtils.shouldShowTabs();
        pendingUrl = getIntent().getStringExtra(INTENT_URL);
        // Start-tab precedence, lowest to highest: the stored last visit, then the store when
        // there is a pending URL or a default-store flag, then saved instance state.
        selectedTabId = StorageManager.getDefault().getInt("lastVisitPage", R.id.changdu_tab_book_shelf);

        if (pendingUrl != null || StorageManager.getDefault().getBoolean("KEY_NEXT_OPEN_DEFAULT_STORE", false)) {
            // 默认打开书城
            selectedTabId = R.id.changdu_tab_book_store;
        }

        if (savedInstanceState != null) {
            selectedTabId = savedInstanceState.getInt(TAB_INDEX_KEY);
        }

        initGenderAndPermissions();

        createLocalFile();

        StyleHelper.init();
        DeviceInfoCollector.collect();

        cancelNotifications(true);

        try {
            StartupTasks.run();
        } catch (Throwable e) {
        }

        reportMemoryInfo();

        // Cache cleaning and activityHelper creation happen only on a fresh start, not on
        // recreation.
        if (savedInstanceState == null) {
            CacheCleaner.clean(this, false);

            activityHelper = new ActivityHelper(this, HomePopups.SCENE_HOME);
        }
        // 上报androidId
        reportAndroidId();

        TrackHelper.init();

        SettingManager.init();

        if (savedInstanceState == null) {
            handleGuideIntent(getIntent());
            // the launcher's launch: the platforms' app links and the install's deep link (1202)
            if (getIntent().getBooleanExtra("cold_launch", false)) {
                DeepLinkHandler.handleLaunch(this);
            }
        }

        HomeInit.postInit();

        // 支付初始化
        PayManager.register(this);

        scheduleStartupPayment();

        //申请权限
        requestNotificationPermission();

        UserDataCleaner.init();

        SettingManager.reload();
        PushRegistrar.register();
        ChangduShortcutsManager.INSTANCE.createIfNeed(this);
        // One weak reference serves the idle recommendation load and the activity-tab listener;
        // each checks the activity before use.
        final WeakReference<Changdu> b = new WeakReference<>(this);
        runOnIdle(new Runnable() {
            @Override
            public void run() {

                Changdu activity = b.get();
                if (ActivityUtils.isInvalid(activity)) {
                    return;
                }

                if (SessionManager.getSession() != null) {
                    RecommendBookDataHelper.INSTANCE.load(activity);
                }

            }
        });

        activityTab = new ChangduActivityTab(this, new ChangduActivityTab.Listener() {
            @Override
            public void onChanged() {
                Changdu activity = b.get();
                if (ActivityUtils.isInvalid(activity)) {
                    return;
                }
                activity.scheduleTabRefresh();
            }

        });

        rewardHelper = new RewardHelper(this, null);

        RewardResultManager.register(this);
        LimitFreeAdManager.register(this);

        RewardAdvertiseWareHouse.getInstance().setListener(this);

        new StartupDialogs().start(new StartupDialogs.Host(this));

        setGroupContentView(R.layout.layout_shell, null);
    }

    /**
     * Listeners are removed first and the handler queue cleared and nulled, so polling such as the
     * startup pay check stops. sInstance is cleared before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        RewardAdvertiseWareHouse.getInstance().setListener(null);

        RewardResultManager.unregister(this);
        LimitFreeAdManager.unregister(this);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;

        RecommendBookDataHelper.INSTANCE.release();

        try {
            AdReleaser.release();
        } catch (Exception e) {

        }

        try {
            HttpHelper httpHelper = this.httpHelper;
            if (httpHelper != null) {
                httpHelper.destroy();
                this.httpHelper = null;
            }
            DrawablePulloverFactory.destroyCache();

            if (drawerHelper != null) {
                drawerHelper.destroy();
            }

            if (activityHelper != null) {
                activityHelper.destroy();
                activityHelper = null;
            }
        } catch (Exception e) {
        }

        UserInfoManager.removeListener(this);

        cancelPendingSwitch();

        //支付注销
        if (paymentHelper != null) {
            paymentHelper.close();
        }

        ImageLoaderManager.getInstance().release();
        sInstance = null;

        unregisterSignReceiver();

        UiThread.cancel("");
        PayManager.unregister(this);

        ShelfCache.clear();

        super.onDestroy();

        AnalyticsManager.getInstance().onDestroy(this);
    }

    /**
     * setIntent makes getIntent return the new intent for the deep-link and URL checks. pendingUrl
     * is overwritten even when the new intent has none; a non-empty URL closes the drawer and
     * selects the store with the one-shot flag set.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);
        handleDeepLink();

        CacheCleaner.clean(this, false);

        handleGuideIntent(intent);

        pendingUrl = getIntent().getStringExtra(INTENT_URL);

        if (!TextUtils.isEmpty(pendingUrl)) {
            if (isDrawerShowing()) {
                toggleDrawer(false); // 关闭抽屉
            }
            openBookStoreOnResume = true;
            selectTabById(R.id.changdu_tab_book_store);
        }
    }

    /**
     * New push messages are debounced: each one resets a one-second timer, so a burst triggers one
     * badge refresh.
     */
    @Override
    public void onNewMessageReceive(final ProtocolData.MsgInfo msgInfo, boolean coupleResult) {
        if (handler != null) {
            //防止多次连续刷新 延时

            handler.removeMessages(REQUEST_MESSAGE_RESULT);
            handler.sendEmptyMessageDelayed(REQUEST_MESSAGE_RESULT, 1 * 1000);
        }
    }

    /**
     * The event is consumed when the layout is not ready or when it closed the drawer; otherwise
     * the superclass handles it.
     */
    @Override
    @SuppressLint("NewApi")
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();
        if (binding == null) {
            return true;
        }

        if (closeDrawerIfOpen()) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pairs with onResume so push messages update badges only while home is in the foreground.
     */
    @Override
    protected void onPause() {
        if (rewardHelper != null) {
            rewardHelper.onPause();
        }
        PushManager.getInstance(ApplicationInit.appContext).removeListener(this);

        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The page-show report is sent before super.onResume, and exceptions from super are swallowed.
     * Pending forced tab switches are applied on every resume.
     */
    @Override
    protected void onResume() {
        reportPageShow(10000000L);

        try {
            super.onResume();
        } catch (Exception e) {

        }

        if (rewardHelper != null) {
            rewardHelper.onResume();
        }

        PushManager.getInstance(ApplicationInit.appContext).addListener(this);

        if (drawerHelper != null) {
            drawerHelper.onResume();
            drawerHelper.refresh();
        }

        processPendingTabSwitch();

        if (!ResourceUtils.getBoolean(R.bool.is_ereader_spain_product)) {
            RequestPlayStateReceiver.request(this);
        }

    }

    /**
     * Saves the selected tab, which onCreate gives priority over every other start choice.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(TAB_INDEX_KEY, selectedTabId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Recommendations are shown one second after start, only if home is still valid and in the
     * foreground; the start exposure is reported at the next idle moment.
     */
    @Override
    protected void onStart() {
        super.onStart();

        activityTab.refresh();

        final WeakReference<Changdu> b = new WeakReference<>(this);
        runDelayed(new Runnable() {
            @Override
            public void run() {
                Changdu activity = b.get();
                if (ActivityUtils.isInvalid(activity)) {
                    return;
                } else if (activity.isInBackground()) {
                    return;
                }

                RecommendBookDataHelper.INSTANCE.show(activity);

            }
        }, 1000);

        runOnIdle(() -> reportAppStart());

    }

    @Override
    protected void onStop() {
        super.onStop();
        RecommendBookDataHelper.INSTANCE.onStop();
    }

    /**
     * Reloads user info so balances and state match the server after a payment.
     */
    @Override
    public void onSuccess() {
        UserInfoManager.reload();
    }

    @Override
    protected boolean enableStateSave() {
        return true;
    }

    /**
     * Children are reused except StyleActivity and its supertypes, so each style page opens a new
     * instance.
     */
    @Override
    protected boolean isReusable(Class<? extends Activity> item) {
        boolean shouldExclude = !item.isAssignableFrom(StyleActivity.class);

        return shouldExclude;
    }

    /**
     * Always true, so every child launch clears the stack above an existing instance.
     */
    @Override
    protected boolean shouldClearTop(Class item) {
        boolean shouldFinish = true;

        return shouldFinish;
    }

    /**
     * Ignored when rewardHelper is missing; otherwise the reward reply is passed on for the given
     * book.
     */
    @Override
    public void onRewardResponse(long bookId, ProtocolData.Response_3709 data) {
        if (rewardHelper == null)
            return;

        rewardHelper.onResponse(bookId, data);
    }

    /**
     * Safe to call before binding; exceptions from the drawer lookup count as closed.
     */
    public boolean isDrawerShowing() {
        if (binding == null) {
            return false;
        }

        try {
            return binding.drawerLayout.isDrawerOpen(binding.drawerPanel);
        } catch (Exception e) {
            return false;
        }
    }

    public void showExitConfirm(boolean processExit) {
        showNecessaryTips();
    }

    /**
     * A 350 ms throttle keyed on the drawer layout blocks repeated toggles. An open drawer is
     * closed; a closed one is opened, and only opening is tracked as a side-menu view.
     */
    public void toggleDrawer(boolean showOrClose) {
        if (binding == null)
            return;

        if (CommonUtils.isClickAllowed(binding.drawerLayout.hashCode(), 350) && !closeDrawerIfOpen()) {
            openDrawer();
            ViewTracker.trackView(binding.drawerLayout, TrackEvents.SIDE_MENU.id, null, false,
                    new TrackInfo.Builder().source(10).build());
        }
    }

    /**
     * Maps the front child to a tracking source: store 1, personal 2, web view 3, and shelf,
     * another child or a non-home context all 0.
     */
    public static JSONObject getTrackPositionSource(Context context) {
        int nppCurrentTab = 0;

        Activity baseActivity = ContextUtils.getActivity(context);

        if (baseActivity instanceof Changdu) {
            Activity ac = null;
            try {
                Changdu changdu = (Changdu) baseActivity;
                ac = changdu.getCurrentActivity();
            } catch (Exception e) {
            }

            if (ac != null && ac instanceof BookStoreActivity) {
                nppCurrentTab = 1;
            } else if (ac != null && ac instanceof BookShelfActivity) {
                nppCurrentTab = 0;
            } else if (ac != null && ac instanceof Personal2Activity) {
                nppCurrentTab = 2;
            } else if (ac != null && ac instanceof CDWebViewActivity) {
                nppCurrentTab = 3;
            }
        }

        JSONObject object = null;
        if (nppCurrentTab > -1) {
            object = new JSONObject();
            try {
                object.put("source", nppCurrentTab);
            } catch (JSONException e) {
            }
        }

        return object;
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed home alive. It is
     * created in onCreate on the main thread, so messages are handled there.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<Changdu> activityRef;

        public MessageHandler(Changdu context) {
            this.activityRef = new WeakReference<Changdu>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Changdu context = activityRef.get();
            if (context != null)
                context.handleMessage2(msg.what);
        }
    }
}
