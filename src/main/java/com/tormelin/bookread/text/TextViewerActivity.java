package com.tormelin.bookread.text;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.ArrayRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import account.LoginHolder;
import account.AccountInfo;
import action.ActionHelper;
import adunlock.AdUnlockCache;
import adunlock.AdUnlockLoader;
import advert.AdRecorder;
import com.tormelin.analytics.Analytics;
import app.adtracking.AppLinkManager;
import app.adtracking.ErrorReporter;
import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;
import com.tormelin.analytics.ViewTracker;
import app.advert.ShelfItemUtils;
import app.reader.banner.ReadBannerController;
import app.reader.menu.ReadMenuController;
import appsupport.SourceConstants;
import autoread.AutoReadHelper;
import bookdb.BookRecord;
import bookevent.BookEventCenter;
import bookevent.BookEventListener;
import bookfree.FreeTypeUtils;
import bookmark.BookmarkInfo;
import bookpush.BookPushHelper;
import broadcast.ReceiverUtils;
import buynow.BuyNowManager;
import chapter.ChapterReaderPool;
import chapterbuy.ChapterRequests;
import chaptercache.ChapterCache;
import chapterload.ChapterLoader;
import chapterstore.ChapterAuthority;
import chaptertrack.ChapterTracker;
import clipboard.ClipboardHelper;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tormelin.common.ActivityStack;

import com.tormelin.ActivityType;
import com.tormelin.AppConfig;
import com.tormelin.ApplicationInit;
import com.tormelin.BookNoteHelper;
import com.tormelin.HttpRequestFactory;
import com.tormelin.NetUrlBuilder;
import com.tormelin.R;
import com.tormelin.SessionReporter;
import com.tormelin.ShareUrlHelper;
import com.tormelin.UserIdStore;
import com.tormelin.ViewActivityResolver;
import com.tormelin.advertise.AdFreezeTimer;
import com.tormelin.advertise.AdvertiseActionHandler;
import com.tormelin.advertise.AdvertiseConfig;
import com.tormelin.advertise.AdvertiseData;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.AdvertiseManager2;
import com.tormelin.advertise.view.ViewAdvertiseWareHouse;
import com.tormelin.bookdetail.ArrowMessageStub;
import com.tormelin.bookdetail.BookDetailActivity;
import com.tormelin.bookplayer.BookPlayer;
import com.tormelin.bookread.epub.EpubHelper;
import com.tormelin.bookread.epub.EpubInfoActivity;
import com.tormelin.bookread.epub.EpubRechargeActivity;
import com.tormelin.bookread.text.advertise.AdCacheHelper;
import com.tormelin.bookread.text.advertise.AdvertiseEvents;
import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.bookread.text.advertise.AdvertiseManager;
import com.tormelin.bookread.text.advertise.BrowseTaskConverter;
import com.tormelin.bookread.text.advertise.ChapterAdDispatcher;
import com.tormelin.bookread.text.advertise.ChapterEndAdController;
import com.tormelin.bookread.text.advertise.ReadPageAdManager;
import com.tormelin.bookread.text.advertise.ReadTaskPanel;
import com.tormelin.bookread.text.advertise.RechargeUnlockDataHelper;
import com.tormelin.bookread.text.browse.HalfBrowserTaskAdapter;
import com.tormelin.bookread.text.menu.ChapterDiscountInfoDialog;
import com.tormelin.bookread.text.readfile.AdvertiseParagraph;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterCallback;
import com.tormelin.bookread.text.readfile.ChapterDataSource;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterListener;
import com.tormelin.bookread.text.readfile.ChapterReader;
import com.tormelin.bookread.text.readfile.CommentCache;
import com.tormelin.bookread.text.readfile.PageListener;
import com.tormelin.bookread.text.readfile.PayInfoView;
import com.tormelin.bookread.text.readfile.PayParaView;
import com.tormelin.bookread.text.readfile.ProtocolActionParams;
import com.tormelin.bookread.text.readfile.ReadFileListener;
import com.tormelin.bookread.text.readfile.ReadLine;
import com.tormelin.bookread.text.readfile.ReadProgressHelper;
import com.tormelin.bookread.text.readfile.WatchAdToastHolder;
import com.tormelin.bookread.text.rewards.CoolingRewards;
import com.tormelin.bookread.text.rewards.CoolingRewardsHelper;
import com.tormelin.bookread.text.rewards.CountDownFloatController;
import com.tormelin.bookread.text.rewards.LimitFreeCardController;
import com.tormelin.bookread.text.rewards.ReadRewards;
import com.tormelin.bookread.text.rewards.RewardController;
import com.tormelin.bookread.text.rewards.RewardCountDownManager;
import com.tormelin.bookread.text.rewards.RewardMonitor;
import com.tormelin.bookread.text.rewards.RewardTimer;
import com.tormelin.bookread.text.rewards.RewardUpdateListener;
import com.tormelin.bookread.text.textpanel.PanelManager;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.bookread.text.textpanel.TextPage;
import com.tormelin.bookread.text.textpanel.TextPanel;
import com.tormelin.bookread.text.textpanel.TextPanelManager;
import com.tormelin.bookread.text.textpanel.TextStyleManager;
import com.tormelin.bookread.umd.UMDContents;
import com.tormelin.bookshelf.BookShelfItem;
import com.tormelin.bookshelf.BookShelfRefresher;
import com.tormelin.bookshelf.BookshelfUtils;
import com.tormelin.browser.compressfile.CompressFileActivity;
import com.tormelin.common.ActivityNavigator;
import com.tormelin.common.BitmapRecycler;
import com.tormelin.common.BrightnessRegulator;
import com.tormelin.common.CommentNotifier;
import com.tormelin.common.GlobalObserver;
import com.tormelin.common.ImageSize;

import com.tormelin.common.ScreenHelper;
import com.tormelin.common.SmartBarUtils;
import com.tormelin.common.StatusBarHeightHelper;
import com.tormelin.common.StatusBarTrustee;
import com.tormelin.common.ThemeObserver;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.ViewPictureActivity;
import com.tormelin.common.data.ContextObjectPoolCenter;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.common.data.ObjectFactory;

import com.tormelin.common.widget.dialog.CdAlertDialog;
import com.tormelin.desk.ChangduAppWidgetManager;
import com.tormelin.desk.DeskWidgetHelper;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.favorite.BookNoteEditListActivity;
import com.tormelin.favorite.data.BookNoteBean;
import com.tormelin.favorite.data.BookNoteData;
import com.tormelin.frame.UiThread;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.frame.activity.NightModeActivity;
import com.tormelin.frame.activity.RefreshTask;
import com.tormelin.frame.dialogfragment.BaseDialogFragment;
import com.tormelin.frame.inflate.AsyncItemViewHolder;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.frame.pay.PayResultConfirmHelper;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.mainutil.AppLifecycle;
import com.tormelin.mainutil.ScreenConfigHelper;
import com.tormelin.mainutil.StateMonitor;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.mainutil.mutil.TtsGuide;
import com.tormelin.mvp.gift.GiftSendActivity;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.net.utils.ThreadPools;
import com.tormelin.netprotocol.BaseNdData;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.AdmobAdDto20018;
import com.tormelin.netprotocol.data.BatteryCompartmentDto;
import com.tormelin.netprotocol.data.BookPushInfo;
import com.tormelin.netprotocol.data.BuyNowEntranceVo;
import com.tormelin.netprotocol.data.CardFreeBearLimit;
import com.tormelin.netprotocol.data.MulityWMLInfo;
import com.tormelin.netprotocol.data.PopPriceDiscountVo;
import com.tormelin.netprotocol.ProtocolData.Response_20002_NewShopScreen;
import com.tormelin.netprotocol.data.ReturnPush;
import com.tormelin.netprotocol.data.TagChargeInfoDto;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.paragraphmark.ParagraphMarkActivity;
import com.tormelin.pay.ThirdPayGuideHolder;
import com.tormelin.realvoice.receiver.RealVoiceReceiver;
import com.tormelin.realvoice.receiver.VoiceControlReceiver;
import com.tormelin.recharge.retention.RetentionHelper;
import com.tormelin.recharge.retention.RetentionManager;
import com.tormelin.setting.ReadSetting;
import com.tormelin.setting.ReadSettings;
import com.tormelin.setting.ReadScheme;
import com.tormelin.setting.SettingMetrics;
import com.tormelin.setting.SettingPanel;
import com.tormelin.setting.SettingResetNotifier;
import com.tormelin.setting.StyleApplier;
import com.tormelin.share.ShareDownUpActivity;
import com.tormelin.share.ShareListener;
import com.tormelin.splash.SplashDefaults;
import com.tormelin.splash.SplashHelper;
import com.tormelin.util.ClickUtil;
import com.tormelin.utils.dialog.ConfirmDialog;
import com.tormelin.utils.dialog.BaseDialog;
import com.tormelin.utils.dialog.ToastDialog;
import com.tormelin.viewmodel.BatteryActiveHelper;
import com.tormelin.viewmodel.TextViewerViewModel;
import com.tormelin.welfare.dialog.BrowseTaskInfo;
import com.tormelin.welfare.dialog.BrowseThirdPageTipDialog;
import com.tormelin.widgets.PanelVisibilityWatcher;
import com.tormelin.zone.CDWebViewActivity;
import com.tormelin.common.UrlUtils;
import com.tormelin.zone.ZoneUtils;
import com.tormelin.zone.adapter.creator.ViewHolderEventAdapter;
import com.tormelin.zone.ndaction.ActionCallback;
import com.tormelin.zone.ndaction.NdActionHelper;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.zone.ndaction.PushToShelfNdAction;
import com.tormelin.zone.ndaction.ReadOnlineNdAction;
import com.tormelin.zone.ndaction.ReaduserdoNdAction;
import com.tormelin.zone.novelzone.BookCatalog;
import com.tormelin.zone.novelzone.CatalogBookInfo;
import com.tormelin.zone.novelzone.ChapterCatalog;
import com.tormelin.zone.novelzone.ChapterParser;
import com.tormelin.zone.novelzone.NovelChapterLoader;
import com.tormelin.zone.novelzone.NovelChapterManager;
import com.tormelin.zone.novelzone.ROChapterActivity;
import com.tormelin.zone.novelzone.OnlineBookCatalog;
import com.tormelin.zone.novelzone.ParserFactory;
import com.tormelin.zone.novelzone.ROBookChapter;
import com.tormelin.zone.personal.PrivateMessageObservable;
import com.tormelin.zone.sessionmanage.signin.SwitchAccountActivity;
import com.tormelin.zone.style.ShelfPushConfig;
import com.tormelin.zone.style.StyleHelper;
import countdown.CountdownHelper;
import countdown.CountdownListener;
import shelf.ShelfDao;
import dao.ChapterDao;
import dao.HistoryDao;
import shelfdb.BookShelfDb;
import legacy.HistoryMigrator;

import debug.DebugConfig;
import dialog.TtsChoiceDialog;
import dimens.ReadDimens;
import display.DensityUtil;
import com.tormelin.mainutil.tutil.CommonUtils;
import display.ScreenUtils;
import com.tormelin.bookread.epub.EpubBookInfo;
import com.tormelin.bookread.epub.EpubBookLoader;
import forbidcross.ForbidCrossController;
import forbidcross.ForbidCrossProvider;
import guide.GuideManager;
import history.ReadRecord;
import image.BitmapLimit;
import keys.PrefKeys;
import language.BookLocaleStore;
import line.LineContent;
import listen.ListenListener;
import loadconfig.LoadConfig;
import logging.ErrorLogger;

import com.tormelin.bookread.text.textpanel.NoteHelper;
import notedb.NoteDao;
import notedb.NoteDatabase;
import notice.NoticeCenter;
import notification.NotificationHelper;
import page.AudioHolder;
import page.PageController;
import pageload.PageLoadState;
import pagetrack.PageId;
import pageturn.PageTurnController;
import pageturn.PageTurnState;
import paracomment.ParaCommentPopup;
import paragraph.ParagraphCommentHelper;
import params.ActionParams;
import parser.EpubParser;
import parser.UmdParser;
import parser.ZipParser;
import prefs.AppPrefs;

import prefs.Prefs;

import progress.LoadingDialog;
import purchase.ChapterPurchase;
import purchase.ResultCallbackDefaults;
import reader.IdleTimer;
import reader.PageLoader;
import reader.ReaderDelegate;
import reader.ReaderHost;
import readerview.PageInvalidator;
import readerview.ReaderTheme;
import readerview.TouchHelper;
import readerview.WaterMarkPaintHelper;
import readext.ReadExtension;
import readhelper.ReadHelper;
import readpanel.TextPanelHolder;
import readrecord.ReportRecord;
import readstat.StatCounter;
import readstat.StatRecorder;
import readui.ReadPanel;
import records.ChapterRecord;
import app.adtracking.LogConfig;
import report.StateRestorer;
import resume.ResumeDispatcher;
import resume.ResumeListener;



import screen.ScreenStateWatcher;

import session.ReadSession;
import session.ReadSessionManager;
import shelf.BookShelfHelper;
import shelf.BookShelfManager;
import shelf.BuyNowHolder;
import skin.SkinApplier;
import skin.SkinHelper;
import stats.BookStats;
import stats.StatsHolder;
import storage.DigestUtil;
import strings.StringUtils;
import systemui.StatusBarStyle;

import tracker.ReadTrackListener;
import tracker.ReadTracker;
import tracking.ReadRecorder;
import tts.TtsSettings;
import com.tormelin.common.PageTurnHelper;
import typeset.TypesetConfig;
import util.ActivityUtil;
import util.ThreadUtils;
import viewstate.ViewStateCache;
import voice.VoiceController;
import widgetinfo.ReadViewerInfo;
import wizard.ReadWizardHolder;
import wml.WmlPurchaseHelper;
import zonenav.ZoneNavigator;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Future;


/**
 * 书籍阅读器 Activity.
 */
@PageId(pageId = "10007")
public class TextViewerActivity extends ViewerActivity implements NoticeCenter.Listener, Observer, ReaderHost,
        ChapterDialogs.Listener, PayManager.PayListener, ChapterListener, StateMonitor.Listener, AdError2,
        ReaderCallback, CoolingRewards.Listener, RewardUpdateListener, NightModeActivity,
        ReadTrackListener, PageListener, ReadFileListener, ChapterCallback, CountdownListener,
        ReadPageHelper.Listener, ThemeObserver.Listener, SeriesListener {

    /**
     * Forwards messages to the activity as long as it is still alive.
     */
    public static class ViewerHandler extends Handler {
        /**
         * Held weakly so a message still queued after the activity is finished does not keep it in
         * memory; get() may return null once it has been collected.
         */
        public final WeakReference<TextViewerActivity> reference;

        public ViewerHandler(TextViewerActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            // The base handler runs first; the viewer-specific handling only follows when the
            // activity passes the validity check below.
            super.handleMessage(message);
            TextViewerActivity activity = reference.get();
            // Drops the message when the activity is gone, null or no longer usable, so no handler
            // code runs against a torn-down screen.
            if (ActivityUtil.isInvalid(activity)) {
                return;
            }
            // Dispatch goes through the static bridge rather than a direct call on the referent,
            // keeping the handler free of any strong reference between messages.
            TextViewerActivity.handleViewerMessageStatic(activity, message);
        }
    }

    public static final int MSG_SHOW_PUSH = 100011;
    public static final int MSG_HIDE_PUSH = 100012;
    // SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE
    public static final int IMMERSIVE_UI_FLAGS = 3328;
    public static final short SHORT_CODE_D = 15;
    public static final long HIDE_ANIM_DURATION = 200L;
    public static final int MESSAGE_CODE_F = 76;
    public static final String LISTEN_BOOK_KEY = "listen_book";
    public static final String KEY_CLOSE_LINK_EXECUTED = "KEY_CLOSE_LINK_EXECUTED";
    public static final String INVITE_CODE_LINK = "INVITE_CODE_LINK";
    public static final String TAG = "TextViewerActivity";
    public static final String SAVE_INSTANCE_SUCCESS_KEY = "SAVE_INSTANCE_SUCCESS";
    public static final long DEFAULT_DELAY = 2000L;
    public static final int REQUEST_CODE_READ = 231;
    public static final boolean DEBUG_ENABLED = false;
    public static final String KEY_BUTTON_ID = "ButtonId";
    public static final int DIALOG_LISTEN_TIMER = 457;
    public static final int MODE_AUTO_PAGE = 2;
    public static final int DIALOG_LISTEN_SETTING = 458;
    public static final int MODE_OTHER = 3;
    public static final int DIALOG_NOTE = 462;
    public static final int REQUEST_CHAPTER_BUY = 1236;
    public static final int REQUEST_CHAPTER_PAY = 1240;
    public static final int REQUEST_CODE_SETTING = 989;
    public static final int REQUEST_CODE_DEFAULT = 100;
    public static final int REQUEST_CODE_LOGIN = 101;
    public static final int RESULT_NO_CHANGE = -1001;
    public static final int PAGE_RETRY_COUNT = 5;
    public static final int STATE_ON = 1;
    public static final int MSG_REFRESH = 1111;
    public static final int MSG_REFRESH_DELAY = 11111;
    public static final int MSG_UPDATE = 1112;
    public static final int MSG_UPDATE_DELAY = 11121;
    public static final int INVALID_POSITION = -5;
    public static final int INVALID_INDEX = -1;
    public static final int STEP_NEXT = 2;
    public static final int INVALID_OFFSET = -2;
    public static final int STEP_NEXT_CHAPTER = 6;
    public static final int ERROR_CODE = -6;
    public static final int LOGIN_CODE = -8;
    public static final int STATE_LOADED = 9;
    public static final int STEP_JUMP = 12;
    public static final int STEP_JUMP_BACK = -12;
    public static final int STATE_FINISHED = 113;
    public static final int MSG_REFRESH_PAGE = 100000;
    public static final int MSG_RECOMMEND_BOOK = 100001;
    public static final int MSG_RECOMMEND_CHAPTER = 100002;
    public static final int MSG_UPDATE_PROGRESS = 100003;
    public static final int MSG_UPDATE_TIME = 100004;
    public static final int MSG_UPDATE_BATTERY = 100005;
    public static final int MSG_SHOW_GUIDE = 100006;
    public static final int MSG_SHOW_AD = 100007;
    public static final int MSG_HIDE_AD = 100008;
    public static final int MSG_SHOW_TIP = 100009;
    public static final int MSG_HIDE_TIP = 100010;
    public static final int DEFAULT_STYLE = ShareUrlHelper.STYLE;
    public static final String ACTION_BUTTON = ShareUrlHelper.BUTTON_ACTION;
    public ParaCommentPopup pageTurnHelper;
    public SettingPanel.Listener settingListener;
    public CountdownHelper countdownHelper;
    public RetentionHelper retentionHelper;
    public AutoReadHelper autoReadHelper;
    public ButtonBroadcastReceiver buttonReceiver;
    public boolean guideShown;
    public BookShelfHelper bookShelfHelper;
    public BuyNowHolder buyNowHolder;
    public ChapterEndAdController chapterEndAdController;
    public LimitFreeCardController bookShelfInfo;
    public ReadProgressHelper progressHelper;
    public PageController pageController;
    public ReadMenuController menuController;
    public boolean needRefresh;
    public RealVoiceReceiver realVoiceReceiver;
    public RewardTimer rewardTimer;
    public VoiceController voiceController;
    public ChapterDownloader chapterDownloader;
    public View menuView;
    public ReadWizardHolder keyInterceptor;
    public FrameLayout adContainer;
    public ReadPopupWindow popupWindow;
    public ReturnPush returnPush;
    public ViewGroup rootView;
    public TextViewerViewModel viewModel;
    public androidx.lifecycle.Observer<BookChapterInfo> chapterObserver;
    public StatusBarTrustee readerToolbar;
    public WeakReference<TextViewerActivity> activityRef;
    public BrightnessRegulator brightnessRegulator;
    public StatsHolder statsHolder;
    public WatchAdToastHolder watchAdToast;
    public ReadPageAdManager advertiseManager;
    public ThirdPayGuideHolder payHelper;
    public int currentState;
    public RefreshTask refreshTask;
    public long startTime;
    public PageLoader.Callback pageLoaderCallback;
    public AdCacheHelper.LoadListener adListener;
    public RefreshTask dialogTask;
    public RefreshTask adTask;
    public RefreshTask guideTask;
    public TextPanelHolder chapterLoadListener;
    public AudioHolder audioHolder;
    public boolean isLoading;
    public CoolingRewards mCoolingRewards;
    public ChapterInfo currentChapter;
    public RefreshTask exitTask;
    public boolean menuVisible;
    public ViewAdvertiseWareHouse.Listener adWareHouse;
    public HttpHelper httpHelper;
    public ProtocolData.Response_80009 recommendResponse;
    public RefreshTask pushTask;
    public ArrowMessageStub bookDetailHelper;
    public PageLoader pageLoader;
    public ReadTimer readTimer;
    public IdleTimer pageLoader2;
    public ListenBar listenBar;
    public RefreshTask timerTask;
    public NoteHelper noteHelper;
    public SpeechHelper speechHelper;
    public boolean autoSubscribe;
    public AdHolder adHolder;
    public TextDraw textDraw = null;
    public View contentView = null;
    public Animation pageAnimation = null;
    public Animation hideAnimation = null;
    public SparseArray<Boolean> chapterPromptedFlags = new SparseArray<>();
    public BookPlayer bookPlayer = null;
    public int pageState = 0;
    public Boolean isClosing = Boolean.FALSE;
    public long lrWizardLastShowTime = 0L;
    public Boolean lrWizardShown = null;
    public HashSet<Integer> shownChapters = new HashSet<>();
    public boolean awaitingResult = false;
    public boolean keepScreenOn = false;
    public boolean historyLoad = false;
    public boolean hasPendingAction = false;
    public boolean adLoaded = false;
    public Boolean isNightMode = Boolean.TRUE;
    public int listenState = 0;
    public boolean exitDialogShown = false;
    public String actHashKey = "act_hash";
    public boolean isPageTurnEnabled = true;
    public boolean isExiting = false;
    public boolean disableExitRecommend = false;
    public long lastEventTime = 0L;
    /**
     * Runs the read-state refresh and swallows any exception after logging and reporting it, so a
     * failure in the refresh cannot crash whatever scheduled this task.
     */
    public final RefreshTask refreshStateTask = new RefreshTask() {
        @Override
        public void execute() {
            try {
                TextViewerActivity.refreshReadStateStatic(TextViewerActivity.this);
            } catch (Exception e) {
                ErrorLogger.log(e);
                ErrorReporter.report(e);
            }
        }
    };
    public Future<?> loadFuture = null;
    /**
     * Receives playback progress from the audio holder and mirrors it as a highlight on the
     * visible text.
     */
    public AudioHolder.Callback audioCallback = new AudioHolder.Callback() {
        @Override
        public void onReset() {
            // The highlight is cleared before redrawing so the page no longer shows a stale
            // reading position.
            TextStyleManager.getInstance().clearHighlight();
            // Page mode 1 draws through the page renderer; any other mode goes through the
            // scrolling reader, so only the view in use is refreshed.
            if (ReadSettings.getInstance().pageMode == 1) {
                if (TextViewerActivity.getTextDraw(TextViewerActivity.this) != null) {
                    TextViewerActivity.this.textDraw.refreshPage();
                }
            } else if (TextViewerActivity.getStateHolder(TextViewerActivity.this) != null) {
                TextViewerActivity.this.chapterLoadListener.refresh();
            }
        }

        @Override
        public void onProgress(float progress) {
            // The progress is stored in the shared style manager first, because the redraw that
            // follows reads the highlight from there.
            TextStyleManager.getInstance().setHighlightProgress(progress);
            if (ReadSettings.getInstance().pageMode == 1) {
                if (TextViewerActivity.getTextDraw(TextViewerActivity.this) != null) {
                    TextViewerActivity.this.textDraw.refreshPage();
                }
            } else if (TextViewerActivity.getStateHolder(TextViewerActivity.this) != null) {
                TextViewerActivity.this.chapterLoadListener.refresh();
            }
        }
    };
    public boolean chapterChanged = false;
    /**
     * Wraps the chapter-end check as a task so it can be queued and run later rather than at the
     * point of scheduling.
     */
    public final RefreshTask chapterEndTask = new RefreshTask() {
        @Override
        public void execute() {
            TextViewerActivity.checkChapterEndStatic(TextViewerActivity.this);
        }
    };
    public boolean needJumpNext = false;
    public RefreshTask pendingCallback = null;
    public int jumpCount = 0;
    public LinkedList<Integer> pageHistory = new LinkedList<>();
    public boolean isAutoScroll = false;
    public Boolean isFirstLaunch = null;
    public Boolean lastPayState = null;
    /**
     * Created per instance with a weak back-reference, see the handler class.
     */
    public ViewerHandler handler = new ViewerHandler(this);
    public ReadTracker readTracker = new ReadTracker();
    public boolean brightnessShown = false;
    public BrightnessRegulator.Listener brightnessListener = new BrightnessRegulator.Listener() {
        @Override
        public void onProgressChanged(View view, int progress) {}

        @Override
        public void onDismiss() {}

        // Panel hide and show only toggle the brightness flag on the renderer; the other
        // brightness callbacks are deliberately empty.
        @Override
        public void onHidePanel(View view) {
            if (TextViewerActivity.getTextDraw(TextViewerActivity.this) != null) {
                TextViewerActivity.this.textDraw.setBrightShow(false);
            }
        }

        @Override
        public void onStartTouch(View view) {}

        @Override
        public void onShowPanel(View view) {
            // The activity is told first, then the renderer, and only when a renderer already
            // exists.
            TextViewerActivity.this.onBrightnessShown();
            TextDraw draw = TextViewerActivity.this.textDraw;
            if (draw != null) {
                draw.setBrightShow(true);
            }
        }
    };
    public ListenListener listenListener = new ListenListener() {
        @Override
        public void onStart() {
            TextViewerActivity.this.startListening();
        }

        @Override
        public void onChapterFinished(boolean finished) {
            if (TextViewerActivity.getBookPlayer(TextViewerActivity.this) != null
                    && TextViewerActivity.this.bookPlayer.isPlaying()) {
                TextDraw draw = TextViewerActivity.this.textDraw;
                if (draw != null && draw.isSelecting()) {
                    return;
                }
            }
            TextViewerActivity activity = TextViewerActivity.this;
            // A state of 0 is promoted to 1 before the update, so the update call always sees a
            // non-zero previous state on the first finish.
            if (activity.listenState == 0) {
                activity.listenState = 1;
            }
            activity.updateListenState(0);
            ChapterInfo chapter = TextViewerActivity.this.currentChapter;
            // A locked chapter cannot be read aloud, so the user is told instead of playback
            // silently stopping.
            if (chapter != null && chapter.isLocked()) {
                ToastUtil.show(com.tormelin.R.string.listen_toast1);
            }
        }

        @Override
        public void onStop() {
            // The listen state is only reset when listening has actually ended; the speech, bar
            // and voice receivers below are stopped either way.
            if (!TextViewerActivity.this.isListening) {
                TextViewerActivity.this.updateListenState(0);
            }
            SpeechHelper speech = TextViewerActivity.this.speechHelper;
            if (speech != null) {
                speech.pause();
            }
            TextViewerActivity.this.listenBar.setShowing(false);
            RealVoiceReceiver receiver = TextViewerActivity.this.realVoiceReceiver;
            if (receiver != null) {
                receiver.onStop();
            }
            VoiceController controller = TextViewerActivity.this.voiceController;
            if (controller != null) {
                controller.onStop();
            }
        }

        @Override
        public void onShowTimerDialog() {
            // Dialogs are only shown while the activity is neither finishing nor destroyed, since
            // showing one afterwards is not allowed.
            if (!TextViewerActivity.this.isFinishing() && !TextViewerActivity.this.isDestroyed()) {
                TextViewerActivity.this.showDialog(DIALOG_LISTEN_TIMER);
            }
        }

        @Override
        public void onResume() {
            if (TextViewerActivity.getPlayerState(TextViewerActivity.this) != null) {
                TextViewerActivity.this.speechHelper.resume();
            }
        }

        @Override
        public void onSpeedChanged(float speed) {
            TextViewerActivity.setListenSpeedStatic(TextViewerActivity.this, speed);
        }

        @Override
        public void onShowSettingDialog() {
            if (!TextViewerActivity.this.isFinishing() && !TextViewerActivity.this.isDestroyed()) {
                TextViewerActivity.this.showDialog(DIALOG_LISTEN_SETTING);
            }
        }

        @Override
        public void onClose() {
            TextViewerActivity.this.exitListenMode();
        }

        @Override
        public void onPause() {
            if (TextViewerActivity.getPlayerState(TextViewerActivity.this) != null) {
                TextViewerActivity.this.speechHelper.pause();
            }
        }
    };
    public final View.OnClickListener styleClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Clicks on the same view within 800 ms are ignored; tracking is still recorded so the
            // analytics call happens on every path.
            if (!ClickUtil.isClickAllowed(view.getId(), 800)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            Object tag = view.getTag(com.tormelin.R.id.style_click_wrap_data);
            // Only a String tag is treated as an action; any other or missing tag makes the click
            // a no-op apart from tracking.
            if (tag instanceof String) {
                String action = (String) tag;
                TextViewerActivity.this.executeNdAction(action);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    public Boolean lastNightMode = null;
    public boolean adShown = false;

    public boolean isInitialized = false;
    public int initialPageIndex = 0;
    public boolean loading = false;
    public ChapterPayHelper chapterPayHelper;
    public View pageView;
    public FrameLayout mainLayout;
    public ViewGroup contentContainer;
    public final RefreshTask activityWork = new RefreshTask() {
        @Override
        public void execute() {
            forwardPageEnd(TextViewerActivity.this);
        }
    };
    public RefreshTask activityCallback;
    public boolean visibleFlag = true;
    public static final String INVITE_CODE_LINK_KEY = "INVITE_CODE_LINK";
    public ReaderDelegate readerDelegate;
    public boolean returnToMainOnExit;
    public BuyNowManager buyNowManager;
    public CountDownFloatController rewardsPanel;
    public ProtocolActionParams pendingAction;
    public RewardController rewardController;
    public FrameLayout contentFrame;
    public RefreshTask scheduledRefreshTask;
    public ChapterLoader.LoadParams pendingLoadParams;
    public RefreshTask pendingTask;
    public ProtocolData.Response_80009 bookInfoResponse;
    public ChapterLoader chapterLoader;
    public DialogHolder dialogHolder;
    public RefreshTask deferredTask;
    public boolean autoFlipPending;
    public PlaybackController playbackController;
    public int pendingAutoPlayMode = 0;
    public final RefreshTask delayedRefreshTask = new RefreshTask() {

        @Override
        public void execute() {
            TextViewerActivity.runDelayedRefresh(TextViewerActivity.this);
        }
    };
    public ViewerHandler mHandler = new ViewerHandler(this);
    public PageLoadState pageLoadState = new PageLoadState();
    public boolean firstPageReported = false;
    public static final String CLOSE_LINK_EXECUTED_KEY = "KEY_CLOSE_LINK_EXECUTED";
    public static final int DIALOG_REQUEST_ID = 1111;
    public ReadExtension readExtension;
    public ChapterPrefetcher chapterPrefetcher;
    public ViewGroup rootContainer;
    /**
     * 时间任务计时器
     */
    public RefreshTask chapterTimerTask;
    public boolean isAutoBuying;
    public Boolean chapterLoaded2 = Boolean.FALSE;
    public boolean payResultNotified = false;
    public boolean playerActive = false;
    public final RefreshTask pageEndTask = new RefreshTask() {
        @Override
        public void execute() {
            TextViewerActivity.forwardPageEnd(TextViewerActivity.this);
        }
    };
    public RefreshTask delayedTask = null;
    public int pageIndex = 0;
    public static final long CLICK_INTERVAL_MS = 2000L;
    public static final int REQUEST_CODE_PAY = 458;
    public boolean guidePending;
    public ReadPanel readPanel;
    public RefreshTask noAdExpireWork;
    public ReadPageHelper readPageHelper;
    public ReadRewards readRewards;
    public RefreshTask bookWorkTask;
    public ReadBannerController adSwitcher;
    public WaterMarkPaintHelper bottomBarHelper;
    public static final int REQUEST_LOGIN = 5;
    public BookEventListener bookEventListener;
    public ChapterEndAdController adLoader;
    public ChapterTracker chapterTracker;
    public AutoPlayer autoPlayer;
    public HashSet<Integer> loadedChapterIndexes = new HashSet<>();
    public boolean autoResumePending = false;
    public boolean paused = false;
    public boolean reloadRequested = false;
    public final static int dialogRequestCode = 11121;
    public static final int invalidPosition = -5;
    public ReadStateTracker readStateTracker;
    public int jumpState = 0;
    public static final int PAGE_ID_CODE = 100007;
    public ForbidCrossController bookPushListener;
    public PageExtrasHelper pageExtrasHelper;
    public RefreshTask clearRewardTask;
    public RefreshTask progressWork;
    public int clickContent = 0;
	public ParagraphCommentHelper paragraphCommentHelper;
	public RetentionManager retentionManager;
	public Boolean robotVoiceEnabled = true;
	public boolean chapterLoaded = false;
	public ChapterReaderPool chapterReaderPool;
	public RefreshTask dialogHelper2;
    public SettingResetNotifier.Listener settingResetListener;
    public BookPushHelper bookPushHelper;
    public StatRecorder statRecorder;
    public StatCounter statCounter;
    public ReadTaskPanel readTaskPanel;
    public VoiceControlReceiver voiceControlReceiver;
    public ScreenStateWatcher screenStateWatcher;
    public ViewerHelper viewerHelper;
    public FrameLayout brightnessLayout;
    public ViewGroup contentLayout;
    public ScreenHelper screenHelper;
    public WeakReference<TextViewerActivity> selfReference;
    public AdvertiseHelper advertiseHelper;
    public ThirdPayGuideHolder thirdPayGuide;
    public AdCacheHelper.LoadListener adLoadListener;
    public TouchHelper touchHelper;
    public CoolingRewardsHelper coolingRewardsHelper;
    public BookChapterInfo bookChapterInfo;
    public HttpHelper myNetWork;
    public PageTurnController pageTurnController;
    public PageSwitchHandler pageSwitchHandler;
    public PageTurnState pageTurnState;
    public RewardTaskHelper rewardTaskHelper;
    public RefreshTask pendingActivityWork;
    public ReadHelper readHelper;
    public SpeechState speechState;
    public ViewerExtras viewerExtras;
    /** Catalog of the book being read. */
    public BookCatalog book;
    public OnlineBookCatalog bookCatalog;
    public ChapterCatalog chapterCatalog;
    public NovelChapterManager chapterManager;
    /** Parser loading the chapter list of the book (see createBookParser). */
    public ChapterParser chapterListLoader;
    public BookRecord bookRecord;
    public ReadProgress readProgress;
    /** Offset jumped to when jumpState is -4. */
    public long jumpOffset;
    /** Key of this viewer in the view model. */
    public String viewerKey;
    /** Told when a note from the selection menu has been saved. */
    public NoteSaveCallback noteContext;
    public SpeechListener speechListener;
    public ReadSettings speechSettings = ReadSettings.getInstance();
    public TouchHelper.Listener touchListener;
    public ZoneHelper zoneHelper;
    /** Handler of posted UI work; cleared with the message handler. */
    public Handler uiHandler = new Handler(android.os.Looper.getMainLooper());
    public ViewerHandler viewerHandler = handler;
    /** Click listener of the voice button: runs the action in its tag. */
    public View.OnClickListener clickListener = styleClickListener;
    /** While false, the reader's messages other than 15 are dropped. */
    public boolean isEnable = true;
    public boolean isListening = false;
    public boolean is_reading = false;
    public boolean autoPlayEnabled = false;
    /** Set until the first creation of the screen has read its intent. */
    public boolean firstEnter = true;
    public boolean isPaused = false;
    public boolean firstLoad = false;
    public boolean isShowingDialog = false;
    /**
     * Minimum gap between two volume-key page turns. A held key repeats onKeyDown, and this
     * throttle keeps it from skipping several pages at once.
     */
    public static final long PAGE_TURN_INTERVAL_MS = 200L;
    /**
     * Posted with a delay from onFlingExitExcute. Any exception from forwardFinishLoad is logged
     * and reported, so it never reaches the message loop.
     */
    public final RefreshTask chapterLoadCallback = new RefreshTask() {
        @Override
        public void execute() {
            try {
                TextViewerActivity.this.handleBack();
            } catch (Exception e) {
                ErrorLogger.log(e);
                ErrorReporter.report(e);
            }
        }
    };
    public Boolean pendingFlag = Boolean.FALSE;
    public ResumeListener resumeListener;
    public FrameLayout pageFrame;
    public ReadSetting.SettingObserver settingObserver;
    public boolean payResultReceived;
    public RefreshTask refreshWork;
    public RefreshTask scheduledWork;
    public ReaderViewHelper viewHelper;
    public static final int NOTE_REQUEST_CODE = 100009;
    public static final int NOTE_RESULT_CODE = 100010;
    public boolean isFirstLoad = true;

    // Members the merged pieces call but did not hold (A)

    /** The ad warehouse of this screen, made on first use; it holds the page-insert ads. */
    public ViewAdvertiseWareHouse wareHouse;
    /** Auto-play mode from key_auto_playbook, kept by setAutoPlayMode; 0 when the book does not play by itself. */
    public int autoPlayMode;

    /** Starts the auto page turn that requestAutoFlip asked for; while a load runs it stays pending. */
    public final void applyAutoFlip() {
        if (!autoFlipPending || (chapterLoader != null && chapterLoader.isLoading())) {
            return;
        }
        autoFlipPending = false;
        setRollingEnabled(true);
    }

    /** Redraws the page with the current read settings (scrolling, theme, layout). */
    public final void applyReadSettings() {
        TextDraw draw = textDraw;
        if (draw == null) {
            return;
        }
        draw.refreshTheme();
        draw.refresh(true);
    }

    /** A read-time report starts a new counting period. */
    public final void beginReadTimeReport() {
        startTime = System.currentTimeMillis();
    }

    /** Options of a chapter load: whether it refreshes, and the load flags (0x100 located, 0x200 reset after). */
    public final LoadConfig buildLoadOptions(boolean refresh, int flags) {
        return new LoadConfig(refresh, flags);
    }

    /** Auto play, and the ads shown with it, needs a page view and no reading aloud. */
    public final boolean canAutoPlay() {
        return textDraw != null && !isPlayingStatus();
    }

    /** Cancels the page-insert ad load that is still running. */
    public final void cancelAdTask() {
        ViewAdvertiseWareHouse.Listener listener = adWareHouse;
        adWareHouse = null;
        if (listener != null) {
            listener.cancel();
        }
    }

    /** Removes the listen notification shown by showListenNotification. */
    public final void cancelNotification() {
        NotificationHelper.cancel(this);
    }

    /** A charged chapter that is still locked starts the purchase flow. */
    public final void checkBuyChapter(ChapterInfo chapter) {
        if (chapter != null && chapter.isCharge() && chapter.isLocked()) {
            buyWithAction(null, DensityUtil.isAutoBuy());
        }
    }

    /** On the book's last chapter the end recommendation is prepared. */
    public final void checkEndInteract(ChapterInfo chapter) {
        if (chapter != null && chapter.isEnd()) {
            showEndRecommend(chapter.chapterIndex);
        }
    }

    /** Forgets the reading state of this session, so reading restarts clean. */
    public final void clearReadState() {
        pendingLoadParams = null;
        pageHistory.clear();
        jumpCount = 0;
        firstPageReported = false;
    }

    /** Playback of the book by auto reading: each step turns one page. */
    public final PlaybackController createPlaybackController() {
        return new PlaybackController(new PlaybackController.Player() {
            @Override
            public void onStart() {
                setRollingEnabled(true);
            }

            @Override
            public void onStep() {
                scrollPage(true);
            }

            @Override
            public void onPausedChanged(boolean paused) {
                setRollingEnabled(!paused);
            }

            @Override
            public void onStop() {
                setRollingEnabled(false);
            }
        });
    }

    /** Counterpart of enableReadNdAction: the read action is turned off. */
    public final void disableAutoReadMode() {
        ReadSettings.getInstance().readNdActionEnabled = false;
        menuController.setTopBarEnabled(false);
        if (null != textDraw) {
            textDraw.refreshReadNdAction();
        }
    }

    public final int getAutoPlayMode() {
        return autoPlayMode;
    }

    /** Status of the book player (BookPlayer.STATUS_*); 0, stopped, without a player. */
    public final int getBookPlayerState() {
        return bookPlayer == null ? 0 : bookPlayer.getStatus();
    }

    /** The bookmark of the page shown now: its chapter and start position. */
    public final BookmarkInfo getBookmarkInfo() {
        long position = textDraw == null ? 0L : textDraw.getStartPosition();
        return new BookmarkInfo(getCurrentBookChapterInfo(), position);
    }

    /** Reading-page activity info of the chapter list; null without a list or info. */
    public final ProtocolData.ReadPageActivityInfo getReadPageActivityInfo() {
        ChapterCatalog catalog = chapterCatalog;
        ProtocolData.GetChaptersResponse response = catalog == null ? null : catalog.getChaptersResponse();
        return response == null ? null : response.readPageActivityInfo;
    }

    /** The reading position to keep in the history when the reader closes. */
    public final ReadRecord getReadRecord() {
        ReadRecord record = new ReadRecord(getReadingPosition(), getCurrentBookChapterInfo());
        TextPage page = textDraw == null ? null : textDraw.getCurrentPage(false);
        if (page != null) {
            // the page on screen
            record.offset = (int) page.getPageStart();
        }
        return record;
    }

    /** Writes the record to the book's reading history; database work, so not on the main thread. */
    public static void saveReadRecord(ReadRecord record, String bookId) {
        if (record != null) {
            record.save(bookId);
        }
    }

    /** The ad warehouse of this screen, made on first use. */
    public final ViewAdvertiseWareHouse getWareHouse() {
        if (wareHouse == null) {
            wareHouse = new ViewAdvertiseWareHouse(this);
        }
        return wareHouse;
    }

    /** The page view's size changed: its pages are laid out again. */
    public final void handleLayoutChange() {
        TextDraw draw = textDraw;
        if (draw != null) {
            draw.requestRelayout();
        }
    }

    /** Opens the parsed book at the chapter the intent names. */
    public final void initBook(BookInfo info) {
        bookInfo = info;
        BookStartParams params = new BookStartParams();
        params.bookId = info.bookId;
        ViewerActivity.ReadingPosition position = getReadingPosition();
        // without a kept position the chapter the intent names opens
        params.chapterIndex = position == null ? getIntent().getIntExtra(EXTRA_CHAPTER_INDEX, 0) : position.chapterIndex;
        if (position != null && chapterLoader != null) {
            chapterLoader.setReadPosition(position.actualOffset);
        }
        openBook(params);
    }

    /** Whether the book turns its pages by itself (auto reading on). */
    public final boolean isAutoPlaying() {
        return autoPlayer != null && autoPlayer.isAutoReading();
    }

    /** A chapter is ready to read once it is no longer locked. */
    public static boolean isChapterReady(ChapterInfo chapterInfo) {
        return chapterInfo != null && !chapterInfo.isLocked();
    }

    /** A page style other than the default (0) lays pages out itself. */
    public final boolean isCustomPageMode() {
        return ReadSettings.getInstance().pageStyle != 0;
    }

    public static void onBookmarkChanged(TextViewerActivity activity) {
        activity.updateFavoriteState();
    }

    /** A catalog page was loaded and the chapter rights synced: the lock state of loaded chapters is refreshed. */
    public static void onCatalogPreloaded(TextViewerActivity activity) {
        ChapterLoader loader = activity.chapterLoader;
        if (loader != null) {
            loader.refreshPurchaseState();
        }
    }

    /** The chapter list response reaches the menu's chapter bar; null when there is no catalog. */
    public final void onChaptersResponse(ProtocolData.GetChaptersResponse response) {
        ReadMenuController controller = menuController;
        if (controller != null) {
            ChapterInfo chapter = currentChapter;
            controller.updateChapters(chapter != null && chapter.chapterIndex > 0, response);
        }
    }

    /** The price-discount dialog closed: the pay view shows the price again. */
    public static void onDiscountDialogDismissed(TextViewerActivity activity) {
        activity.refreshPayHelper();
    }

    /**
     * A limit-free card starts: the locked chapter waiting behind the pay panel opens, else the
     * chapter shown is loaded again, now free.
     */
    public final void onFreeCardStart() {
        if (payChapter != null) {
            onChapterBought(payChapter, true, null);
        } else {
            reloadCurrentChapter();
        }
    }

    /** After the menu is hidden the full-screen setting applies again. */
    public final void onMenuHidden() {
        menuVisible = false;
        updateFullScreen();
    }

    /** The reader asked for the chapter after the last one: the turn stops and the end recommendation shows. */
    public final void onReachLastChapter(boolean stopTurn) {
        TextDraw draw = textDraw;
        if (stopTurn && draw != null) {
            draw.abortAnimation();
        }
        ChapterInfo chapter = currentChapter;
        showEndRecommend(chapter == null ? 0 : chapter.chapterIndex);
    }

    /** New page data from the view model: the page is drawn again. */
    public static void onReadPageDataChanged(TextViewerActivity activity, ReadPageData pageData) {
        TextDraw draw = activity.textDraw;
        if (pageData != null && draw != null) {
            draw.refreshPage();
        }
    }

    /** The read settings were reset: they are applied again, and the pages laid out again when asked. */
    public static void onSettingReset(TextViewerActivity activity, boolean relayout) {
        activity.applyReadSettings();
        if (relayout) {
            activity.handleLayoutChange();
        }
    }

    /** Leaving the reader while the novel zone is pending opens the book's chapter list there. */
    public final void openNovelZone() {
        Intent intent = new Intent(this, ROChapterActivity.class);
        intent.putExtra(ROChapterActivity.EXTRA_BOOK_ID, getBookID());
        intent.putExtra(ROChapterActivity.EXTRA_BOOK_NAME, getCurrentBookName());
        ChapterInfo chapter = currentChapter;
        if (chapter != null) {
            intent.putExtra(ROChapterActivity.EXTRA_CHAPTER_INDEX, chapter.chapterIndex);
        }
        startActivity(intent);
        finish();
    }

    /** The first page of the opened book is drawn: the page view leaves the loading state openBook set. */
    public final void refreshPageState() {
        TextDraw draw = textDraw;
        if (draw != null) {
            draw.setLoading(false);
        }
    }

    /** The menu's refresh: the chapter shown is loaded again. */
    public final void refreshCurrentPage() {
        loadCurrentChapter();
    }

    /** Draws the page shown again. */
    public final void refreshPage() {
        TextDraw draw = textDraw;
        if (draw != null) {
            draw.refreshPage();
        }
    }

    /** Shows the reading menu; counterpart of hideMenu. */
    public final void showMenu() {
        ReadMenuController controller = menuController;
        if (controller == null) {
            return;
        }
        // the top bar and the bottom panel
        controller.applyMenuState(true);
        menuVisible = true;
        TextDraw draw = textDraw;
        if (draw != null) {
            draw.setAction(false);
            draw.setMenuShow(true);
        }
        if (readerToolbar != null) {
            readerToolbar.update(true, settingContent.isFullScreen(), true);
        }
    }

    /** Work run 800 ms after a chapter switch: the page extras of the page shown are reported. */
    public static void forwardPageEnd(TextViewerActivity activity) {
        activity.checkPageExtras();
    }

    public static void forwardIntent(TextViewerActivity activity, Intent intent, Bundle bundle) {
        activity.loadBookInBackground(intent, bundle);
    }

    public static void refreshRewardsStatic(TextViewerActivity activity) {
        activity.refreshRewards();
    }

    public static void addBookNoteStatic(TextViewerActivity activity, BookNoteBean bean, ChapterInfo chapterInfo) {
        activity.saveBookNote(bean, chapterInfo, activity.noteContext);
    }

    public static void refreshBottomBarStatic(TextViewerActivity activity) {
        activity.refreshPage();
    }

    private void updateMenu() {
        ReadMenuController controller = menuController;
        if (controller != null) {
            controller.refresh();
        }
    }

    public static void updateAdViewStatic(TextViewerActivity activity) {
        activity.refreshAdvertise();
    }

    public static void removeBookNoteStatic(TextViewerActivity activity, BookNoteBean bean) {
        BookNoteHelper.deleteNote(bean);
    }

    /**
     * Looks up the note database for a note inside the given range of the chapter.
     */
    public static boolean hasNoteInRange(long startOffset, int startParagraph, long endOffset, int endParagraph,
            int startChar, int endChar, ChapterInfo chapterInfo, BookInfo stateHolder) {
        // Without a chapter or book state there is nothing to query, so the answer is false.
        if (chapterInfo != null && stateHolder != null) {
            HistoryMigrator noteDb = BookShelfDb.getHistoryMigrator();
            try {
                String filePath = stateHolder.filePath;
                return noteDb.hasNote(stateHolder.bookId, stateHolder.bookName, filePath, chapterInfo.chapterId,
                        chapterInfo.chapterIndex, startOffset, startParagraph, endOffset, endParagraph, startChar,
                        endChar);
            } catch (Exception e) {
                e.getMessage();
                return false;
            }
        }
        return false;
    }

    public static void saveBookNoteStatic(TextViewerActivity activity, BookNoteBean bean, ChapterInfo chapterInfo,
            NoteSaveCallback item) {
        activity.saveBookNote(bean, chapterInfo, item);
    }

    public static void loadChapterStatic(TextViewerActivity activity, ChapterInfo chapterInfo) {
        activity.loadChapterNow(chapterInfo, false);
    }

    public static void handleViewerMessageStatic(TextViewerActivity activity, Message message) {
        activity.handleReaderMessage(message);
    }

    public static void loadChapterWithFlagStatic(TextViewerActivity activity, ChapterInfo chapterInfo, boolean flag) {
        activity.loadChapterNow(chapterInfo, flag);
    }

    public static void updateProgressStatic(TextViewerActivity activity, int value) {
        activity.applyProgress(value);
    }

    public static void checkChapterEndStatic(TextViewerActivity activity) {
        activity.checkEndInteract(activity.getCurrentBookChapterInfo());
    }

    public static void dismissDialogsStatic(TextViewerActivity activity) {
        activity.closePopupWindow();
    }

    public static void setReadProgressStatic(TextViewerActivity activity, int value) {
        activity.reportChapterProgress(value);
    }

    public static void onPageChangedStatic(TextViewerActivity activity, TextPage page, int value) {
        activity.refreshWhenReady(page, value);
    }

    public static void refreshAdBarStatic(TextViewerActivity activity) {
        activity.refreshAdvertise();
    }

    public static void shareBookNoteStatic(TextViewerActivity activity, BookNoteBean bean, ChapterInfo chapterInfo,
            NotePanel panel) {
        activity.addNote(bean, chapterInfo);
    }

    public static void showBookPushStatic(TextViewerActivity activity, ArrayList list) {
        activity.checkBookPushList(list);
    }

    public static int getReadTimeStatic(TextViewerActivity activity) {
        return activity.getReadTime();
    }

    public static void showGuideStatic(TextViewerActivity activity) {
        activity.checkPendingGuide();
    }

    public static void checkBuyNowStatic(TextViewerActivity activity) {
        activity.checkBuyChapter(activity.getCurrentBookChapterInfo());
    }

    public static void showRecommendStatic(TextViewerActivity activity, ProtocolData.Response_80009 response) {
        activity.onBookInfoLoaded(response);
    }

    public static void onAdResultStatic(TextViewerActivity activity, AdCacheHelper.LoadResult result) {
        activity.onAdResult(result);
    }

    public static void setChapterLockStatic(TextViewerActivity activity, int value, boolean flag) {
        activity.setChapterLock(value, flag);
    }

    public static void hideLoadingStatic(TextViewerActivity activity) {
        activity.hideWaiting();
    }

    public static void setAutoBuyStatic(TextViewerActivity activity, boolean flag) {
        activity.setAutoPayEnabled(flag);
    }

    public static void showExitDialogStatic(TextViewerActivity activity) {
        activity.showExitDialog();
    }

    public static boolean hasNoteInRangeStatic(long startOffset, int startParagraph, long endOffset,
            int endParagraph, int startChar, int endChar, ChapterInfo chapterInfo, BookInfo stateHolder) {
        return hasNoteInRange(startOffset, startParagraph, endOffset, endParagraph, startChar, endChar,
                chapterInfo, stateHolder);
    }

    public static void buyChapterFromAdStatic(TextViewerActivity activity, ChapterInfo chapterInfo,
            ProtocolData.BuyChapterFromAd ad) {
        activity.showAdUnlockDialog(chapterInfo, ad);
    }

    public static Bundle getExtrasStatic(Intent intent) {
        return getExtras(intent);
    }

    public static void handleReadActionStatic(TextViewerActivity activity, ReadAction action) {
        activity.handleReadAction(action, action.direct);
    }

    public static boolean checkNoteRangeStatic(long startOffset, int startParagraph, long endOffset,
            int endParagraph, int startChar, int endChar, ChapterInfo chapterInfo, BookInfo stateHolder) {
        return hasNoteInRange(startOffset, startParagraph, endOffset, endParagraph, startChar, endChar,
                chapterInfo, stateHolder);
    }

    public static void showCommentPopupStatic(TextViewerActivity activity, String text, Rect rect, String extra,
            ProtocolData.Response_31002_Item item, ProtocolData.Response_31003 response) {
        activity.onParaCommentsLoaded(text, rect, extra, item, response);
    }

    public static boolean isChapterReadyStatic(ChapterInfo chapterInfo) {
        return isChapterReady(chapterInfo);
    }

    public static void onPageShownStatic(TextViewerActivity activity, TextPage page) {
        activity.onPageShown(page);
    }

    public static void startBookTaskStatic(WeakReference reference, String first, String second, String third,
            BookShelfItem item, String fourth) {
        startBookTask(reference, first, second, third, item, fourth);
    }

    public static void refreshReadStateStatic(TextViewerActivity activity) {
        refreshReadState(activity, false);
    }

    public static ReadSettings getSettingContent(TextViewerActivity activity) {
        return activity.settingContent;
    }

    public static void updateReadModeStatic(TextViewerActivity activity, boolean flag, int value) {
        activity.setRollingEnabled(flag);
        activity.setAutoPlayMode(value);
    }

    public static ReadSettings getReadSettings(TextViewerActivity activity) {
        return activity.settingContent;
    }

    public static void onResponse500431Static(TextViewerActivity activity, ProtocolData.Response_500431 response) {
        activity.applySpecialTask(response);
    }

    /**
     * The statics in this class only forward to the instance method of the same name, giving inner
     * and outer classes a single entry point.
     */
    public static void reportChapterTimeStatic(TextViewerActivity activity, ChapterInfo chapterInfo, long time) {
        activity.reportReadTime(chapterInfo, time);
    }

    /**
     * Hides the reading menu and resets related views; animate controls both the menu and the side
     * button animation.
     */
    private void hideMenu(boolean animate) {
        ReadMenuController controller = menuController;
        // Nothing to hide before the menu controller exists, and onMenuHidden is not called in
        // that case.
        if (controller == null) {
            return;
        }
        controller.hideAll();
        try {
            View view = findViewById(com.tormelin.R.id.btn_right);
            // The right button is only hidden for a book with an id; without one it is left
            // untouched.
            if (view != null && !TextUtils.isEmpty(getBookID())) {
                view.setVisibility(View.GONE);
                // The hide animation is loaded once and reused on later calls, with a fixed 200 ms
                // duration.
                if (hideAnimation == null) {
                    hideAnimation = AnimationUtils.loadAnimation(this, com.tormelin.R.anim.hide_left_anim);
                    hideAnimation.setDuration(200L);
                }
                if (animate) {
                    Animation animation = hideAnimation;
                    if (animation != null) {
                        view.startAnimation(animation);
                    }
                }
            }
            TextDraw draw = textDraw;
            if (draw != null) {
                // The renderer is switched back to reading and told the menu is closed so taps
                // turn pages again.
                draw.setAction(true);
            }
            TextDraw menuDraw = textDraw;
            if (menuDraw != null) {
                menuDraw.setMenuShow(false);
            }
            // The toolbar is updated from the controller's actual showing state and the
            // full-screen setting, not from the hide request alone.
            if (readerToolbar != null) {
                boolean showing = menuController.isPanelShowing();
                readerToolbar.update(showing, settingContent.isFullScreen(), animate);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            ErrorReporter.report(e);
        }
        onMenuHidden();
    }

    public static void checkPendingDialogStatic(TextViewerActivity activity) {
        activity.processPendingAction();
    }

    /**
     * Returns quietly when chapterInfo is null. Any failure while building or inserting the note
     * is swallowed, so the caller never learns whether it was saved.
     */
    public static void addBookNote(String summary, long mark, float percentum, int sectOffset, int offset,
                                   long noteBegin, long noteEnd, ChapterInfo chapterInfo, BookInfo bookInfo) {
        if (chapterInfo == null) {
            return;
        }
        int chapterIndex = chapterInfo.chapterIndex;
        // Books without an id are local files, so their path serves as the book name; otherwise
        // the chapter's book name is used.
        String bookName = StringUtils.isEmpty(bookInfo.bookId) ?
                bookInfo.bookPath : chapterInfo.bookName;
        try {
            BookNoteData bookNote = new BookNoteData();
            bookNote.setBookName(bookName);
            bookNote.setChapterIndex(chapterIndex);
            bookNote.setMarkExcursion(mark);
            bookNote.setSummary(summary);
            // The percentage is truncated, not rounded; 42.9 is stored as 42.
            bookNote.setPercentum((int) percentum);
            bookNote.setTime(System.currentTimeMillis());
            bookNote.setSectOffset(sectOffset);

            String bookURL = bookInfo.bookUrl;
            bookNote.setBookID(bookInfo.bookId);
            bookNote.setSiteID(bookInfo.siteId);

            // note type follows the action in the book URL
            int type = -1;
            if (bookURL != null && !bookURL.equals("")) {
                bookURL = bookURL.toLowerCase();
                if (bookURL.contains("ndaction:readonline") || bookURL.contains("ndaction:listenonline")) {
                    type = 0;
                } else if (bookURL.contains("ndaction:readcomic")) {
                    type = 1;
                } else if (bookURL.contains("restype=8") || bookURL.contains("ndaction:listenbook")) {
                    type = 2;
                }
            }
            bookNote.setChapterName(chapterInfo.chapterName);
            bookNote.setChapterIndex(chapterInfo.chapterIndex);
            bookNote.setChapterId(chapterInfo.chapterId);
            bookNote.setBookVersion(chapterInfo.bookVersion);
            bookNote.setSiteFlag(bookInfo.siteFlag);
            bookNote.setChapterURL(bookURL);
            bookNote.setType(type);
            bookNote.setOffset(offset);
            bookNote.setNoteBeginLocation(noteBegin);
            bookNote.setNoteEndLocation(noteEnd);
            bookNote.setColor(ReadSettings.getInstance().getColorIndex());
            BookNoteBean pendingNote = BookNoteHelper.getCurrentNote();
            bookNote.setNoteContent(pendingNote != null ? pendingNote.getNoteContent() : null);
            BookShelfDb.getHistoryMigrator().insert(bookNote);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static void refreshPageState(TextViewerActivity activity, int chapterIndex, boolean load) {
        activity.loadChapterInternal(chapterIndex, load);
    }

    public static void refreshPageTop(TextViewerActivity activity) {
        activity.restoreLastPosition();
    }

    public static void refreshPageBottom(TextViewerActivity activity) {
        activity.clearFullscreenFlag();
    }

    public static boolean isPageReady(TextViewerActivity activity) {
        return activity.closePopupWindow();
    }

    public static void showListenNotification(Activity ctx, BookInfo bookInfo, ChapterInfo chapterInfo, int status) {
        try {
            String chapterName = chapterInfo.chapterName;
            String bookName = bookInfo.bookName;
            if (TextUtils.isEmpty(bookName)) {
                bookName = ResourceUtils.getString(R.string.app_name);
            }
            // One intent is reused for both buttons. The separate request codes (2 and 3) keep the
            // two PendingIntents distinct. Without them, FLAG_UPDATE_CURRENT would merge them and
            // both buttons would carry ButtonId 3.
            final Intent intent = new Intent(ACTION_BUTTON);
            intent.setPackage(ctx.getPackageName());
            intent.putExtra("ButtonId", 2);
            final PendingIntent pendingIntentPrev = PendingIntent.getBroadcast(ctx, 2,
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            intent.putExtra("ButtonId", 3);
            final PendingIntent pendingIntentNext = PendingIntent.getBroadcast(ctx, 3,
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            Intent intentSetting = new Intent(ctx, TextViewerActivity.class);
            intentSetting.setPackage(ctx.getPackageName());
            // CLEAR_TOP with SINGLE_TOP brings an existing reader to the front instead of stacking
            // a new one.
            intentSetting.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentSetting.setAction("listen_book");
            final PendingIntent pendingIntentSetting = PendingIntent.getActivity(ctx,
                    1, intentSetting,
                    PendingIntent.FLAG_ONE_SHOT
                            | PendingIntent.FLAG_IMMUTABLE);

            // Only status 2 or 5 is shown as playing; every other value shows the paused state.
            boolean isPlaying = (status == 2) || (status == 5);

            final NotificationHelper helper = new NotificationHelper(ctx, pendingIntentNext, pendingIntentPrev,
                    pendingIntentSetting, DEFAULT_STYLE);

            helper.title = bookName;
            helper.content = chapterName;
            helper.playing = isPlaying;

            helper.show(null, pendingIntentSetting);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static BookPlayer getBookPlayer(TextViewerActivity activity) {
        return activity.bookPlayer;
    }

    public static void updateChapterInfo(TextViewerActivity activity, ChapterInfo info) {
        activity.updateChapterInfo(info);
    }

    public static ViewGroup getContentContainer(TextViewerActivity activity) {
        return activity.contentContainer;
    }

    public static boolean isChapterLoaded(TextViewerActivity activity) {
        return activity.isRollingStatus();
    }

    public static void checkBuyDialog(TextViewerActivity activity, BookInfo bookInfo, int chapterIndex) {
        if (bookInfo == null)
            return;
        // Purchased books, and chapter indexes below 1, get the exit dialog; other chapters get
        // dialog 462.
        if (bookInfo.purchased || chapterIndex < 1) {
            activity.showExitDialog();
        } else {
            activity.showDialog(462);
        }
    }

    public static RealVoiceReceiver getRealVoiceReceiver(TextViewerActivity activity) {
        return activity.realVoiceReceiver;
    }

    public static void updatePageOffset(TextViewerActivity activity, int chapter, int offset) {
        activity.updateViewModelPage(chapter, offset);
    }

    public static HttpHelper getHttpHelper(TextViewerActivity activity) {
        return activity.httpHelper;
    }

    public static void refreshChapter(TextViewerActivity activity, ChapterInfo info) {
        activity.setCurrentChapter(info);
    }

    public static SpeechHelper getPlayerState(TextViewerActivity activity) {
        return activity.speechHelper;
    }

    public static void loadChapterContent(TextViewerActivity activity, ChapterInfo info) {
        activity.loadChapterNow(info, false);
    }

    public static ParaCommentPopup getReadAloudPlayer(TextViewerActivity activity) {
        return activity.pageTurnHelper;
    }

    public static void openChapter(TextViewerActivity activity, ChapterInfo info, boolean paginate, long offset) {
        activity.loadChapterWithParams(info, paginate, offset);
    }

    /**
     * Builds the jump bundle from stored reading state. Chapter records are tried first. If there
     * is no chapter record, the shelf entry is used, starting at offset 0 of its last read
     * chapter. Returns null when the intent is null or neither source has the book. This does
     * database work, so it must stay off the UI thread.
     */
    @WorkerThread
    @Nullable
    public static Bundle readJumpBundle(Intent intent) {
        if (intent == null) {
            return null;
        }

        String id = intent.getStringExtra("bookID");
        String path = intent.getStringExtra("absolutePath");
        ChapterDao chapterDao = new ChapterDao();

        //首先查询章节信息。
        List<ChapterRecord> recordList = !StringUtils.isEmpty(id) ? chapterDao.findByBookId(id) :
                chapterDao.findByPath(path);

        // If several records match, only the first is used.
        ChapterRecord chapterData = recordList != null && !recordList.isEmpty() ? recordList.get(0) : null;

        Bundle bundle = null;
        if (chapterData != null) {

            bundle = android.support.v4.media.session.a_2.a("key_jump_state", 0);
            bundle.putString("key_primeval_url", chapterData.chapterURL);

            bundle.putLong("file_location", chapterData.markExcursion);
            bundle.putInt("sectOffset", chapterData.sectOffset);
            bundle.putInt("actualOffset", chapterData.offset);
            bundle.putString("absolutePath", DigestUtil.resolve(chapterData.filePath));

            bundle.putString("chapterName", chapterData.chapterName);
            bundle.putInt("chapterIndex", chapterData.chapterIndex);
            bundle.putString("chapterId", chapterData.getChapterId());

            bundle.putString("siteID", chapterData.siteID);
            bundle.putString("bookID", chapterData.bookID);

            bundle.putInt("siteFlag", chapterData.siteFlag);
        }

        if (bundle == null) {
            ShelfDao shelfDao = BookShelfManager.getShelfDao();
            BookShelfItem shelfData;
            if (!StringUtils.isEmpty(id)) {
                List<BookShelfItem> shelfList = shelfDao.findByBookId(id);
                shelfData = shelfList != null && !shelfList.isEmpty() ? shelfList.get(0) : null;
            } else {
                shelfData = shelfDao.findByPath(path);
            }
            if (shelfData != null) {
                bundle = android.support.v4.media.session.a_2.a("key_jump_state", 0);
                // The url is built from the id read from the intent, which may be empty when the
                // lookup went by path.
                bundle.putString("key_primeval_url", ReadOnlineNdAction.buildReadOnlineUrl(id, shelfData.fileName, shelfData.lastReadChapterIndex));
                bundle.putLong("file_location", 0L);
                bundle.putInt("sectOffset", 0);
                bundle.putInt("actualOffset", 0);

                bundle.putString("bookID", shelfData.bookId);
                bundle.putString("absolutePath", DigestUtil.resolve(shelfData.absolutePath));

                bundle.putString("chapterName", shelfData.lastReadChapterName);
                bundle.putInt("chapterIndex", shelfData.lastReadChapterIndex);
            }
        }

        return bundle;
    }

    public static boolean isInitializedState(TextViewerActivity activity) {
        return activity.isInitialized;
    }

    public static void onPageChanged(TextViewerActivity activity) {
        activity.onChaptersLoaded();
    }

    public static VoiceController getVoiceController(TextViewerActivity activity) {
        return activity.voiceController;
    }

    public static void refreshBookInfo(TextViewerActivity activity, BookInfo info) {
        activity.setBookInfo(info);
    }

    private void initView() {
        this.mainLayout = findViewById(R.id.main);

        contentView = this.findViewById(R.id.padding_top_part);
        // The top spacer is sized to the navigation bar's top padding, so the content starts below
        // it.
        contentView.getLayoutParams().height = SmartBarUtils.getNavigationBarPaddingTop(this);

        pageView = this.findViewById(R.id.btn_real_voice);
        // The voice button may be absent from the layout, so it gets a listener only when it is
        // found.
        if (null != pageView) {
            pageView.setOnClickListener(clickListener);
        }

        bookDetailHelper = new ArrowMessageStub((AsyncViewStub) findViewById(R.id.arrow_message_group));
    }

    public static int getPageIndex(TextViewerActivity activity) {
        return activity.initialPageIndex;
    }

    public static void updateChapterView(TextViewerActivity activity, ChapterInfo info) {
        activity.showChapter(info);
    }

    public static TextPanelHolder getStateHolder(TextViewerActivity activity) {
        return activity.chapterLoadListener;
    }

    public static void applyReadState(TextViewerActivity activity, ReadLine readLine) {
        activity.onReadLineChanged(readLine);
    }

    public static TextDraw getTextDraw(TextViewerActivity activity) {
        return activity.textDraw;
    }

    public static void applyFreeLimit(TextViewerActivity activity, CardFreeBearLimit limit) {
        activity.showLimitFreeCardDialog(limit);
    }

    public static ReadPopupWindow getBookPanel(TextViewerActivity activity) {
        return activity.popupWindow;
    }

    public static void updateProgress(TextViewerActivity activity, int start, int end) {
        activity.applyProgress(end <= 0 ? 0f : start * 100f / end);
    }

    public static boolean isStyledPage(ChapterInfo info) {
        if (info == null) {
            return false;
        }
        Response_20002_NewShopScreen newShopScreen = info.getShopScreen();
        // Only pageStyle 3 on the chapter's shop screen counts as styled. A missing chapter or
        // screen counts as not styled.
        return newShopScreen != null && newShopScreen.pageStyle == 3;
    }

    public static ChapterPayHelper getOptionsHolder(TextViewerActivity activity) {
        return activity.chapterPayHelper;
    }

    public static void refreshLayout(TextViewerActivity activity) {
        activity.requestChapterData();
    }

    public static void setPaused(TextViewerActivity activity, boolean paused) {
        activity.exitDialogShown = paused;
    }

    public static void hideMenu(TextViewerActivity activity) {
        activity.finishReading();
    }

    public static void setAutoSubscribe(TextViewerActivity activity, boolean subscribe) {
        activity.autoSubscribe = subscribe;
    }

    public static void showMenu(TextViewerActivity activity) {
        activity.updateCurrentChapterState();
    }

    public static void setLoading(TextViewerActivity activity, boolean flag) {
        activity.loading = flag;
    }

    public static void saveNoteBean(TextViewerActivity activity, BookNoteBean data, ChapterInfo chapterInfo, NoteSaveCallback bookInfo) {
        activity.saveBookNote(data, chapterInfo, bookInfo);
    }

    public static void setReadAloudPlayer(TextViewerActivity activity, ParaCommentPopup helper) {
        activity.pageTurnHelper = helper;
    }

    public static void applyCoverBitmap(TextViewerActivity activity, Bitmap bitmap, String label, String value) {
        activity.createShortcut(bitmap, label, value);
    }

    public static void setPendingTask(TextViewerActivity activity, Future future) {
        activity.loadFuture = future;
    }

    public static void updateTitleBar(TextViewerActivity activity, boolean instant) {
        activity.setBottomMenuWizard(instant);
    }

    public static void setActivityCallback(TextViewerActivity activity, RefreshTask task) {
        activity.activityCallback = task;
    }

    public static void refreshAfterLoad(TextViewerActivity activity) {
        activity.reloadChapter();
    }

    public static void setPageIndex(TextViewerActivity activity, int index) {
        activity.initialPageIndex = index;
    }

    public static void updateSeekBar(TextViewerActivity activity, int chapterIndex) {
        activity.showEndRecommend(chapterIndex);
    }

    public static ChapterParser createBookParser(
            BookInfo bookInfo, ChapterParser.Callback callback) {
        // Matching is by lowercased extension, so ".EPUB" and ".epub" take the same path. Any
        // other extension falls back to ParserFactory, which works from the book's id and url.
        String fileKind = bookInfo.fileExtension.toLowerCase();
        ChapterParser chapterParser;
        switch (fileKind) {
            case ".umd":
                chapterParser = new UmdParser(bookInfo, callback);
                break;
            case ".zip":
                chapterParser = new ZipParser(bookInfo, callback);
                break;
            case ".epub":
                chapterParser = new EpubParser(bookInfo, callback);
                break;
            default:
                chapterParser = null;
                break;
        }
        if (chapterParser == null) {
            chapterParser = ParserFactory.create(bookInfo.bookId, bookInfo.bookUrl, bookInfo.bookName, callback);
        }
        return chapterParser;
    }

    public static void setVisibleFlag(TextViewerActivity activity, boolean flag) {
        activity.visibleFlag = flag;
    }

    public static void setNightMode(TextViewerActivity activity, boolean nightModeEnable) {
        activity.enterListenMode(nightModeEnable);
    }

    public static void refreshReadState(TextViewerActivity activity, boolean playWhenReady) {
        activity.checkMusicPlaying(playWhenReady);
    }

    public static void updateBrightness(TextViewerActivity activity, boolean isAuto, int brightness) {
        activity.resumePlayerWhenReady(isAuto, brightness);
    }

    public static void updateBottomBar(TextViewerActivity activity, boolean needBuy, boolean useDayTheme) {
        activity.showPageOrDialog(needBuy, useDayTheme);
    }

    public static void setAutoScroll(TextViewerActivity activity, boolean scroll) {
        activity.setRollingEnabled(scroll);
    }

    @WorkerThread
    public static void loadCoverAsync(final WeakReference<TextViewerActivity> activityRef,
                                      String bookId,
                                      final String label,
                                      final String value,
                                      BookShelfItem shelfItem, String url) {
        // An empty label ends the load at once; nothing is fetched and no shortcut is made.
        if (StringUtils.isEmpty(label)) {
            return;
        }
        // The protocol 8004 request, made synchronously and without cache, runs only when neither
        // a cover url nor a shelf item was given. It looks up the cover url by book id, and only a
        // resultState of 10000 counts as success.
        if (StringUtils.isEmpty(url) && shelfItem == null) {
            NetWriter netWriter = new NetWriter();
            netWriter.append("BookId", bookId);
            String requestUrl = netWriter.url(8004);

            HttpHelper.Builder builder = HttpRequestFactory.create(HttpHelper.DEFAULT);
            builder.protocolId = 8004;
            builder.responseClass = ProtocolData.Response_8004_Book.class;
            builder.sync = true;
            builder.url = requestUrl;
            builder.noCache = true;
            ProtocolData.Response_8004_Book response = (ProtocolData.Response_8004_Book) builder.request();
            if (response != null && response.resultState == 10000) {
                url = response.imgUrl;
            }
        }

        Bitmap scaled = null;
        Bitmap bmp = !StringUtils.isEmpty(url) ?
                DrawablePulloverFactory.createDrawablePullover().pullDrawabeSync(ApplicationInit.applicationContext, url) : null;

        // Stays null when there is no url, the fetch fails or the bitmap is already recycled. A
        // null bitmap is still passed on to the UI thread.
        if (bmp != null && !BitmapRecycler.isRecycled(bmp)) {
            int maxSize = BitmapLimit.MAX_SIZE;
            // A bitmap within BitmapLimit.MAX_SIZE on both sides is kept as is; a larger one is
            // scaled down to fit.
            if (bmp.getWidth() <= maxSize && bmp.getHeight() <= maxSize) {
                scaled = bmp;
            } else {
                scaled = BitmapRecycler.scale(bmp, maxSize, maxSize);
            }
            // Bitmap.createBitmap gives a new bitmap whenever the source was not scaled. The
            // result can then be recycled on its own when the activity is gone, without touching
            // the bitmap that was fetched.
            if (scaled == bmp) {
                scaled = Bitmap.createBitmap(bmp);
            }
        }
        final Bitmap finalBmp = scaled;

        // The activity is held weakly so that this worker-thread load does not keep a finished
        // activity alive. The reference is read again on the UI thread because it may have been
        // cleared in the meantime.
        ThreadUtils.runOnUi(activityRef.get(), new Runnable() {
            @Override
            public void run() {
                TextViewerActivity activity = activityRef.get();
                // If the activity is gone, the bitmap made here has no owner left, so it is
                // recycled at once.
                if (ActivityUtil.isInvalid(activity)) {
                    BitmapRecycler.recycle(finalBmp);
                    return;
                }
                try {
                    applyCoverBitmap(activity, finalBmp, label, value);
                } catch (Exception e) {
                    ErrorLogger.print(e);
                    ErrorReporter.report(e);
                }
            }
        });
    }

    public static void clearPageCache(TextViewerActivity activity) {
        activity.cancelNotification();
    }

    public static void setFontScale(TextViewerActivity activity, float scale) {
        activity.setPageProgress(scale);
    }

    public static void loadParsedChapter(TextViewerActivity activity, ChapterParser chapter, ChapterInfo info) {
        activity.bindAdvertise(activity.chapterCatalog, info);
    }

    public static void updateChapterProgress(TextViewerActivity activity, int chapterIndex) {
        activity.scheduleDelayedReload(chapterIndex);
    }

    public static void requestChapterShare(TextViewerActivity activity, BookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }
        // There is nothing to share until a chapter is open.
        if (activity.getCurrentBookChapterInfo() == null) {
            return;
        }
        String bookName = bookInfo.bookName;
        // Local books without an id share their file path; online books share a built book url.
        String shareUrl = StringUtils.isEmpty(bookInfo.bookId) ? bookInfo.bookPath : ReadOnlineNdAction.buildReadOnlineUrl(activity.getBookID(), activity.getCurrentBookName());

        String path = activity.getBookID();
        WeakReference<TextViewerActivity> ref = new WeakReference<>(activity);

        BookShelfManager.execute(new CoverLoadTask(path, shareUrl, ref, bookName));
    }

    public final AutoPlayerPanel createPanelHolder() {
        return new AutoPlayerPanel(this, textDraw);
    }

    public final void showAdUnlockDialog(ChapterInfo chapterInfo, ProtocolData.BuyChapterFromAd data) {
        if (chapterInfo == null) {
            return;
        }
        ChapterInfo curChapterInfo = currentChapter;
        if (curChapterInfo == null) {
            return;
        }
        // Only the chapter now on screen gets the dialog; a result for another chapter is ignored.
        if (curChapterInfo.chapterIndex != chapterInfo.chapterIndex) {
            return;
        }

        // An unlocked chapter has nothing left to unlock, so no dialog is shown.
        if (chapterInfo.isUnlocked()) {
            return;
        }

        loadCurrentChapterPage(DensityUtil.isFullScreenMode(), 256);

        if (data != null) {
            // The key is bookId, an underscore and the chapter id, closed by "<", so each entry in
            // the stored list ends with the separator.
            String chapterId = chapterInfo.bookId + "_" + chapterInfo.getChapterId();

            // Matching on the key with its trailing "<" keeps one chapter id from matching as a
            // prefix of a longer one, such as "b_1<" inside "b_12<".
            String key = chapterId + "<";

            String rewardChapters = AppPrefs.getDefault().getString("key_reward_expire_chapters", "");

            // The dialog is shown at most once per chapter key while that key stays in the stored
            // list; the key is recorded right after showing.
            if (!rewardChapters.contains(key)) {
                new AdUnlockDialog(this, data).show();

                StringBuilder buffer = new StringBuilder(rewardChapters);
                buffer.append(key);
                // The list is capped at about 3000 characters. Past that, everything up to and
                // including the first "<" is cut, dropping the oldest entry, so the key may show
                // its dialog again later.
                if (buffer.length() > 3000) {
                    int index = buffer.indexOf("<") + 1;
                    buffer.delete(0, index);
                }
                AppPrefs.edit("setting")
                        .putString("key_reward_expire_chapters", buffer.toString());
            }
        }
    }

    public final void updateViewModelPage(int chapter, int offset) {
        TextViewerViewModel model = viewModel;
        // The view model may not exist yet; until it does, position updates are dropped.
        if (model != null) {
            model.updateReadPosition(viewerKey, chapter, offset);
        }
    }

    /** Leaving the book saves where it was read and runs the exit steps of {@link #onExitRead}. */
    @Override
    public void finishReading() {
        onExitRead();
    }

    public final void onExitRead() {
        // Reading state is saved before any exit navigation, so it is recorded whether the screen
        // finishes or returns to main.
        saveReadingState();
        BuyNowManager manager = buyNowManager;
        if (manager != null) {
            manager.unregister(this);
        }
        if (bookInfoResponse != null) {
            // A stored invite link takes priority over the close link. It runs once and is then
            // cleared, so it does not run again on the next exit.
            String inviteLink = AppPrefs.getDefault().getString("INVITE_CODE_LINK", "");
            if (!TextUtils.isEmpty(inviteLink)) {
                executeNdAction(inviteLink);
                AppPrefs.get("setting").putString("INVITE_CODE_LINK", "");
            } else {
                AccountInfo user = LoginHolder.current;
                // The close-link flag is kept per user; a signed-out user shares the key ending in
                // 0. With a user id of 42, the key is KEY_CLOSE_LINK_EXECUTED42.
                String key = new StringBuilder("KEY_CLOSE_LINK_EXECUTED").append(user == null ? 0L : user.getUserId()).toString();
                // The close link is marked pending at most once per user key. The flag is written
                // before the pending mark is set.
                if (!AppPrefs.get("setting").getBoolean(key, false) && !StringUtils.isEmpty(bookInfoResponse.closeLink)) {
                    AppPrefs.get("setting").putBoolean(key, true);
                    ActivityNavigator.setCloseLinkPending(true);
                }
            }
        }
        EpubBookLoader.release();
        SplashHelper.reset();
        if (returnToMainOnExit) {
            ActivityNavigator.toMain(this);
        } else {
            finish();
        }
    }

    public void refreshCatalog() {
        TextViewerViewModel model = viewModel;
        if (model == null) {
            return;
        }
        model.syncCatalog(book);
    }

    public void submitBookNote(BookNoteBean note) {
        NetExecutors.background().execute(new Runnable() {
            @Override
            public void run() {
                BookNoteHelper.deleteNote(note);
            }
        });
    }

    public final void requestPageLoad(boolean refresh, int flags, ChapterInfo chapter) {
        if (book == null) {
            return;
        }
        if (chapter == null) {
            chapter = chapterLoader.getCurrentChapter(true);
        }
        if (chapter == null) {
            return;
        }
        // The loader is reset before the new params are stored, so stale state from an earlier
        // load cannot mix with this request.
        chapterLoader.reset();
        LoadConfig options = buildLoadOptions(refresh, flags);
        pendingLoadParams = new ChapterLoader.LoadParams();
        boolean hasSavedPosition = chapter.hasSavedPosition();
        boolean useLocation;
        // Flag 0x100 forces a located load even when the chapter has no saved position. Without
        // the flag and without a saved position, the chapter is opened from its start.
        if (!hasSavedPosition && (flags & 0x100) != 256) {
            useLocation = false;
        } else {
            useLocation = true;
        }
        ViewerActivity.ReadingPosition readingPosition;
        long location;
        // The reading position's location is used only when the load is located and the chapter
        // has no saved position of its own. In every other case the location stays 0.
        if (useLocation && !hasSavedPosition && (readingPosition = getReadingPosition()) != null) {
            location = readingPosition.location;
        } else {
            location = 0L;
        }
        // These params are held in pendingLoadParams and consumed in onChapterLoaded. They must be
        // set before loadChapter, which may report back before this method returns.
        ChapterLoader.LoadParams params = pendingLoadParams;
        params.useLocation = useLocation;
        params.location = location;
        params.forceReload = true;
        params.notifyChange = true;
        viewModel.loadChapter(book, chapter.chapterIndex, options);
        // Flag 0x200 asks for a second loader reset after the request has been issued.
        if ((flags & 0x200) == 512) {
            ChapterLoader loader = chapterLoader;
            if (loader != null) {
                loader.reset();
            }
        }
    }

    /**
     * Clears all callbacks and messages on both handlers, so nothing queued runs after this point.
     */
    public final void clearHandlers() {
        Handler handler = uiHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Handler messageHandler = this.mHandler;
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Synchronized so that concurrent callers create only one playback controller.
     */
    public final synchronized void startPlayback() {
        if (playbackController == null) {
            playbackController = createPlaybackController();
        }
        playbackController.start();
    }

    public final void applyBuyNowEntrance(ChapterBuyInfo buyInfo) {
        BuyNowHolder holder = buyNowHolder;
        BuyNowEntranceVo entrance = null;
        // The holder is updated, or cleared on null, before any other check, so it always reflects
        // the latest buy info.
        holder.response = buyInfo == null ? null : buyInfo.response;
        if (buyInfo == null) {
            return;
        }
        ChapterInfo chapter = currentChapter;
        boolean charged = chapter != null && chapter.getChargeType() == 2;
        TextPage currentPageBitmap = getCurrentPageBitmap();
        if (currentPageBitmap != null) {
            ChapterInfo pageChapter = currentPageBitmap.chapter;
            if (pageChapter != null) {
                // Buy info for a chapter other than the one shown on the current page is ignored.
                // The holder has already been updated above.
                if (pageChapter.chapterIndex != buyInfo.chapter.chapterIndex) {
                    return;
                }
                ProtocolData.Response_200186 response;
                // Only chapters with charge type 2 bind the buy response to the page. Other
                // chapters bind null, which also clears the entrance on the rewards panel.
                if (charged) {
                    response = buyInfo.response;
                } else {
                    response = null;
                }
                currentPageBitmap.applyResponse(response, this);
                CountDownFloatController panel = rewardsPanel;
                if (panel != null) {
                    panel.setBuyNowEntrance(response != null ? response.buyNowEntrance : entrance);
                }
            }
        }
    }

    /**
     * 连续六次传入相同的值时返回 true
     */
    public boolean checkRepeatedInput(int value) {
        // The current value is appended before the check, so it is always counted among the
        // compared entries.
        pageHistory.add(Integer.valueOf(value));
        if (pageHistory.size() > 5) {
            Iterator<Integer> iterator = pageHistory.iterator();
            // The loop walks from the oldest entry. Reaching the end without a mismatch means all
            // entries match; the first mismatch stops the walk.
            do {
                if (!iterator.hasNext()) {
                    pageHistory.clear();
                    return true;
                }
            } while (value == iterator.next().intValue());
            // On a mismatch the oldest entry is dropped, so the history stays at five entries
            // between calls, and a run has to rebuild from the next matching values.
            pageHistory.remove();
        }
        return false;
    }

    public void loadCurrentChapter() {
        if (book == null) {
            return;
        }
        ChapterInfo currentBookChapterInfo = getCurrentBookChapterInfo();
        if (currentBookChapterInfo == null) {
            return;
        }
        loadChapter(currentBookChapterInfo.chapterIndex);
    }

    public final void setPlaybackPaused(boolean paused) {
        PlaybackController controller = playbackController;
        if (controller != null) {
            controller.setPaused(paused);
        }
    }

    /**
     * Calling this repeatedly debounces the refresh. Each call removes the queued task and
     * re-posts it, so only the last call within 100 ms runs.
     */
    public final void scheduleRefresh() {
        removeWork(scheduledRefreshTask);
        // The task is created once and reused. If the weak reference is missing or already
        // cleared, nothing is scheduled.
        if (scheduledRefreshTask == null) {
            WeakReference<TextViewerActivity> ref = activityRef;
            if (ref == null || ref.get() == null) {
                return;
            }
            scheduledRefreshTask = new RefreshTask() {
                @Override
                public void execute() {
                    // The task holds the activity only through a weak reference. It is skipped
                    // once the activity is destroyed, and its exceptions are logged rather than
                    // thrown on the UI thread.
                    TextViewerActivity activity = ref.get();
                    if (ActivityUtil.isDestroyed(activity)) {
                        return;
                    }
                    try {
                        TextViewerActivity.runScheduledRefresh(activity);
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
            };
        }
        delayWork(scheduledRefreshTask, 100L);
    }

    public final void onParaCommentsLoaded(String bookId, Rect rect, String paragraphId, ProtocolData.Response_31002_Item item,
            ProtocolData.Response_31003 response) {
        hideWaiting();
        if (item == null) {
            return;
        }
        BaseNdData.Pagination pageInfo;
        // Result state 10000 replaces the item's comments with the response's comments. Any other
        // result keeps the old comments and passes no page info.
        if (response != null && response.resultState == 10000) {
            ArrayList<ProtocolData.PCommentEntity> commentData = item.commentData;
            if (commentData == null) {
                item.commentData = new ArrayList<>();
            } else {
                commentData.clear();
            }
            item.commentData.addAll(response.commentData);
            pageInfo = response.pageInfo;
        } else {
            pageInfo = null;
        }
        showParaCommentPopup(bookId, item, pageInfo, rect, paragraphId);
    }

    public void addCurrentChapterToShelf() {
        if (StringUtils.isEmpty(getBookID())) {
            return;
        }
        ChapterInfo currentBookChapterInfo = getCurrentBookChapterInfo();
        if (currentBookChapterInfo == null) {
            return;
        }
        NdActionHandler.UrlBuilder builder = PushToShelfNdAction.createActionWithEvaluate(getBookID(),
                currentBookChapterInfo.chapterIndex, true, -1, true);
        builder.putParam(PushToShelfNdAction.ELEMENT_ID, SensorsConstants.ADD_TO_SHELF.elementId);
        executeNdAction(builder.build());
    }

    public void loadChapter(int chapterIndex) {
        BookCatalog catalog = book;
        if (catalog == null) {
            return;
        }
        loadChapterWithCallback(chapterIndex, catalog.loadCallback);
    }

    public final void stopPlayback() {
        PlaybackController controller = playbackController;
        if (controller != null) {
            controller.stop();
        }
    }

    public final void dispatchPlaybackMessage(Message message) {
        PlaybackController controller = playbackController;
        if (controller != null) {
            controller.handleMessage(message);
        }
    }

    public final void onPageBitmapReady(TextPage page) {
        // Runs its body once per activity: after the first matching page, later pages return
        // immediately.
        if (firstPageReported) {
            return;
        }
        // The pending read-online action is cleared on every call until the first page is
        // reported, including calls that then return early because of missing data.
        ReadOnlineNdAction.clearPending();
        if (page == null) {
            return;
        }
        ChapterInfo chapter = page.getChapter();
        if (chapter == null) {
            return;
        }
        ChapterInfo current = currentChapter;
        if (current == null) {
            return;
        }
        String bookId = chapter.bookId;
        // A page whose chapter belongs to another book does not count as the first page. A null
        // book id on the page is accepted.
        if (bookId != null && !bookId.equals(current.bookId)) {
            return;
        }
        firstPageReported = true;
        ChapterDownloader downloader = chapterDownloader;
        if (downloader != null) {
            downloader.onChapterOpened(currentChapter);
        }
        refreshPageState();
    }

    public void onListenClick() {
        if (ResourceUtils.getBoolean(com.tormelin.R.bool.is_ereader_spain_product) && TtsGuide.shouldShow()) {
            TtsChoiceDialog ttsDialog = new TtsChoiceDialog(this);
            ttsDialog.titleRes = com.tormelin.R.string.text_2_speech_title;
            ttsDialog.tipRes = com.tormelin.R.string.text_2_speech_bottom_tip;
            ttsDialog.listener = new TtsChoiceDialog.OnChoiceListener() {
                @Override
                public void onChoice(int choice) {
                    // Choice 2 selects engine 1; any other choice selects engine 2.
                    TtsSettings.setEngine(choice == 2 ? 1 : 2);
                    TextViewerActivity.this.enterListenMode(false);
                    TtsGuide.markShown();
                }
            };
            // The dialog is not shown on a finishing or destroyed activity. The guide is marked
            // shown only after the user makes a choice.
            if (!isFinishing() && !isDestroyed()) {
                ttsDialog.show();
            }
            return;
        }
        enterListenMode(false);
    }

    public final void loadChapterWithCallback(int chapterIndex, BookCatalog.LoadCallback callback) {
        BookCatalog catalog = book;
        if (catalog == null) {
            return;
        }
        TextViewerViewModel model = viewModel;
        if (model != null) {
            model.requestChapter(catalog, chapterIndex, callback);
        }
    }

    /**
     * Ignored until a text draw exists.
     */
    public final void applyProgress(float progress) {
        if (textDraw == null) {
            return;
        }
        ChapterLoader loader = chapterLoader;
        if (loader != null) {
            loader.setProgress(progress);
        }
    }

    public final void buyWithAction(ProtocolActionParams params, boolean autoBuy) {
        // the locked chapter the reader turned to, else the one on screen
        final ChapterInfo currentBookChapterInfo = payChapter != null ? payChapter : getCurrentBookChapterInfo();
        if (currentBookChapterInfo == null) {
            return;
        }
        ChapterPurchase.ResultCallback callback = new ChapterPurchase.ResultCallback() {
            @Override
            public void onResult(boolean success, String message) {
                onChapterBought(currentBookChapterInfo, success, message);
            }
        };
        ChapterPurchase.buy(this, params == null ? null : params.extra, currentBookChapterInfo, autoBuy, callback);
    }

    public final void onPageSettled() {
        if (isMenuShowing()) {
            return;
        }
        if (currentChapter != null) {
            // Extra pages show the menu, in page mode 0 and in the other modes alike.
            boolean pageMode = ReadSettings.getInstance().pageMode == 0;
            if (currentChapter.isExtraPage()) {
                if (pageMode) {
                    showMenu();
                } else {
                    showMenu();
                }
            } else {
                TextPage currentPageBitmap = getCurrentPageBitmap();
                // On the first page of chapter 0, the menu is shown only when the book record
                // is missing or not yet visited.
                if (currentPageBitmap != null && currentPageBitmap.index == 0 && currentChapter.chapterIndex == 0) {
                    BookRecord record = bookRecord;
                    if (record == null || !record.visited) {
                        showMenu();
                    }
                }
            }
        }
    }

    public void downloadBook() {
        if (book == null) {
            return;
        }
        if (isEpubBook()) {
            String filePath = getFilePath();
            showWaiting(0);
            WeakReference<TextViewerActivity> ref = activityRef;
            NetExecutors.background().execute(new Runnable() {
                @Override
                public void run() {
                    EpubBookLoader epubFile;
                    try {
                        // Opening the EPUB runs off the UI thread. Any failure is logged and
                        // treated like missing info, which only hides the waiting dialog.
                        epubFile = EpubBookLoader.get(filePath);
                    } catch (Throwable e) {
                        ErrorLogger.log(e);
                        epubFile = null;
                    }
                    EpubBookInfo epubInfo = epubFile != null ? epubFile.getBookInfo() : null;
                    // Back on the UI thread, the activity is fetched again from the weak reference
                    // because it may have been destroyed while the file was opened.
                    ThreadUtils.runOnUi(ref.get(), new Runnable() {
                        @Override
                        public void run() {
                            TextViewerActivity activity = ref.get();
                            if (ActivityUtil.isDestroyed(activity)) {
                                return;
                            }
                            activity.hideWaiting();
                            if (epubInfo == null) {
                                return;
                            }
                            if (epubInfo.needsPurchase()) {
                                Intent intent = new Intent(activity, EpubRechargeActivity.class);
                                intent.putExtra("BookId", epubInfo.getBookId());
                                activity.startActivity(intent);
                                activity.hideMenu(true);
                            } else {
                                ToastUtil.showText(ResourceUtils.getString(com.tormelin.R.string.book_is_downloaded));
                            }
                        }
                    });
                }
            });
            return;
        }
        ChapterInfo currentBookChapterInfo = getCurrentBookChapterInfo();
        if (currentBookChapterInfo == null) {
            return;
        }
        CatalogBookInfo bookInfo = book.getBookInfo();
        if (bookInfo == null) {
            return;
        }
        int chapterIndex = currentBookChapterInfo.chapterIndex;
        String chapterId = currentBookChapterInfo.getChapterId();
        // An extra page has no chapter of its own to download, so the download starts from chapter
        // 0 instead.
        if (currentBookChapterInfo.isExtraPage()) {
            ROBookChapter chapter = book.getChapter(0);
            if (chapter == null) {
                return;
            }
            chapterId = chapter.getChapterId();
            chapterIndex = 0;
        }
        hideMenu(true);
        ReaduserdoNdAction.start(this, currentBookChapterInfo.bookId, chapterIndex, chapterId, getFromId(), bookInfo);
    }

    public final void loadCurrentChapterWithCallback(BookCatalog.LoadCallback callback) {
        ChapterInfo currentBookChapterInfo = getCurrentBookChapterInfo();
        if (currentBookChapterInfo == null) {
            return;
        }
        if (book == null) {
            return;
        }
        loadChapterWithCallback(currentBookChapterInfo.chapterIndex, callback);
    }

    public boolean isParaCommentSupported() {
        return getResources().getBoolean(com.tormelin.R.bool.support_para_comment) && !TextUtils.isEmpty(getBookID());
    }

    /**
     * The params are not used; it always buys in single-chapter mode 2.
     */
    public final void buySingleChapter(ProtocolActionParams params) {
        Analytics.getInstance().onEvent(this, "single_chapter_buy", null);
        loadCurrentChapterPage(false, 2);
    }

    public final void initReader(Intent intent, Bundle bundle) {
        // Without a view model the screen finishes at once, because loading relies on it.
        if (viewModel == null) {
            finish();
            return;
        }
        ChapterEndAdController.pendingShow = false;
        Analytics.getInstance().onEvent(this, "read_book", null);
        clearReadState();
        AdFreezeTimer.resetFreezeTime();
        ReadSessionManager.getInstance().start();
        disableExitRecommend = intent.getBooleanExtra("KEY_DISABLE_EXIT_READ_COMMEND", false);
        needJumpNext = intent.getBooleanExtra("need_to_jump_next", false);
        // A saved-state bundle takes priority over the intent for the auto-play mode, so a
        // recreated activity keeps its mode.
        if (bundle != null) {
            setAutoPlayMode(bundle.getInt("key_auto_playbook", 0));
        } else {
            setAutoPlayMode(intent.getIntExtra("key_auto_playbook", 0));
        }
        // Auto-play is only switched on here, never off.
        if (getAutoPlayMode() != 0) {
            autoPlayEnabled = true;
        }
        restoreFromIntent(intent, bundle);
    }

    public void toggleBookmark() {
        // Page mode 0 reads the paged range; any other mode reads the scrolled range. The values
        // are captured on the UI thread before the background task runs.
        long startLocation = settingContent.pageMode == 0 ? textDraw.getPageStartLocation() : textDraw.getScrollStartLocation();
        int startOffset = settingContent.pageMode == 0 ? textDraw.getPageStartOffset() : textDraw.getScrollStartOffset();
        long endLocation = settingContent.pageMode == 0 ? textDraw.getPageEndLocation() : textDraw.getScrollEndLocation(2);
        int endOffset = settingContent.pageMode == 0 ? textDraw.getPageEndOffset() : textDraw.getScrollEndOffset(2);
        int startPosition = (int) textDraw.getStartPosition();
        int endPosition = (int) textDraw.getEndPosition();
        String pageText = settingContent.pageMode != 0 ? textDraw.getScrollText() : textDraw.getPageText();
        int position = (int) textDraw.getStartPosition();
        String summary = pageText.trim().replace('\n', ' ');
        float percent = textDraw.getReadPercent();
        BookmarkInfo bookmarkInfo = getBookmarkInfo();
        String bookId = getBookID();
        ChapterInfo chapter = getCurrentBookChapterInfo();
        BookRecord record = this.bookRecord;
        WeakReference<TextViewerActivity> ref = activityRef;
        NetExecutors.background().execute(new Runnable() {
            @Override
            public void run() {
                boolean exists = TextViewerActivity.hasBookmark(startLocation, startOffset, endLocation, endOffset,
                        startPosition, endPosition, chapter, record);
                String message = null;
                boolean changed;
                // An existing bookmark at this range is deleted, and adding is skipped; deleting
                // shows a toast only when it succeeds. A missing bookmark is added instead, with
                // no toast.
                if (exists) {
                    if (TextViewerActivity.deleteBookmark(startLocation, startOffset, endLocation, endOffset,
                            startPosition, endPosition, chapter, record)) {
                        message = ResourceUtils.getString(com.tormelin.R.string.textBrowser_label_deleteSuccess);
                        changed = true;
                    } else {
                        changed = false;
                    }
                } else {
                    changed = ViewerActivity.addBookmark(summary, startLocation, percent, startOffset, position, chapter, record);
                    ViewerActivity.notifyBookmarkAdded(bookmarkInfo, bookId);
                }
                // The activity is checked both before posting to the UI thread and again inside
                // the runnable, since it can be destroyed in between.
                Activity activity = ref.get();
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                // Values are copied into new locals so the UI-thread runnable can capture them.
                boolean bookmarkChanged = changed;
                String toast = message;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextViewerActivity current = ref.get();
                        if (ActivityUtil.isDestroyed(current)) {
                            return;
                        }
                        if (bookmarkChanged) {
                            TextViewerActivity.onBookmarkChanged(current);
                        }
                        if (!StringUtils.isEmpty(toast)) {
                            ToastUtil.showText(toast);
                        }
                    }
                });
            }
        });
    }

    public void onChapterLoaded(ChapterInfo chapter) {
        if (chapter == null) {
            return;
        }
        currentChapter = chapter;
        DialogHolder holder = dialogHolder;
        if (holder != null) {
            holder.dismiss();
        }
        // An unloaded chapter starts a download and returns early. The pending params are kept, so
        // they apply when the loaded chapter is reported again.
        if (!chapter.isLoaded()) {
            BookCatalog catalog = book;
            if (catalog != null) {
                viewModel.downloadChapter(this, catalog, chapter);
            }
            return;
        }
        // The params are taken once and then cleared, so a later load callback without a new
        // requestPageLoad skips the auto-flip, auto-play and position steps below.
        ChapterLoader.LoadParams params = pendingLoadParams;
        pendingLoadParams = null;
        if (params == null) {
            // the loader has read the chapter's text: it is shown at the loader's position;
            // otherwise the loader reads it first
            String text = chapterLoader == null ? null : chapterLoader.getText(chapter);
            if (text != null) {
                textDraw.setLoading(false);
                // the chapter list's answer decides what the chapter's end shows
                bindAdvertise(chapterCatalog, chapter);
                textDraw.showChapter(chapter, text, chapterLoader.getOffset());
                // reading time counts for the cooling rewards from the chapter shown
                if (mCoolingRewards != null) {
                    mCoolingRewards.onChapterChanged(chapter);
                }
                // the menu shows the chapter on screen
                menuController.loadChapters(chapter, chapter.chapterIndex > 0,
                        chapterCatalog == null ? null : chapterCatalog.getChaptersResponse());
            } else {
                applyChapterLoadState(chapter, null);
            }
            return;
        }
        // The pending auto-flip and auto-play values are applied once and then reset to their
        // defaults. A later load will not reapply them.
        setRollingEnabled(autoFlipPending);
        autoFlipPending = false;
        setAutoPlayMode(pendingAutoPlayMode);
        pendingAutoPlayMode = 0;
        applyChapterLoadState(chapter, params);
    }

    public void toggleParaComment() {
        boolean enabled = settingContent.isParaCommentEnabled();
        // The toast describes the new state: the switch is opened when comments were off before
        // the toggle.
        ToastUtil.showWithGravity(!enabled ? com.tormelin.R.string.para_switch_open : com.tormelin.R.string.para_switch_close, 17, 1);
        settingContent.switchParaComment();
        // The menu item receives the state from before the toggle.
        updateMenuItem(8, enabled);
        TextDraw draw = textDraw;
        if (draw != null) {
            draw.invalidatePage(true);
        }
    }

    /**
     * An empty action URL is ignored. Otherwise the params are kept as the pending action before
     * the URL runs; an advert action that unlocked the chapter (message 9088) opens it.
     */
    @Override
    public void onNdActionRequested(ProtocolActionParams params) {
        if (!StringUtils.isEmpty(params.actionUrl)) {
            pendingAction = params;
            final ChapterInfo chapter = payChapter;
            ActionHelper.instance.handle(this, params.actionUrl, new AdvertiseActionHandler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 9088) {
                        onChapterBought(chapter, true, null);
                    }
                }
            });
        }
    }

    public final void sendChapterRequest(ProtocolActionParams params, boolean autoBuy) {
        BookRecord record = bookRecord;
        if (record == null) {
            return;
        }
        showWaitingAll();
        WeakReference<TextViewerActivity> ref = activityRef;
        NetExecutors.background().execute(new Runnable() {
            @Override
            public void run() {
                TextViewerActivity activity = ref.get();
                if (activity == null) {
                    return;
                }
                // The request runs on a background thread while the activity is held only through
                // a weak reference. Its result is delivered on the UI thread.
                ProtocolData.BaseResponse response = ChapterRequests.send(activity, record.bookId, autoBuy);
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                Activity current = ref.get();
                if (current == null) {
                    return;
                }
                current.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextViewerActivity target = ref.get();
                        if (target == null) {
                            return;
                        }
                        target.hideWaitingAll();
                        BaseNdData data = response;
                        // A null response only hides the waiting dialog. Any other response shows
                        // its error message, which may be empty, and reloads the chapter.
                        if (data == null) {
                            return;
                        }
                        ToastUtil.showText(data.errMsg);
                        target.reloadChapter();
                    }
                });
            }
        });
    }

    public final void applyFreeCard(boolean startAutoFlip, int freeSeconds) {
        ProtocolData.GetChaptersResponse response = chapterCatalog == null ? null : chapterCatalog.getChaptersResponse();
        if (startAutoFlip) {
            onFreeCardStart();
        }
        // The catalog response is only rewritten when a free card starts; with startAutoFlip false
        // the timer is still rebuilt from whatever end time it already holds.
        if (response != null && startAutoFlip) {
            response.limitFreeCardSeconds = freeSeconds;
            // The limit-free window ends freeSeconds from now; zero or negative seconds store 0 as
            // the end time, which refreshFreeCardTimer treats as no running window.
            response.limitFreeEndTime =
                    response.limitFreeCardSeconds > 0
                            ? System.currentTimeMillis() + response.limitFreeCardSeconds * 1000L
                            : 0L;
            // The card pop window is always the free window plus 1800 seconds; with freeSeconds of
            // 60 that gives 1860 seconds, about 31 minutes from now.
            response.cardPopSeconds = freeSeconds + 1800;
            response.buyCardEndTime =
                    response.cardPopSeconds > 0
                            ? (System.currentTimeMillis() + response.cardPopSeconds * 1000L)
                            : 0L;
        }

        // Runs in both branches so the timer and the rewards panel always match the current
        // response.
        refreshFreeCardTimer();
    }

    public void pausePlayer() {
        playerActive = false;
        if (bookPlayer != null) {
            bookPlayer.pause();
        }
    }

    public final void cancelDelayedTask() {
        removeWork(pendingCallback);
    }

    public final void onReserved() {
    }

    @Override
    public void reloadChapterData() {
        // Encrypted chapters never have their progress saved.
        if (currentChapter != null && currentChapter.isEncrypted()) return;
        // Failures here are swallowed so a missing viewModel or textDraw does not break the
        // caller.
        try {
            ViewerActivity.ReadingPosition readingPosition = getReadingPosition();
            viewModel.saveReadProgress(readingPosition, textDraw.getPagePosition());
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void handleReadAction(ProtocolActionParams protocolActionParams, boolean z10) {
        int i10 = protocolActionParams.type;
        // Type 0 refreshes the page; 1 fetches the purchase; 2 and 6 fall through to
        // requestChapterBuy; 3 subscribes; 5 buys a single chapter; 7 only toggles chapterChanged.
        // Any other type is ignored.
        if (i10 != 0) {
            if (i10 == 1) {
                buyWithAction(protocolActionParams, z10);
                return;
            }
            if (i10 != 2) {
                if (i10 == 3) {
                    buySingleChapter(protocolActionParams);
                    return;
                } else if (i10 != 5) {
                    if (i10 != 6) {
                        if (i10 == 7) {
                            this.chapterChanged = !this.chapterChanged;
                            return;
                        }
                        return;
                    }
                } else {
                    onSingleChapterBuy(protocolActionParams, z10);
                    return;
                }
            }
            sendChapterRequest(protocolActionParams, z10);
        } else {
            // The read flag is set to the opposite of chapterChanged, so a type 7 action flips
            // what the next type 0 refresh passes on.
            DensityUtil.setReadFlag(!this.chapterChanged);
            // The second argument is 80 when the action comes directly and 64 otherwise.
            loadChapterPage(false, z10 ? 80 : 64, null);
        }
    }

    public final void applySpecialTask(ProtocolData.Response_500431 response_500431) {
        if (response_500431 != null) {
            returnPush = response_500431.returnPush;
        }

        if (response_500431 != null && this.textDraw != null && this.advertiseManager != null) {
            this.advertiseManager.showTaskAd(response_500431.specialTask);
        }
    }

    /**
     * 播放
     */
    public void resumePlayer() {
        playerActive = true;
        if (bookPlayer != null) {
            bookPlayer.resume();
        }
    }

    /**
     * 上报充电激励View
     */
    public final void reportBatteryView(BatteryCompartmentDto batteryCompartmentDto) {
        // Only a view that is currently shown counts as an exposure.
        if (batteryCompartmentDto == null) return;
        View view = getReaderView();
        if (view != null && view.isShown()) { //只上报展示的
            ViewTracker.trackView(view, null, batteryCompartmentDto.sensorsData, true, null);
        }
    }

    public void setFontSize(int pageIndex) {
        this.pageIndex = pageIndex;
        handleBack();
    }

    public final void processPendingAction() {
        // The action only runs when both the flag and the action are set, but both are cleared
        // either way, so a pending action is never replayed.
        if (hasPendingAction && pendingAction != null) {
            handleReadAction(pendingAction, true);
        }

        pendingAction = null;
        hasPendingAction = false;
    }

    public final void reportReadTime(@NonNull ChapterInfo chapterInfo, long second) {
        beginReadTimeReport();
        adLoaded = true;
        NetWriter netWriter = new NetWriter();
        netWriter.append("BookId", chapterInfo.bookId);
        // The server receives a 1-based chapter index, so chapterIndex 0 is sent as 1.
        netWriter.append("ChapterIndex", 1 + chapterInfo.chapterIndex);
        netWriter.append("localReadTime", second);

        HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.DEFAULT);
        builder.responseClass = ProtocolData.BaseResponse.class;
        builder.requestCode = 9058;
        HttpHelper.Builder requestBuilder = builder.params(netWriter);
        // The reply is not processed; the report is sent and forgotten.
        requestBuilder.ignoreResult = true;
        requestBuilder.post();
    }

    public void scrollPage(boolean flipNext) {
        try {
            if (textDraw == null) return;

            // Order matters: first try a page turn inside the chapter, then a chapter turn, and
            // only if both fail handle the book edge.
            if (textDraw.flipInChapter(flipNext)) {
                return;
            }

            if (chapterLoader == null) return;
            if (chapterLoader.turnChapter(flipNext)) {
                return;
            }

            // Past the last page auto play stops; before the first page the panel state is reset
            // instead.
            if (flipNext) {
                stopAutoPlay();
            } else {
                resetPanelState();
            }

            // Makes the next onChapterLoaded redraw the current page once and clear the flag.
            historyLoad = true;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final void showBatteryHint(ChapterInfo chapter) {
        BatteryCompartmentDto chargeRewardData = null;
        BatteryActiveHelper.BatteryActiveData activeData = (chapter == null) ? null : chapter.getBatteryActiveData();
        if (activeData != null) {
            chargeRewardData = activeData.compartment;
        }
        // Nothing is shown without hint text or when the hint setting is off.
        if (chargeRewardData == null || TextUtils.isEmpty(chargeRewardData.text) || !ReadSettings.getInstance().batteryHintEnabled) return;

        // Already displayed data, or page turn mode 0, is reported at once; otherwise reporting
        // waits 800 ms so the view is measured after the flip animation.
        if (activeData.displayed || ReadSettings.getInstance().pageTurnMode == 0) {
            this.reportBatteryView(chargeRewardData);
        } else {
            // 翻页动画结束后再上报
            final BatteryCompartmentDto delayedData = chargeRewardData;
            ThreadUtils.postDelayed(this, () -> this.reportBatteryView(delayedData), 800L);
        }
    }

    public void loadChapterWithParams(int pageIndex, int loadMode, ChapterLoader.LoadParams params) {
        if (viewModel == null) return;
        // The options are held until the load finishes, so a later call replaces those of an
        // earlier one still running.
        pendingLoadParams = params;
        LoadConfig args = buildLoadOptions(true, loadMode);
        viewModel.loadChapter(chapterCatalog, pageIndex, args);
    }

    public final void onChapterLoaded(Message msg) {
        chapterLoaded2 = Boolean.TRUE;
        hideWaiting();
        if (textDraw != null) {
            textDraw.setWaiting(false);
        }
        // Page mode is read before the audio branch changes it with setPageIndex(0).
        boolean playerReady = (getPageMode() == 2);

        ChapterInfo loadedChapter = chapterLoader == null ? null : chapterLoader.getCurrentChapter();
        boolean listening = (loadedChapter != null && loadedChapter.isAudioChapter());
        if (listening) {
            if (playerReady) {
                setPageIndex(0);
                ToastUtil.show(com.tormelin.R.string.listen_toast1);
            }
            // The first non-zero page mode is kept so it can be restored when leaving audio
            // chapters; a text chapter resets it to 0.
            if (initialPageIndex == 0) {
                initialPageIndex = getPageMode();
            }
            setPageIndex(0);
            is_reading = false;
            isInitialized = false;
            // Once auto buying is on it stays on across audio chapters until a text chapter loads.
            if (!isAutoBuying) {
                isAutoBuying = isRollingStatus();
            }
            setRollingEnabled(false);
        } else {
            initialPageIndex = 0;
            isAutoBuying = false;
        }
        // Any mode other than 0 is forced back to 0, and the read state is refreshed a second
        // later through a weak reference so a closed activity is skipped.
        if (getPageMode() != 0) {
            setPageIndex(0);
            is_reading = false;
            isInitialized = true;
            final WeakReference<TextViewerActivity> activityRef = new WeakReference<>(this);
            ThreadUtils.scheduleDelayed(this, new Runnable() {
                @Override
                public void run() {
                    TextViewerActivity activity = activityRef.get();
                    if (ActivityUtil.isDestroyed(activity)) return;

                    refreshReadState(activity, false);
                }
            }, 1000L);
        }

        if (isEnable && isRollingStatus() && !this.isAutoPlaying()) {
            if (autoPlayer != null) {
                autoPlayer.setAutoReading(true);
            }
        }

        // The jump to the next page waits 800 ms and the flag is cleared at once, so one request
        // jumps only once.
        if (needJumpNext) {
            final WeakReference<TextViewerActivity> activityRef = new WeakReference<>(this);
            ThreadUtils.postDelayed(this, new Runnable() {
                @Override
                public void run() {
                    TextViewerActivity activity = activityRef.get();
                    if (ActivityUtil.isDestroyed(activity)) return;

                    activity.scrollPage(true);
                }
            }, 800L);

            needJumpNext = false;
        }

        // 遮罩层展示
        showWizardIfNeeded();

        // Cleared after use so the redraw happens only on the first load after a book edge turn.
        if (historyLoad) {
            refreshCurrentPage();
            historyLoad = false;
        }
    }

    public final void dismissWizard() {
        Prefs prefs = AppPrefs.get("setting_wizards");
        // Mode 1 uses the left-right wizard; every other mode shares the up-down wizard and its
        // own flag.
        boolean lr = ReadSettings.getInstance().pageTurnMode == 1;
        if (lr) {
            lrWizardShown = true;
        } else {
            lastPayState = true;
        }
        // Stores 1 so showWizardIfNeeded reads the wizard as seen on later launches.
        prefs.putInt(lr ? "text_viewer_wizard_lr_wizard_new" : "text_viewer_wizard_ud_wizard", 1);
        if (keyInterceptor == null) {
            return;
        }
        keyInterceptor.bindData(null);
        keyInterceptor.release();
        keyInterceptor = null;
    }

    public final void setCurrentChapter(ChapterInfo ci) {
        if (chapterLoader != null) {
            chapterLoader.setChapter(ci);
        }
    }

    public void saveChapterProgress(ChapterInfo ci) {
        if (viewModel != null) {
            viewModel.updateChapterProgress(chapterCatalog, ci);
        }
    }

    public final void showWizardIfNeeded() {
        // The wizard never covers an open menu or settings panel, and never stacks on one already
        // shown.
        if (menuController != null && (menuController.isPanelShowing() || menuController.isSettingsShowing()))
            return;
        if (keyInterceptor != null) return;

        boolean lr = ReadSettings.getInstance().pageTurnMode == 1;
        if (lr) {
            // The stored flag is read once and then cached in the field; dismissWizard updates the
            // cache directly.
            if (lrWizardShown == null) {
                lrWizardShown =
                        AppPrefs.get("setting_wizards")
                                .getInt("text_viewer_wizard_lr_wizard_new", 0)
                                == 1;
            }
            if (lrWizardShown) return;
        } else {
            if (lastPayState == null) {
                lastPayState =
                        AppPrefs.get("setting_wizards")
                                .getInt("text_viewer_wizard_ud_wizard", 0)
                                == 1;
            }
            if (lastPayState) return;
        }

        int style = lr ? com.tormelin.R.layout.layout_wizard_lr_text : com.tormelin.R.layout.read_wizard_menu_ud_layout;
        keyInterceptor = new ReadWizardHolder(this, style, 0);
        View contentView = keyInterceptor.inflateView();
        mainLayout.addView(contentView);
        keyInterceptor.bindData(new Object());
        // Uses the shared activityRef field, so clicks are dropped when it is null or the activity
        // is destroyed.
        final WeakReference<TextViewerActivity> activityRef = this.activityRef;
        keyInterceptor.eventListener =
                new ViewHolderEventAdapter<Object, AsyncItemViewHolder<Object>>() {

                    @Override
                    public void onUnbind(AsyncItemViewHolder<Object> viewHolder) {
                    }

                    @Override
                    public void onClick(AsyncItemViewHolder<Object> viewHolder) {
                        TextViewerActivity activity = activityRef.get();
                        if (ActivityUtil.isDestroyed(activity)) return;

                        activity.dismissWizard();
                    }
                };
    }

    public final void refreshFreeCardTimer() {
        ProtocolData.GetChaptersResponse response = chapterCatalog == null ? null : chapterCatalog.getChaptersResponse();
        long endTime = response == null ? 0 : response.limitFreeEndTime;
        // A missing response or an end time of 0 gives a negative remainder, so no timer is
        // scheduled and only the old one is cancelled.
        long limitTime = endTime - System.currentTimeMillis();
        // Cancelling before scheduling keeps at most one free card timer pending when this is
        // called repeatedly.
        removeWork(chapterTimerTask);

        if (limitTime > 0) {
            final WeakReference<TextViewerActivity> activityRef = new WeakReference<>(this);
            // The task holds the activity weakly and checks it is not destroyed, so a long free
            // window cannot keep a closed reader alive.
            chapterTimerTask =
                    new RefreshTask() {
                        @Override
                        public void execute() {
                            TextViewerActivity activity = activityRef.get();
                            if (ActivityUtil.isDestroyed(activity)) return;
                            activity.preloadChapterData();
                        }
                    };
            this.delayWork(chapterTimerTask, limitTime);
        }

        if (bookShelfInfo != null) {
            bookShelfInfo.bindChapters(response);
            bookShelfInfo.bindPage(getCurrentPageBitmap());
        }
    }

    public final void fetchAndApplyCardCount() {
        final WeakReference<TextViewerActivity> activityRef = this.activityRef;
        // Gives up early when the activity is already gone; the count is read on a worker and
        // applied on the UI thread.
        if (activityRef == null || activityRef.get() == null) return;

        BookShelfManager.runAsync(
                new Runnable() {
                    @Override
                    public void run() {
                        // A failed read is logged and treated as zero cards.
                        int cardCount = 0;
                        try {
                            cardCount = BookShelfManager.getInstance().getCardCount();
                        } catch (Exception e) {
                            ErrorLogger.report(e);
                        }
                        final int finalCardCount = cardCount;
                        ThreadUtils.runOnUi(
                                activityRef.get(),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        TextViewerActivity activity = activityRef.get();
                                        if (ActivityUtil.isDestroyed(activity)) return;
                                        forwardIndexUpdate(activity, finalCardCount);
                                    }
                                });
                    }
                });
    }

    public final void showChapter(ChapterInfo chapter) {
        loadChapterNow(chapter, false);
    }

    public final void recordChapterRead(ChapterInfo chapter) {
        if (chapter == null || chapter.isAudioChapter()) return;
        ReadRecorder.getInstance().record(chapter.bookId + "_" + chapter.chapterIndex);
    }

    public final void openChapterDetail() {
        BookInfo book = bookInfo;
        if (book == null) return;

        ChapterInfo ci = getCurrentBookChapterInfo();
        String bookID = book.bookId;
        String chapterURL = book.chapterUrl;
        if (ci == null) return;

        try {
            Intent intent = new Intent(this, ROChapterActivity.class);
            // The chapter list is downloaded in the background when not cached; failure does not
            // stop the catalog from opening.
            if (ChapterCache.getChapters(bookID) == null) {
                try {
                    ChapterDownloader.download(null, bookID, UrlUtils.format(chapterURL), false);
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            int chapterIndex = ci.chapterIndex;
            boolean isEncrypt = ci.isEncrypted();
            Bundle data = new Bundle();
            // Encrypted chapters open the catalog at index 0 instead of the reading position.
            data.putInt("chapterIndex", isEncrypt ? 0 : chapterIndex);
            data.putString("siteID", book.siteId);
            data.putString("bookID", bookID);
            data.putString("chapterURL", book.chapterUrl);
            data.putString("book_name", book.bookName);
            data.putInt("siteFlag", 1);
            data.putString("key_primeval_url", book.chapterUrl);
            data.putBoolean("key_from_book_reading", true);
            intent.putExtras(data);
            intent.putExtra("absolutePath", ci.path);
            intent.putExtra("bookID", bookID);
            intent.putExtra("chapterName", ci.chapterName);
            String from_id = DensityUtil.getUrlParam(chapterURL, "dstat"); // 目录来源参数传输：dstat参数
            if (!TextUtils.isEmpty(from_id)) {
                intent.putExtra("from_id", from_id);
            }
            startActivityForResult(intent, 1236);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onReadAction(ProtocolActionParams action) {

        if (action == null) return;

        String url = action.url;
        // An empty url or a direct action runs at once; otherwise it runs only when the url action
        // answers with message 9089.
        if (StringUtils.isEmpty(url) || action.direct) {
            // 直接执行动作
            handleReadAction(action, action.direct);
            return;
        }

        WeakReference<TextViewerActivity> activityRef = this.activityRef;
        ActionHelper.instance.execute(this, url, new ActionCallback(0) {
            @Override
            public void handleMessage(Message msg) {
                TextViewerActivity activity = activityRef.get();
                if (ActivityUtil.isDestroyed(activity)) return;
                if (msg.what == 9089) {
                    activity.handleReadAction(action, true);
                }
            }
        });
    }

    public void purchaseWmlChapter(final MulityWMLInfo wmlInfo, ChapterInfo chapter) {
        final WeakReference<TextViewerActivity> activityRef = this.activityRef;
        WmlPurchaseHelper.purchase(this, wmlInfo, chapter, SensorsConstants.PageSourceType.ReadPage.WML, new WmlPurchaseHelper.Callback() {
            @Override
            public void onResult(boolean result, String message) {
                TextViewerActivity activity = activityRef.get();
                if (ActivityUtil.isDestroyed(activity)) return;

                if (!result) {
                    ToastUtil.show(message);
                }
            }
        });
    }

    public final void applyPendingPurchase() {
        // Only one result is sent per purchase that is awaiting one; the flag is cleared after
        // sending.
        if (!awaitingResult) return;

        PayManager.notifyPayResult(new PayManager.PayInfo());
        awaitingResult = false;
        payResultNotified = true;
    }

    public final void loadChapterAndNotify(ChapterInfo chapter, ChapterLoader.LoadParams params) {
        // The chapter state is updated before the loader starts so the loader sees the new
        // chapter.
        bindChapterInfo(chapter, false);
        if (chapterLoader != null) {
            chapterLoader.loadChapter(chapter);
        }

        applyChapterLoadState(chapter, params);
    }

    public void prefetchChapter(ChapterInfo chapter) {
        if (chapterPrefetcher == null) return;
        chapterPrefetcher.prefetch(chapter, 1);
    }

    public final void loadNextChapter() {
        // Skipped while a load is running so quick taps do not stack loads.
        if (isWaiting()) return;

        ChapterInfo chapter = chapterLoader != null ? chapterLoader.getCurrentChapter() : null;
        if (chapter == null) return;

        int nextIndex = chapter.chapterIndex + 1;
        int chapterCount = chapterCatalog != null ? chapterCatalog.getChapterCount() : 0;
        // 已到最后一章
        if (chapterCount > 0 && nextIndex > chapterCount - 1) {
            onReachLastChapter(true);
            return;
        }

        ChapterLoader.LoadParams options = new ChapterLoader.LoadParams();
        options.jumpToNext = true;
        options.delayMs = 0L;
        pendingLoadParams = options;
        LoadConfig args = buildLoadOptions(true, 0);
        viewModel.loadChapter(chapterCatalog, nextIndex, args);
    }

    @Override
    public void onPayResult(PayManager.PayInfo payInfo) {
        final WeakReference<TextViewerActivity> activityRef = new WeakReference<>(this);
        PayResultConfirmHelper.Companion.confirm(this, payInfo, new PayResultConfirmHelper.Callback() {
            @Override
            public void onResult(@Nullable ProtocolData.Response200185 response) {
                // A null response is ignored; only a successful unlock shows the title and reloads
                // the chapter.
                if (response == null) return;
                TextViewerActivity activity = activityRef.get();
                if (ActivityUtil.isDestroyed(activity)) return;

                if (response.isSuc) {
                    ToastUtil.show(response.unlockTitle);
                    ReadPageHelper.notifyUnlocked();
                    activity.reloadChapter();
                }
            }
        });
    }

    public final void addNote(BookNoteBean note, ChapterInfo ci) {
        // Notes need a login; without one the user is sent to switch accounts and nothing is
        // saved.
        if (!LoginHolder.isLoggedIn()) {
            ToastUtil.showMessage(com.tormelin.R.string.please_login);
            openSwitchAccount();
            return;
        }
        BookInfo book = bookInfo;
        if (book == null) return;

        final WeakReference<TextViewerActivity> activityRef =
                new WeakReference<TextViewerActivity>(this);
        NetExecutors.background().execute(new ShareBookTask(this, book, activityRef, note, ci));
    }

    public final void checkPendingGuide() {
        // The assignment both records the flag in guidePending and tests it; the flag is cleared
        // before the guide starts so it is shown at most once per pending request.
        if (guidePending = AppPrefs.getDefault().getBoolean(PrefKeys.PENDING_GUIDE, false)) {
            AppPrefs.edit("setting").putBoolean(PrefKeys.PENDING_GUIDE, false);
            // The listener holds only this weak reference, so a long-running guide does not keep a
            // finished activity alive; reference.get() may return null by the time onFinish runs.
            WeakReference<TextViewerActivity> reference = activityRef;
            GuideManager.start(new GuideManager.Listener() {
                @Override
                public void onProgress(boolean z3, boolean z4) {}

                @Override
                public void onFinish() {
                    GuideManager.show((Activity) reference.get(), false);
                }

                @Override
                public void onStart() {}
            }, -1);
        }
    }

    public final void loadChapterNow(ChapterInfo info, boolean cache) {
        loadChapterWithParams(info, cache, 0L);
    }

    public final void updateCurrentChapterState() {
        if (chapterPayHelper != null) {
            ChapterInfo chapter = getCurrentBookChapterInfo();
            BookShelfHelper shelfHelper = bookShelfHelper;
            boolean enabled = shelfHelper != null && shelfHelper.isEnabled();
            chapterPayHelper.updateChapter(chapter, enabled);
        }
    }

    public final void loadPreviousChapter() {
        ChapterLoader loader = chapterLoader;
        ChapterInfo prev;
        if (loader != null) {
            prev = loader.getFirstVisibleChapter();
        } else {
            prev = null;
        }
        if (prev == null) {
            return;
        }
        ChapterCatalog catalog = chapterCatalog;
        if (catalog == null) {
            return;
        }
        TextViewerViewModel model = viewModel;
        if (model == null) {
            return;
        }
        // Index of the chapter just before the first one on screen; it is -1 when the first
        // visible chapter is index 0.
        int targetChapterId = prev.chapterIndex - 1;
        // When the previous chapter cannot be loaded, any running page-turn animation is stopped
        // so the page snaps back instead of turning into nothing.
        if (model.isChapterUnavailable(targetChapterId, catalog)) {
            textDraw.abortAnimation();
            // The "first chapter" toast appears only when the reader is already at index 0; other
            // unavailable chapters return without a message.
            if (prev.chapterIndex == 0) {
                ToastUtil.showText(getString(com.tormelin.R.string.first_chapter));
            }
            return;
        }
        ChapterLoader.LoadParams params = new ChapterLoader.LoadParams();
        params.useCache = true;
        params.delayMs = 0L;
        // The parameters are stored rather than passed, so the loading callback created next reads
        // them when the load finishes; always cached with no delay.
        pendingLoadParams = params;
        LoadConfig callback = buildLoadOptions(true, 0);
        viewModel.loadChapter(chapterCatalog, targetChapterId, callback);
    }

    @Override
    public void onRewardInfoLoaded(long time, ProtocolData.Response_3709 response) {
        rewardsPanel.showReward(time, response);
        rewardsPanel.updateMarginByPage(getCurrentPageBitmap());
    }

    @Override
    public void onInternalMessage(Message msg) {
        // The message's object is read before the switch so case 100002 can take a ChapterInfo
        // from it.
        Object obj = msg.obj;
        msg.getData();
        switch (msg.what) {
            case 4:
                showWaiting(false, 0);
                break;
            case 100000:
                invalidatePercent();
                break;
            case 100001:
                resetDrawState();
                break;
            case 100002:
                // Only a ChapterInfo replaces currentChapter; any other object leaves the previous
                // chapter in place and loadChapter still runs.
                if (obj instanceof ChapterInfo) {
                    currentChapter = (ChapterInfo) obj;
                }
                // Failures of loadChapter are swallowed so a bad chapter does not crash the
                // handler thread.
                try {
                    loadChapter();
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
            default:
                break;
        }
    }

    public final void refreshAndPreload() {
        syncReadProgress();
        // Preloading is started only while the progress UI is shown, after the read percent has
        // been synced to the page helper.
        if (menuController.isPanelShowing()) {
            startChapterPreload();
        }
    }

    public boolean isPayEnabled() {
        return payHelper != null && payHelper.isShowing();
    }

    public final void loadChapterWithParams(ChapterInfo info, boolean cache, long delayMs) {
        ChapterLoader.LoadParams params = new ChapterLoader.LoadParams();
        params.useCache = cache;
        params.delayMs = delayMs;
        // A NullPointerException during loading is reported with the book name, chapter index and
        // chapter name when info is present; with null info an empty map is reported. Other
        // exceptions propagate.
        try {
            loadChapterAndNotify(info, params);
        } catch (NullPointerException e) {
            HashMap<String, Object> params2 = new HashMap<>();
            if (info != null) {
                params2.put("bookName", info.bookName);
                params2.put("chapterIndex", info.chapterIndex);
                params2.put("chapterName", info.chapterName);
            }
            ErrorReporter.report(e, params2);
        }
    }

    public final void notifyChapterChanged(ChapterInfo info) {
        if (chapterDownloader == null) return;
        BookInfo book = bookInfo;
        if (book == null) return;
        // Chapter changes from a different book are ignored, so the downloader only tracks the
        // book currently open.
        if (info == null || !StringUtils.isEqual(info.bookId, book.bookId)) return;
        chapterDownloader.onChapterChanged(info);
    }

    public final void scheduleDelayedReload(int delayMs) {
        // Only a weak reference is captured, so a delayed post does not keep a closed activity
        // alive; the runnable returns if the activity is gone or destroyed.
        WeakReference<TextViewerActivity> activityRef = this.activityRef;
        ThreadUtils.postDelayed(
                this,
                new Runnable() {
                    @Override
                    public void run() {
                        TextViewerActivity a = activityRef.get();
                        if (ActivityUtil.isDestroyed(a)) return;
                        a.saveReadProgress();
                    }
                },
                delayMs);
    }

    public final void onSingleChapterBuy(ProtocolActionParams params, boolean highQuality) {
        AppLinkManager.getInstance()
                .onEvent(this, "single_chapter_buy", null);
        // The page is loaded again with flags 26 for high-quality purchases, others with 10.
        loadCurrentChapterPage(false, highQuality ? 26 : 10);
    }

    public void handleContentTap() {
        // A tap during a page animation only stops the animation; the panel state is reset only
        // when nothing is animating.
        if (textDraw == null || textDraw.isAnimating()) {
            if (textDraw != null) {
                textDraw.abortAnimation();
            }
        } else {
            resetPanelState();
        }
    }

    public final void onChaptersLoaded() {
        // Posting with zero delay still runs the save after the current message, not inline.
        scheduleDelayedReload(0);
        resetChapterState();
        ChapterCatalog catalog = chapterCatalog;
        ProtocolData.GetChaptersResponse response = null;
        ProtocolData.GetChaptersResponse chaptersResponse;
        if (catalog == null) {
            chaptersResponse = null;
        } else {
            chaptersResponse = catalog.getChaptersResponse();
        }
        // chaptersResponse is null when there is no catalog, and every consumer below receives
        // that null.
        readRewards.updateChapters(chaptersResponse);
        ProtocolData.CoolingRule rule = chaptersResponse == null ? null : chaptersResponse.coolingRule;
        AdvertiseManager.instance.setCoolingRule(rule);
        refreshRewardViews();
        ProtocolData.WatchVideoDelAdVo delAd;
        if (chaptersResponse == null) {
            delAd = null;
        } else {
            delAd = chaptersResponse.watchVideoDelAd;
        }
        if (delAd != null) {
            // Remaining ad-free time in milliseconds, e.g. an end time 90 000 ms after now gives
            // 90 000. The timer is scheduled only for a positive value; an already expired period
            // schedules nothing.
            long remaining = delAd.noAdEndTime - System.currentTimeMillis();
            if (remaining > 0L) {
                // Ends the ad-free period once its end time is reached
                WeakReference<TextViewerActivity> reference = new WeakReference<>(this);
                // The task is kept in noAdExpireWork so it can be referred to later.
                delayWork(noAdExpireWork = new RefreshTask() {
                    @Override
                    public void execute() {
                        TextViewerActivity activity = reference.get();
                        if (ActivityUtil.isDestroyed(activity)) {
                            return;
                        }
                        activity.onNoAdExpired();
                    }
                }, remaining);
            }
        }
        showChaptersResponseOnce();
        ChapterCatalog catalog1 = chapterCatalog;
        // response is always null here, so with no catalog onChaptersResponse receives null.
        onChaptersResponse(catalog1 != null ? catalog1.getChaptersResponse() : response);
    }

    public final void reportAdSensorsData(AdmobAdDto20018 dto) {
        // Assumes dto is not null; its sensors data is passed through unchanged.
        SensorsTracker.trackEvent(this, SensorsConstants.ReadAd.EVENT, dto.sensorsData,
                null, null, false);
    }

    /** Whether the menu and the footer were given the chapter list's reader settings. */
    private boolean chaptersResponseShown;

    /**
     * Gives the menu, the footer and the page's activity banner the chapter list's reader settings
     * unless they have them: the list and the first page come in either order, and whichever comes
     * second finds them there.
     */
    final void showChaptersResponseOnce() {
        if (!chaptersResponseShown) {
            updateMenuDelAd();
        }
    }

    public final void updateMenuDelAd() {
        // Returns early once the activity is destroyed so the menu and banner are not touched
        // after teardown.
        if (ActivityUtil.isDestroyed(this)) return;
        ProtocolData.GetChaptersResponse response = chapterCatalog != null ? chapterCatalog.getChaptersResponse() : null;
        chaptersResponseShown = response != null;
        menuController.removeAd(response != null ? response.delAd : null);
        adSwitcher.showBannerChapters(response);
        refreshAdvertise();
    }

    @Override
    public void onBookStateChanged(String bookId) {
        // bookId must not be null; only a change to the open book triggers a page refresh.
        if (bookId.equals(getBookID())) {
            refreshCurrentPage();
        }
    }

    public final void shareBook(
            BookNoteBean bookNoteBean, ChapterInfo chapterInfo, BookShelfItem bookShelfItem) {
        String imgUrl = bookShelfItem.imgUrl;
        String introduction = bookShelfItem.introduction;
        ShareDownUpActivity.startShare(this, chapterInfo.bookId, chapterInfo.bookName, introduction, imgUrl, "");

        // The share sheet opens even without a book id; only the success listener is skipped then.
        String bid = getBookId();
        if (StringUtils.isEmpty(bid)) return;

        HashMap params = com.appsflyer.internal.r_2.a("BookId", bid);
        WeakReference<TextViewerActivity> activityRef = new WeakReference<>(this);
        ShareDownUpActivity.setShareListener(this, new ShareListener(params) {
            @Override
            public void onShareSuccess() {
                // The listener may fire after the activity is gone, so it resolves the weak
                // reference and returns if destroyed.
                TextViewerActivity a = activityRef.get();
                if (ActivityUtil.isDestroyed(a)) return;
                a.refreshRewards();
                View share = a.findViewById(com.tormelin.R.id.share_tip);
                if (share != null) {
                    share.setVisibility(View.GONE);
                }
            }
        });
    }

    public void loadInitialState() {
        // Any failure opening the book detail is swallowed so initial state loading never throws.
        try {
            openBookDetail(true);
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
    }

    public void resetDrawState() {
        TextDraw draw = textDraw;
        if (draw != null) {
            draw.resetDraw(true);
        }
    }

    public final void syncReadProgress() {
        // Requires textDraw to be set; the read percent is copied to the page helper only when one
        // exists.
        float readPercent = textDraw.getReadPercent();
        ReadPageHelper pageHelper = readPageHelper;
        if (pageHelper != null) {
            pageHelper.setReadPercent(readPercent);
        }
    }

    public void openStyleNdAction(final boolean isRecommend) {
        final WeakReference<TextViewerActivity> activityRef = new WeakReference<>(this);
        String actionURL = StyleHelper.getReadUserDoUrl();
        // No action runs when the configured URL is empty.
        if (!TextUtils.isEmpty(actionURL)) {
            NdActionHelper.execute(
                    (Activity) this,
                    actionURL,
                    ActionParams.withFlag(
                            ActionParams.build("", getBookID(), getZoneType()),
                            isRecommend ? 1 : 0),
                    null,
                    new ReaduserdoNdAction.Callback() {
                        @Override
                        public void onReadUserDoFail(ProtocolData.Response_7001 response) {
                            TextViewerActivity activity = activityRef.get();
                            if (activity == null) return;
                            if (response == null) return;
                            // A failed response still updates the flag when resultState is 10000;
                            // other failures and null responses do nothing.
                            if (10000 == response.resultState) {
                                activity.updateMenuItem(3, isRecommend);
                            }
                        }

                        @Override
                        public void onReadUserDoSuccess(ProtocolData.Response_7001 response) {
                            TextViewerActivity textViewerActivity = activityRef.get();
                            if (textViewerActivity == null) {
                                return;
                            }
                            textViewerActivity.updateMenuItem(3, isRecommend);
                        }
                    });
        }
    }

    public final void loadChapterWithOffset(int chapterOffset) {
        loadChapterInternal(chapterOffset, true);
    }

    public void openChapterExternally() {
        BookInfo book = bookInfo;
        if (book == null) {
            return;
        }
        ChapterInfo chapterInfo = getCurrentBookChapterInfo();
        if (chapterInfo == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();

        // Taps closer than CLICK_INTERVAL_MS (2000 ms) to the last accepted one are ignored, e.g.
        // a tap at 1500 ms after the previous one is dropped.
        if (currentTime - lastEventTime >= CLICK_INTERVAL_MS) {
            lastEventTime = System.currentTimeMillis();
            hideMenu(false);

            String bookId = getBookID();
            int chapterIndex = chapterInfo.chapterIndex;
            String chapterName = chapterInfo.chapterName;

            // The file suffix picks the contents screen: epub, then rar or zip, then umd; online
            // books with an id open the chapter detail. Only the epub screen is started for a
            // result (10010).
            if (".epub".equalsIgnoreCase(bookInfo.suffix)) {
                Intent intent = new Intent(this, EpubInfoActivity.class);
                intent.putExtra("absolutePath", book.absolutePath);
                intent.putExtra("chapterIndex", chapterIndex);
                intent.putExtra("code_request_info_content", 1);
                intent.putExtra("bookID", bookId);
                intent.putExtra("key_primeval_url", book.primevalUrl);
                intent.putExtra("chapterName", chapterName);
                startActivityForResult(intent, 10010);
            } else if (isFileType(".rar") || isFileType(".zip")) {
                Intent intent = new Intent(this, CompressFileActivity.class);
                intent.putExtra("absolutePath", book.absolutePath);
                String primevalUrl = book.primevalUrl;
                intent.putExtra("bookID", book.bookId);
                intent.putExtra("chapterIndex", chapterIndex);
                intent.putExtra("key_primeval_url", primevalUrl);
                intent.putExtra("chapterName", chapterName);
                startActivity(intent);
            } else if (isFileType(".umd")) {
                Intent intent = new Intent(this, UMDContents.class);
                intent.putExtra("absolutePath", book.absolutePath);
                String primevalUrl = book.primevalUrl;
                intent.putExtra("bookID", book.bookId);
                intent.putExtra("chapterIndex", chapterIndex);
                intent.putExtra("key_primeval_url", primevalUrl);
                intent.putExtra("chapterName", chapterName);
                startActivity(intent);
            } else if (hasBookId()) {
                openChapterDetail();
            }
        }
    }

    public void pauseChapterLoader() {
        if (chapterLoader != null) {
            chapterLoader.pause();
        }
    }

    public final void startChapterPreload() {
        // Page mode 0 reads positions from the current page; any other mode reads from the scroll
        // view, using line 2 for the end.
        long startPosition = settingContent.pageMode == 0 ? textDraw.getPageStartPosition() : textDraw.getScrollStartPosition();
        int startLine = settingContent.pageMode == 0 ? textDraw.getPageStartLine() : textDraw.getScrollStartLine();
        long endPosition = settingContent.pageMode == 0 ? textDraw.getPageEndPosition() : textDraw.getScrollEndPosition(2);
        int endLine = settingContent.pageMode == 0 ? textDraw.getPageEndLine() : textDraw.getScrollEndLine(2);
        // All view values are captured on the UI thread before the background check, which must
        // not touch textDraw.
        int contentWidth = (int) textDraw.getContentWidth();
        int contentHeight = (int) textDraw.getContentHeight();
        WeakReference<TextViewerActivity> activityRef = new WeakReference<>(this);
        ChapterInfo chapter = getCurrentBookChapterInfo();
        BookInfo book = this.bookInfo;
        // The book and chapter are checked after the view values are read, so a missing chapter or
        // book returns without starting work.
        if (chapter == null) return;
        if (book == null) return;
        BookShelfManager.runInBackground(
                new Runnable() {
                    @Override
                    public void run() {
                        boolean shouldReload =
                                hasNoteInRange(
                                        startPosition,
                                        startLine,
                                        endPosition,
                                        endLine,
                                        contentWidth,
                                        contentHeight,
                                        chapter,
                                        book);
                        // The result is handed back to the UI thread; a destroyed activity skips
                        // both refresh paths.
                        ThreadUtils.runOnUi(
                                (Activity) activityRef.get(),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        TextViewerActivity a = activityRef.get();
                                        if (ActivityUtil.isDestroyed(a)) return;
                                        if (shouldReload) {
                                            refreshAfterLoad(a);
                                        } else {
                                            refreshPageTop(a);
                                        }
                                    }
                                });
                    }
                });
    }

    public final void prefetchNextChapterDefault() {
        prefetchChapter(false);
    }

    public final void loadChapterInternal(final int chapterOffset, final boolean resetState) {
        WeakReference<TextViewerActivity> activityRef = new WeakReference<>(this);
        // Nothing is loaded before a chapter catalog exists.
        if (chapterCatalog == null) return;
        loadNovelChapterCommand(
                new ChapterLoadCallback(this, activityRef, chapterOffset, resetState));
    }

    public final void applyNightModeSetting() {
        boolean nightMode = ReadSettings.getInstance().isNightMode();
        // The theme refresh runs only when night mode actually changed since the last call; the
        // first call always runs because isFirstLaunch starts as null.
        if (isFirstLaunch != null && nightMode == isFirstLaunch) {
            return;
        }
        isFirstLaunch = nightMode;
        closeAdvertise();
        if (readPanel != null) {
            readPanel.refreshTheme();
        }
        LimitFreeCardController shelfViewHelper = bookShelfInfo;
        if (shelfViewHelper != null) {
            shelfViewHelper.refreshTheme();
        }
        CountDownFloatController panel = rewardsPanel;
        if (panel != null) {
            panel.applyTheme();
        }
        BrightnessRegulator.resumeBrightness(this);
        ReadBannerController banner = adSwitcher;
        if (banner != null) {
            banner.refreshViews();
        }

        if (textDraw != null) textDraw.refreshTheme();
        // readPageHelper must be set by this point, unlike the panels above which are
        // null-checked.
        readPageHelper.refreshTheme();
        refreshStatusBarMode();
        applyNightMode();
    }

    public final void reloadPageLayout() {
        releaseMenuController();
    }

    public final void saveNoteAsync(BookNoteBean note) {
        // The note is written on an IO thread; database errors are swallowed so they never reach
        // the caller.
        ThreadPools.io().execute(new Runnable() {
            @Override
            public void run() {
                NoteDao dao = NoteDatabase.get();
                try {
                    dao.update(note);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
    }

    public final void prefetchChapter(boolean checkViewport) {
        // Prefetch is skipped while a load is in progress, so requests do not pile up.
        if (chapterLoader != null && chapterLoader.isLoading()) return;

        ChapterInfo self = chapterLoader == null ? null : chapterLoader.getLastVisibleChapter(true);
        if (self == null) return;

        int currentId = self.chapterIndex;
        ChapterCatalog catalog = chapterCatalog;
        // At the last chapter in the catalog nothing more can be loaded, so only the layout is
        // reloaded.
        if (catalog != null && currentId >= catalog.getChapterCount() - 1) {
            scheduleDelayedRefresh(self);
            return;
        }

        if (checkViewport) {
            View view = textDraw;
            // More content is requested at most once per 4000 ms for this view id.
            if (view != null && chapterLoader != null && DensityUtil.checkInterval(view.getId(), 4000)) {
                chapterLoader.loadMore();
            }
        }
    }

    public final void restoreLastPosition() {
        updateMenuItem(4, false);
    }

    public void pauseBookPlayer() {
        if (bookPlayer == null) return;
        bookPlayer.pause();
        // When the player reports state 2 after pausing, it is left active; otherwise reading
        // stops, fullscreen is cleared and the chapter content is reloaded.
        if (bookPlayer.getState() == 2) {
            return;
        }
        bookPlayer.stopReading();
        bookPlayer.setActive(false);
        clearFullscreenFlag();
        reloadChapterContent();
    }

    public void sendRefreshMessage() {
        Message message = new Message();
        message.what = 100012;
        mHandler.sendMessage(message);
    }

    public final void reloadCurrentChapterInfo() {
        updateChapterMenu(currentChapter);
    }

    public void cancelLoading() {
        if (chapterLoader != null) {
            chapterLoader.cancel();
        }
    }

    public final void prefetchPreviousChapterDefault() {
        prefetchPreviousChapterInfo(false);
    }

    public void hideMenuButtonDown() {
        hideMenu(true);
    }

    public void onFontSizeChanged(float percent) {
        if (textDraw != null && textDraw.getPageHelper() != null) {
            TextPageHelper pageHelper = textDraw.getPageHelper();
            if (pageHelper.needsUpdate() || pageHelper.isStale()) {
                PageState page = new PageState(0);
                applyPageColors(page);
                pageHelper.apply(page);
                updateFavoriteState();
            }
        }
        // Jumps only for percentages from 0 to 100 inclusive; out-of-range values still schedule
        // the delayed refresh.
        if (percent <= 100.0F && percent >= 0.0F) {
            // Message 4 hides the waiting indicator before the jump.
            viewerHandler.sendEmptyMessage(4);
            if (chapterLoader != null) {
                chapterLoader.jumpToPercent(percent);
            }
        }
        scheduleRefresh();
    }

    public final void dismissDialogSafely(Dialog dialog) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Throwable ignored) {
            }
        }
    }

    public final void updateChapterMenu(ChapterInfo chapterInfo) {
        if (menuController != null) {
            // A null argument falls back to the current chapter; if that is also null the menu is
            // not updated.
            if (chapterInfo == null) {
                chapterInfo = getCurrentBookChapterInfo();
            }
            if (chapterInfo == null) {
                return;
            }
            menuController.setBookChapter(chapterInfo);
        }
    }

    public void stopChapterLoader() {
        if (chapterLoader != null) {
            chapterLoader.stop();
        }
    }

    public final void prefetchPreviousChapterInfo(boolean checkViewport) {
        if (viewModel == null || chapterCatalog == null) return;
        if (chapterLoader != null && chapterLoader.isLoading()) return;

        ChapterInfo prev = chapterLoader != null ? chapterLoader.getFirstVisibleChapter() : null;
        if (prev == null) return;

        int targetPrevIndex = prev.chapterIndex - 1;
        // Mirrors loadPreviousChapter's bounds check but without aborting the animation.
        if (viewModel.isChapterUnavailable(targetPrevIndex, chapterCatalog)) {
            if (prev.chapterIndex == 0) {
                ToastUtil.showRes(com.tormelin.R.string.first_chapter);
            }
            return;
        }

        if (checkViewport) {
            View view = textDraw;
            if (view != null && chapterLoader != null && DensityUtil.checkInterval(view.getId(), 4000)) {
                chapterLoader.loadMore();
            }
        }
    }

    public void reloadAndResetState() {
        clearReadState();
        restartReading();
        loadCurrentChapterPage(true, 1);
    }

    public void saveBrightness(int progress) {
        BrightnessRegulator regulator = brightnessRegulator;
        if (regulator != null) {
            regulator.saveProgressData(progress);
        }
    }

    public final void updateChapterNoRefresh(ChapterInfo chapterInfo) {
        bindChapterInfo(chapterInfo, false);
    }

    @Override
    public void pauseLoading() {
        if (chapterLoader != null) {
            chapterLoader.suspendLoading();
        }
    }

    @Override
    public void refreshOnUiThread() {
        if (ActivityUtil.isInvalid(this)) {
            return;
        }
        WeakReference<TextViewerActivity> reference = new WeakReference<>(this);
        // The posted runnable re-checks validity through a weak reference, since the activity may
        // be finished before it runs; -1 is passed as the refresh code.
        ThreadUtils.runOnUi(this, new Runnable() {
            @Override
            public void run() {
                TextViewerActivity activity = reference.get();
                if (ActivityUtil.isInvalid(activity)) {
                    return;
                }
                activity.refreshOnResume(-1);
            }
        });
    }

    /**
     * Drops every message while the reader is disabled, except what 15, which is still processed;
     * scaledDensity is read on every call regardless of which case runs.
     */
    public final void handleReaderMessage(Message message) {
        if (!isEnable && message.what != 15) {
            return;
        }
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        int what = message.what;
        switch (what) {
            case -12:
                cancelPageTurn();
                break;
            case -8: {
                TextDraw draw = textDraw;
                if (draw != null) {
                    draw.setJumping(false);
                }
                break;
            }
            case 9: {
                Object obj = message.obj;
                if (obj != null && obj instanceof String) {
                    ViewPictureActivity.show(this, (String) obj, getCurrentBookName());
                }
                break;
            }
            case 12:
                handleLayoutChange();
                break;
            case 113:
                onInternalMessage(message);
                break;
            case 3328:
                onInternalMessage(message);
                break;
            case 11111:
                toggleHeader(true);
                break;
            case 11121:
                toggleFooter(true);
                break;
            case -6: {
                BookPlayer player = bookPlayer;
                if (player != null) {
                    player.setPlaying(false);
                    reloadChapterContent();
                }
                break;
            }
            case -5:
                textDraw.exitSelectMode();
                break;
            case -2: {
                BrightnessRegulator regulator = brightnessRegulator;
                if (regulator != null && regulator.isBrightnessShow()) {
                    brightnessRegulator.hideBrightnessPanel();
                } else if (menuController.isPanelShowing()) {
                    hideMenu(true);
                }
                break;
            }
            case -1:
                textDraw.exitSelectMode();
                break;
            case 1:
                toggleMenuOrBrightness();
                break;
            case 2: {
                BrightnessRegulator regulator = brightnessRegulator;
                if (regulator != null && regulator.isBrightnessShow()) {
                    brightnessRegulator.hideBrightnessPanel();
                } else if (!menuController.isPanelShowing()) {
                    showMenu();
                } else {
                    hideMenu(true);
                }
                break;
            }
            case 5:
                refreshPageLayout();
                break;
            case 6:
                if (autoResumePending) {
                    resumeAutoPlay(true);
                }
                break;
            case 1111:
                toggleHeader(false);
                break;
            case 1112:
                toggleFooter(false);
                break;
            case 100003: {
                PopupWindow window = popupWindow;
                if (window != null && window.isShowing()) {
                    popupWindow.dismiss();
                    textDraw.setPopWndShowing(false);
                }
                break;
            }
            case 100004: {
                PopupWindow window = popupWindow;
                if (window != null && window.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            }
            case 100005: {
                PopupWindow window = popupWindow;
                if (window != null && window.isShowing()) {
                    popupWindow.dismiss();
                    textDraw.setPopWndShowing(false);
                }
                popupWindow = showSelectionMenu(com.tormelin.R.array.text_note_add,
                        BookNoteHelper.getCurrentNote(), BookNoteHelper.getCurrentFile());
                break;
            }
            case 100006: {
                PopupWindow window = popupWindow;
                if (window != null && window.isShowing()) {
                    popupWindow.dismiss();
                    textDraw.setPopWndShowing(false);
                }
                popupWindow = showSelectionMenu(com.tormelin.R.array.text_note_edit,
                        textDraw.getSelectedNote(), textDraw.getSelectedChapter());
                textDraw.setPopWndShowing(true);
                break;
            }
            case 100007: {
                String noteIds = (String) message.obj;
                // several notes at the touched position: let the user pick one from a list
                if (noteIds.split(",").length > 1) {
                    Intent intent = new Intent(this, BookNoteEditListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("booknoteids", noteIds);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 101);
                    break;
                }
                PopupWindow window = popupWindow;
                if (window != null && window.isShowing()) {
                    popupWindow.dismiss();
                    textDraw.setPopWndShowing(false);
                }
                break;
            }
            case 100008: {
                BrightnessRegulator regulator = brightnessRegulator;
                if (regulator != null) {
                    Object obj = message.obj;
                    if (obj != null && obj instanceof MotionEvent) {
                        MotionEvent event = (MotionEvent) obj;
                        // When the hiding was caused by a touch, the raw screen position is passed
                        // so the panel can react to where the user touched.
                        regulator.hideBrightnessPanel(new PointF(event.getRawX(), event.getRawY()));
                        break;
                    }
                    regulator.hideBrightnessPanel();
                }
                break;
            }
            case 100011: {
                settingContent.updateAutoBrightness(false);
                BrightnessRegulator regulator = brightnessRegulator;
                if (regulator != null) {
                    regulator.setAutoBrightnessOutside(false);
                }
                break;
            }
            case 100012:
                // Gift sending needs a real book ID; empty and "0" are both treated as no book.
                if (!TextUtils.isEmpty(getBookID()) && !"0".equals(getBookID())) {
                    GiftSendActivity.start(this, getBookID(), "", "2", 0);
                }
                break;
            default:
                break;
        }
    }

    public final void hideListenSetting() {
        getWindow().clearFlags(2048);
        textDraw.setListenSettingShow(false);
    }

    public void preloadChapterData() {
        ChapterInfo chapter = getCurrentBookChapterInfo();
        if (chapter == null) {
            return;
        }
        OnlineBookCatalog catalog = bookCatalog;
        if (catalog == null) {
            return;
        }
        ChapterLoader loader = chapterLoader;
        if (loader != null) {
            // Any chapter load in progress is cancelled before the preload starts, so the refresh
            // that follows it works on fresh catalog data.
            loader.cancel();
        }
        // Catalog pages hold 100 chapters each and are numbered from 1, so chapter index 0 maps to
        // page 1, index 99 to page 1 and index 250 to page 3.
        int pageIndex = chapter.chapterIndex / 100 + 1;
        WeakReference<TextViewerActivity> reference = new WeakReference<>(this);
        // Catalog page loading and authority sync run on the IO executor; the UI follow-up goes
        // through a weak reference so a finished activity is not kept alive or touched.
        NetExecutors.io().execute(new Runnable() {
            @Override
            public void run() {
                catalog.loadPage(pageIndex, null, true);
                ChapterAuthority.sync(chapter.bookId, chapter.chapterIndex);
                ThreadUtils.runOnUi((Activity) reference.get(), new Runnable() {
                    @Override
                    public void run() {
                        TextViewerActivity activity = reference.get();
                        if (ActivityUtil.isInvalid(activity)) {
                            return;
                        }
                        TextViewerActivity.onCatalogPreloaded(activity);
                        activity.refreshCurrentPage();
                    }
                });
            }
        });
    }

    public final void saveBookNote(BookNoteBean bean, ChapterInfo chapter, NoteSaveCallback callback) {
        if (chapter != null && callback != null && bean != null) {
            try {
                TextDraw draw = textDraw;
                int padding = ReadDimens.padding;
                // Layout size uses the same padding on both axes plus the page margin twice, so
                // notes are saved against the current page geometry; any exception here silently
                // skips the save.
                int layoutSize = (int) draw.calculateLayoutSize(padding, padding, draw.getPageMargin(),
                        textDraw.getPageMargin());
                WeakReference<TextViewerActivity> reference = activityRef;
                NetExecutors.io().execute(new NoteSaveTask(this, bean, chapter, layoutSize, callback, reference));
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    public final void bindChapterInfo(ChapterInfo chapter, boolean notifyChange) {
        if (chapter == null) {
            return;
        }
        if (TextUtils.isEmpty(getBookID())) {
            return;
        }
        if (bookCatalog == null) {
            return;
        }
        // A chapter that names a different book than the open catalog is ignored; a chapter with
        // an empty bookId is accepted as belonging to the current book.
        if (!StringUtils.isEmpty(chapter.bookId) && !chapter.bookId.equals(bookCatalog.getBookId())) {
            return;
        }
        ROBookChapter roChapter;
        try {
            // A failure looking up the chapter is reported with book name and index, then handled
            // like a missing chapter.
            roChapter = bookCatalog.getChapter(chapter.chapterIndex);
        } catch (Throwable e) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("bookName", chapter.bookName);
            map.put("chapterIndex", chapter.chapterIndex);
            ErrorReporter.report(e, map);
            roChapter = null;
        }
        if (roChapter == null) {
            // catalog not ready yet, try again later
            WeakReference<TextViewerActivity> reference = activityRef;
            // Retries every 1000 ms until the catalog returns the chapter; the retry passes
            // notifyChange as true so advertise changes found later still trigger a rebuild or
            // refresh.
            delayWork(new Runnable() {
                @Override
                public void run() {
                    TextViewerActivity activity = reference.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    activity.bindChapterInfo(chapter, true);
                }
            }, 1000L);
            return;
        }
        chapter.setChapter(roChapter);
        if (adLoader != null) {
            // The advertise state is captured before binding so the two kinds of change can be
            // told apart: a change in whether ads exist alters page layout and needs a full
            // rebuild, while a different advertise list only needs the chapter refreshed.
            boolean hadAdvertise = chapter.hasAdvertise();
            List<AdvertiseManager2.AdvertiseConfig> advertises = chapter.getAdvertises();
            bindAdvertise(bookCatalog, chapter);
            if (notifyChange) {
                if (hadAdvertise != chapter.hasAdvertise()) {
                    chapterLoader.reload();
                } else if (advertises != chapter.getAdvertises()) {
                    chapterLoader.refreshChapter(chapter);
                }
            }
        }
    }

    public final void reportChapterProgress(int percent) {
        // The chapter index is passed as the progress percent here.
        pushToShelf(percent, true, false);
    }

    public final void requestChapterDownload(int chapterIndex) {
        ChapterDownloader downloader = chapterDownloader;
        if (downloader != null) {
            downloader.download(chapterIndex);
        }
    }

    public final void exitListenMode() {
        menuController.setListenMode(false);
        // The global listen flag is cleared along with the menu so other readers of ReadSettings
        // see the same state.
        ReadSettings.getInstance().listenMode = false;
        TextDraw draw = textDraw;
        if (draw != null) {
            draw.exitListenMode();
        }
    }

    public void refreshPayHelper() {
        ChapterPayHelper helper = chapterPayHelper;
        if (helper != null) {
            helper.refresh();
        }
    }

    public void applyScrollSetting() {
        // Scroll setting 1 turns scrolling on, any other value turns it off; the toast is shown in
        // both cases and settings are reapplied after.
        if (DensityUtil.getScrollSetting() == 1) {
            ReadSettings.getInstance().scrollEnabled = true;
            showScrollToast(true);
        } else {
            ReadSettings.getInstance().scrollEnabled = false;
            showScrollToast(true);
        }
        applyReadSettings();
    }

    public final void notifyChapterChanged() {
        ChapterInfo chapter = currentChapter;
        if (chapter == null) {
            return;
        }
        TextViewerViewModel model = viewModel;
        if (model != null) {
            model.updateChapter(chapter, false);
        }
        updateChapterInfo(chapter);
        TextViewerViewModel model1 = viewModel;
        if (model1 != null) {
            model1.refreshChapter(chapter);
        }
        TextViewerViewModel model2 = viewModel;
        if (model2 != null) {
            model2.loadCatalog(bookCatalog, chapter);
        }
        scheduleDelayedRefresh(chapter);
        OnlineBookCatalog catalog = bookCatalog;
        if (catalog != null) {
            catalog.setCurrentChapter(chapter);
        }
        if (chapter.chapterIndex > 0) {
            TextViewerViewModel model3 = viewModel;
            if (model3 != null) {
                // needReload is a static one-shot flag, cleared before acting so the reload
                // happens at most once per set, and only for chapters after the first.
                boolean needReload = TextViewerViewModel.needReload;
                TextViewerViewModel.needReload = false;
                if (needReload) {
                    chapterLoader.reload();
                }
            }
        }
    }

    @Override
    public void onChapterListChanged() {
        reloadRequested = true;
        reloadCatalog();
    }

    @Override
    public void onReaderPause() {
        TextDraw draw = textDraw;
        if (draw != null) {
            draw.pauseDrawing(true);
        }
        TextPanelHolder watcher = chapterLoadListener;
        if (watcher != null) {
            watcher.onPause();
        }
        ChapterTracker tracker = chapterTracker;
        if (tracker != null) {
            tracker.pause();
        }
    }

    public final void pushToShelf(int percent, boolean showing, boolean forceReport) {
        if (bookRecord == null) {
            return;
        }
        if (StringUtils.isEmpty(getBookID())) {
            return;
        }
        if (bookRecord.onShelf) {
            return;
        }
        // A non-positive configured percent disables shelf pushing entirely; while showing, the
        // push waits until progress reaches the configured percent, for example 30 blocks at 29
        // and fires at 30.
        int recommendPercent = ShelfPushConfig.getPercent();
        if (recommendPercent <= 0) {
            return;
        }
        if (showing && percent < recommendPercent) {
            return;
        }
        NdActionHandler.UrlBuilder pushToShelfNdAction = PushToShelfNdAction.createActionWithToast(getBookID(), -1, true);
        pushToShelfNdAction.putParam(PushToShelfNdAction.ELEMENT_ID, SensorsConstants.READER.shelfElementId);
        executeNdAction(pushToShelfNdAction.build());
        ReadMenuController controller = menuController;
        if (controller != null) {
            controller.hideAll();
        }
    }

    public void toggleMenuOrBrightness() {
        if (!textDraw.isInSelectMode()) {
            // Taps closer than 1000 ms apart are ignored for this key, but only when a book ID is
            // present; with no book ID every tap goes through.
            if (!DensityUtil.checkClickInterval(1048593, 1000) && !StringUtils.isEmpty(getBookID())) {
                return;
            }
            stopAutoPlay();
        } else {
            textDraw.exitSelectMode();
        }
    }

    public void cancelPageTurn() {
        menuController.hideAll();
        menuController.settingPanel.hideWithAnimation();
        TextDraw draw = textDraw;
        if (draw != null) {
            draw.setAction(true);
            textDraw.setSettingPanelShow(false);
        }
        showWizardIfNeeded();
    }

    public void switchChapter(ChapterInfo lastChapter, ChapterInfo thisChapter) {
        if (thisChapter == null) {
            return;
        }
        // Temporary chapters only update the pay helper and current chapter; none of the reward,
        // tracking, ad or record handling below runs for them.
        if (thisChapter.isTemporary()) {
            ChapterPayHelper helper = chapterPayHelper;
            if (helper != null) {
                helper.bindChapter(thisChapter);
            }
            currentChapter = thisChapter;
            return;
        }
        boolean isFirstPage = thisChapter.isFirstPage();
        CoolingRewards rewardsCenter = mCoolingRewards;
        if (rewardsCenter != null) {
            rewardsCenter.onChapterChanged(thisChapter);
        }
        LimitFreeCardController shelfInfo = bookShelfInfo;
        if (shelfInfo != null) {
            shelfInfo.update(thisChapter);
        }
        notifyChapterChanged(lastChapter);
        boolean isAdOn = thisChapter.isAdOn();
        int readMode = ReadSettings.getInstance().readMode;
        // In read mode 1, the first page of a chapter with type-0 ads and no auto-buy is reloaded
        // in forced mode instead of shown directly; offset 0 when moving forward or staying, -100
        // when moving back, so a backward move lands near the end.
        if (readMode == 1 && isFirstPage && isAdOn && thisChapter.getAdType() == 0 && !DensityUtil.isAutoBuy()) {
            ChapterLoader.LoadParams params = new ChapterLoader.LoadParams();
            params.forced = true;
            params.offset = lastChapter != null && lastChapter.chapterIndex <= thisChapter.chapterIndex ? 0L : -100L;
            loadChapterWithParams(thisChapter.chapterIndex, 2, params);
            return;
        }
        ThirdPayGuideHolder tipController = payHelper;
        // Pay polling stops once the reader moves past the first page of a chapter.
        if (tipController != null && tipController.isPolling() && !isFirstPage) {
            payHelper.release();
        }
        updateChapter(thisChapter);
        currentChapter = thisChapter;
        EpubActBuyActivity.getInstance().onChapterOpen(this, thisChapter);
        scheduleProgressUpdate();
        chapterChanged = true;
        recordChapterRead(thisChapter);
        ChapterPayHelper helper = chapterPayHelper;
        if (helper != null) {
            helper.bindChapter(thisChapter);
        }
        chapterTracker.onChapterChanged(thisChapter);
        loadedChapterIndexes.add(thisChapter.chapterIndex);
        if (isFirstPage) {
            if (isAutoPlaying() && ReadSettings.getInstance().readMode == 1) {
                pauseRolling();
            }
            // Only the first value is kept; later chapter openings do not overwrite it.
            if (initialPageIndex == 0) {
                initialPageIndex = getPageMode();
            }
            setPageIndex(0);
            isAutoScroll = false;
            isInitialized = false;
            // Once set, the pending auto-flip flag stays set until cleared elsewhere.
            if (!autoFlipPending) {
                autoFlipPending = isRollingStatus();
            }
            setRollingEnabled(false);
        }
        TextPanelHolder watcher = chapterLoadListener;
        if (watcher != null) {
            watcher.onChapterChanged(thisChapter);
        }
        reportChapterProgress(thisChapter.chapterIndex);
        if (isPlayingStatus()) {
            reloadChapterContent();
        }
        if (isFirstPage) {
            if (!isAdOn) {
                DensityUtil.markChapterWithoutAd(true);
            }
            int recordBookId = thisChapter.getRecordBookId();
            int recordChapterIndex = thisChapter.getRecordChapterIndex();
            long recordTime = thisChapter.getRecordTime();
            // -1 in any of the three record fields means no reading record, which skips the
            // stale-record check.
            if (recordBookId != -1 && recordChapterIndex != -1 && recordTime != -1L) {
                ReportRecord record = LoginHolder.lastRecord;
                boolean recordChanged = record != null
                        && (record.getBookId() != recordBookId || record.getChapterIndex() != recordChapterIndex);
                // reading record older than one minute that belongs to another position
                if (System.currentTimeMillis() - recordTime > 60000L && recordChanged) {
                    // Each chapter index prompts this refresh at most once for the life of the
                    // activity, so a record that stays stale cannot cause a reload loop.
                    Boolean prompted = chapterPromptedFlags.get(thisChapter.chapterIndex);
                    if (prompted == null || !prompted) {
                        chapterPromptedFlags.put(thisChapter.chapterIndex, Boolean.TRUE);
                        UserInfoManager.reload();
                        refreshCurrentPage();
                        reloadCurrentChapter();
                        return;
                    }
                }
            }
            // The early returns here and below skip all remaining chapter-shown work, including ad
            // loading and exposure reporting, until the refreshed page arrives.
            if (ReadPageHelper.isExpired(recordTime)) {
                refreshCurrentPage();
                return;
            }
        }
        if (isFirstPage) {
            long updateTime = thisChapter.updateTime;
            // chapter content older than the last language switch must be reloaded
            if (updateTime > -1L && updateTime < AppPrefs.get().getLong("LAST_LANGUAGE_CHANGE_TIME", -1L)) {
                refreshCurrentPage();
                return;
            }
        }
        // The pay page is shown only past the first page of a locked chapter whose license needs
        // purchase, and not in custom page mode.
        if (thisChapter.isLocked() && !isCustomPageMode() && !isFirstPage
                && OnlineBookCatalog.needsPurchase(thisChapter.license)) {
            loadCurrentChapterPage(DensityUtil.isAutoBuy(), 256);
            return;
        }
        scheduleActivityWork(thisChapter);
        checkBuyChapter(thisChapter);
        loadPageInsertAd(thisChapter);
        viewModel.onChapterShown(thisChapter);
        // Widget state reflects whether auto play or the book player is active at the moment the
        // chapter is shown.
        ReadViewerInfo readInfo = new ReadViewerInfo(0);
        readInfo.autoPlaying = isAutoPlaying();
        readInfo.bookPlaying = isPlayingStatus();
        ChangduAppWidgetManager.INSTANCE.onReadNewChapter(this, thisChapter, readInfo);
        BuyNowHolder holder = buyNowHolder;
        if (holder != null) {
            holder.bind(thisChapter);
        }
        reportPageExposure();
        showBatteryHint(thisChapter);
        checkEndInteract(thisChapter);
    }

    public void logLoadedChapters(String intentStr) {
        if (TextUtils.isEmpty(DensityUtil.getParam(intentStr, SourceConstants.KEY_SOURCE))) {
            getIntent().getStringExtra("epub_dstat");
        }
        StringBuffer stringbuffer = new StringBuffer();
        // Negative chapter indexes are left out; with no non-negative index the method returns
        // early.
        for (Integer index : loadedChapterIndexes) {
            int value = index;
            if (value >= 0) {
                stringbuffer.append(value);
                stringbuffer.append(",");
            }
        }
        if (TextUtils.isEmpty(stringbuffer.toString())) {
            return;
        }
        getBookID();
        String pushPrefix = SourceConstants.PUSH_PREFIX;
        String linkPrefix = SourceConstants.LINK_PREFIX;
    }

    public final void scheduleActivityWork(ChapterInfo chapterInfo) {
        if (chapterInfo == null) {
            return;
        }
        // Removing before posting debounces rapid chapter switches so the work runs once, 800 ms
        // after the last switch.
        removeWork(activityWork);
        delayWork(activityWork, 800L);
    }

    public final void registerBookEventListener() {
        BookEventCenter eventCenter = BookEventCenter.INSTANCE;
        if (!eventCenter.isEnabled()) {
            return;
        }
        WeakReference<TextViewerActivity> reference = new WeakReference<>(this);
        // The listener keeps only a weak reference to the activity, so the event center's hold on
        // it does not keep a finished activity alive.
        eventCenter.addListener(bookEventListener = new BookEventListener() {
            @Override
            public void onEvent() {
                TextViewerActivity activity = reference.get();
                if (ActivityUtil.isInvalid(activity)) {
                    return;
                }
                // Events arriving while the activity is below RESUMED are dropped, not queued; the
                // chapter is re-bound without notifying change, so no page rebuild is triggered.
                if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    ChapterInfo chapterInfo = activity.getCurrentBookChapterInfo();
                    if (chapterInfo != null) {
                        activity.bindChapterInfo(chapterInfo, false);
                    }
                }
            }
        });
    }

    public void releaseVoiceResources() {
        if (chapterPayHelper != null) {
            chapterPayHelper.release(true);
        }

        if (null != realVoiceReceiver) {
            realVoiceReceiver.unregister();
        }

        if (null != voiceController) {
            voiceController.stop();
        }

    }

    /**
     * 关闭弹出窗口
     *
     * @return 是否关闭了弹出框
     */
    public final boolean closePopupWindow() {
        // The text draw flags are reset only when a popup was actually showing; the return value
        // tells callers whether a back press was consumed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            textDraw.setNoting(false);
            textDraw.setPopWndShowing(false);
            textDraw.postInvalidate();
            return true;
        } else {

            return false;
        }
    }

    public void onPageShown(TextPage page) {
        if (null == page) {
            return;
        }

        // Fling exit is enabled only on text pages of the first chapter, where the index is 0 or
        // below, and disabled everywhere else.
        if (!page.hasAdvertise() && page.chapter.chapterIndex <= 0) {
            enableFlingExit();
        } else {
            disableFlingExit();
        }

        setPercentWorkEnabled(true);
        if (null != rewardsPanel) {
            rewardsPanel.updateMarginByPage(page);
        }

        if (adSwitcher != null) {
            adSwitcher.onPageChanged(page);
            // the chapter list may have come with the page's chapter, after it was first shown without it
            showChaptersResponseOnce();
        }
        if (advertiseManager != null) {
            advertiseManager.updateVisibility(page);
        }

        // chapterLoadListener is used without a null check, so initDisplayView must run before any
        // page is shown.
        chapterLoadListener.bindPage(page);
        loadPanelPageInsertAd(page);

        if (isActivityResumed()) {
            refreshWhenReady(page, 0);
        }

        ReadSettings readSettings = ReadSettings.getInstance();
        // 仅默认样式且非剧情模式时显示
        boolean isNovel = 0 == readSettings.pageStyle && !(page.chapter != null && page.chapter.isStoryMode());

        chapterLoadListener.setReadersVisible(isNovel);
    }

    public void reloadChapterContent() {
        int playState = getBookPlayerState();
        showListenNotification(this, bookInfo, getCurrentBookChapterInfo(), playState);
    }

    public final void applyNightMode() {
        final ReadSettings readSettings = ReadSettings.getInstance();
        boolean b = readSettings.isDayMode();

        if (null != menuController) {
            menuController.setNightMode(!b);
        }
        try {
            StatusBarStyle.apply(getWindow());
            if (pageView != null) {
                pageView.setBackgroundResource(ResourceUtils.getResId("drawable", "real_voice", 0, b));
            }
            contentView.setBackgroundResource(b ? R.color.uniform_block : R.color.night_main_color);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

    }

    @Override
    public void onAdAction(final View targetView, final AdmobAdDto20018 ad20018) {
        if (null == targetView || null == ad20018) {
            return;
        }

        final ChapterInfo baseChapterInfo = getCurrentBookChapterInfo();
        if (null == baseChapterInfo) {
            return;
        }

        // Browse-task ads show a confirmation dialog and report sensor data instead of running the
        // action link.
        if (ad20018.isBrowseTask()) {
            // The dialog holds the activity weakly, so confirming after the activity is gone does
            // nothing.
            final WeakReference<TextViewerActivity> tempRef = new WeakReference<>(this);

            final BrowseTaskConverter converter = BrowseTaskConverter.INSTANCE.convert(ad20018);

            BrowseTaskInfo info = BrowseTaskInfo.FACTORY.create(ad20018);

            BrowseThirdPageTipDialog.INSTANCE.show(this, info,
                    new HalfBrowserTaskAdapter(this) {
                        @Override
                        public void onConfirm(@Nullable FragmentActivity fragmentActivity) {
                            TextViewerActivity activity = tempRef.get();
                            if (ActivityUtil.isInvalid(activity)) {
                                return;
                            }

                            ChapterAdDispatcher.INSTANCE.showBrowseTask(fragmentActivity, converter, true, activity.getCurrentBookChapterInfo(), null);
                        }
                    });

            reportAdSensorsData(ad20018);
            return;
        }

        final WeakReference<View> viewRef = new WeakReference<View>(targetView);
        final ChapterInfo chapterInfo = baseChapterInfo;

        final Activity activity = ViewActivityResolver.fromView(targetView);
        ActionHelper.instance.handle(activity, ad20018.ndactionLink, new AdvertiseActionHandler() {

            @Override
            public void onAdError(AdvertiseError error) {
                super.onAdError(error);

                Activity activity = ViewActivityResolver.fromView(viewRef.get());
                if (ActivityUtil.isInvalid(activity)) {
                    return;
                }

                RechargeUnlockDataHelper.INSTANCE.showUnlockDialog(activity, chapterInfo, 1);
            }

            @Override
            public void handleMessage(Message msg) {
                // Only message 9088 is handled; it opens recharge and then, if the chapter is
                // still not ready, shows the ad again.
                if (msg.what != 9088) {
                    return;
                }

                ReadPayActions.markAdWatched(true, 1, null);

                if (TextViewerActivity.isChapterReady(chapterInfo)) {
                    return;
                }

                View view = viewRef.get();
                if (null == view) {
                    return;
                }

                // The ad data is copied before the watch count is increased, so the original
                // object passed to onAdAction is not changed.
                AdmobAdDto20018 copyData = new AdmobAdDto20018(ad20018);
                copyData.currentWatchNum++;

                ChapterAdDispatcher.INSTANCE.showAd(ViewActivityResolver.fromView(view), copyData, true, chapterInfo);
            }

            @Override
            public void onAdReward(AdvertiseData ad) {
                super.onAdReward(ad);
            }
        });
    }

    public final void openSwitchAccount() {
        final Intent intent = new Intent(this, SwitchAccountActivity.class);
        startActivity(intent);
    }

    public void reportReadError() {
        final ChapterInfo chapterInfo = null == chapterLoader ? null : chapterLoader.getCurrentChapter();

        if (null == chapterInfo) {
            return;
        }

        ReadErrorReportActivity.start(this, chapterInfo.bookId, chapterInfo.chapterId, chapterInfo.chapterIndex, chapterInfo.chapterName);
    }

    public void registerButtonReceiver() {
        buttonReceiver = new ButtonBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BUTTON);
        filter.addAction(MediaButtonReceive.keyUpAction);
        ReceiverUtils.registerReceiver(this, buttonReceiver, filter, true);
    }

    /**
     * 语音朗读
     */
    public void togglePlayback() {
        // Player state 2 pauses into listen mode and state 3 fully stops and resets. Any other
        // state, or a null player, does nothing.
        if (getBookPlayerState() == 2) {
            if (bookPlayer != null) {
                enterListenMode(true);
                bookPlayer.pause();
                reloadChapterContent();
            }
        } else if (getBookPlayerState() == 3) {
            if (bookPlayer != null) {
                bookPlayer.stop();
                bookPlayer.reset();
                bookPlayer.setPlaying(false);
                clearFullscreenFlag();
                reloadChapterContent();
            }
        }
    }

    public void setSystemLight(boolean auto) {
        if (null != brightnessRegulator) {
            brightnessRegulator.userSystemLight(auto);
        }
    }

    public final void checkMusicPlaying(final boolean isSettingsChanged) {
        final int playState = getBookPlayerState();
        final WeakReference<TextViewerActivity> ref = activityRef;
        final int autoPlay = getIntent().getIntExtra("key_auto_playbook", 0);
        NetExecutors.io().execute(new Runnable() {
            @Override
            public void run() {
                final AudioManager audioManager = (AudioManager) ApplicationInit.app.getSystemService(Context.AUDIO_SERVICE);
                boolean isMusic = audioManager.isMusicActive();
                // A second check after 200 ms is made only when music seems active and the book is
                // neither in state 2 nor 3 and auto play was not requested. This avoids a false
                // positive from a short system sound.
                if (isMusic && playState != 2 && playState != 3 && autoPlay == 0) {
                    // 延时后再检查一次，防止出现误判
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored so the executor thread still sees the
                        // interruption.
                        Thread.currentThread().interrupt();
                    }

                    isMusic = audioManager.isMusicActive();
                }

                final boolean finalIsMusic = isMusic;
                // The UI callback holds only a weak reference and rechecks that the activity is
                // valid, because the IO task can finish after the activity is gone.
                ThreadUtils.runOnUi((Activity) ref.get(), new Runnable() {
                    @Override
                    public void run() {
                        final TextViewerActivity activity = ref.get();
                        if (ActivityUtil.isInvalid(activity)) {
                            return;
                        }
                        try {
                            TextViewerActivity.updateBottomBar(activity, finalIsMusic, isSettingsChanged);
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                            ErrorReporter.report(e);
                        }
                    }
                });
            }
        });
    }

    public void handleBack() {
        if (ZoneNavigator.isPending()) {
            openNovelZone();
            return;
        }

        final String id = getBookID();
        ChapterInfo chapterInfo = currentChapter;
        int chapterIndex = null == chapterInfo ? 0 : chapterInfo.chapterIndex;
        // Without a book id, the exit dialog is shown, which then finishes at once; otherwise the
        // buy check runs with chapter index 0 when no chapter is set.
        if (StringUtils.isEmpty(id)) {
            showExitDialog();
        } else {
            checkBuyDialog(this, bookInfo, chapterIndex);
        }
    }

    public final void initDisplayView(TextPanel.Config config) {
        AsyncViewStub rootViewStub = findViewById(R.id.display_ud);
        chapterLoadListener = new TextPanelHolder(rootViewStub, 0);
        chapterLoadListener.init(config);
    }

    public final void refreshOnResume(int state) {
        if (chapterLoadListener != null) {
            chapterLoadListener.release();
        }
        if (adSwitcher != null) {
            adSwitcher.refreshViews();
        }

        refreshAdvertise();
        if (null != textDraw) {
            textDraw.refreshPage();
        }

        if (ReadSettings.getInstance().isVoiceReading()) {
            VoiceManager.getInstance().applyTheme();
        }

        // chapterLoader is refreshed without a null check, unlike the other helpers here, so it
        // must be set before this is called.
        chapterLoader.refresh();
    }

    @MainThread
    public final void createShortcut(final Bitmap bmpShortcut, String appName, String bookId) {
        final WeakReference<Activity> activityRef = new WeakReference<Activity>(this);
        BookshelfUtils.createShortcut(this, appName, bookId, bmpShortcut, new BookshelfUtils.ShortcutCallback() {

            @Override
            public void onResult(boolean result) {
                // The shortcut bitmap is recycled on every result, before the activity check, so
                // the caller must not reuse it afterward.
                BitmapRecycler.recycle(bmpShortcut);
                if (ActivityUtil.isInvalid(activityRef.get())) {
                    return;
                }

                if (result) {
                    ToastUtil.show(R.string.create_short_cut);
                }
            }
        });
        hideMenu(true);
    }

    public final void refreshRewardsEntry(int state) {
        // A positive state enables the read action; zero or negative disables auto read mode.
        if (state > 0) {
            enableReadNdAction();
        } else {
            disableAutoReadMode();
        }
    }

    public final void showPageOrDialog(boolean hasPagination, final boolean shouldResume) {
        // With pagination pending, dialog 457 is shown and touch blocking is cleared instead of
        // resuming the player.
        if (hasPagination) {
            showDialog(DIALOG_LISTEN_TIMER);
            isInitialized = false;
            return;
        }
        try {
            final int initialDirection = 0;
            resumePlayerWhenReady(shouldResume, initialDirection);
        } catch (Throwable t) {
            ErrorLogger.log(t);
            ErrorReporter.report(t);
            if (null != speechListener) {
                speechListener.stop();
            }
        }
    }

    @MainThread
    public final void setCurrentChapter2(ChapterInfo info) {
        this.currentChapter = info;
        try {
            loadChapter();
        } catch (Exception e) {
            ErrorLogger.log(e);
            ErrorReporter.report(e);
        }
    }

    public void onReadLineChanged(final ReadLine line) {
        // The line update is posted to another thread, and the loader is read when the task runs,
        // not when it is posted.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                ChapterLoader loader = TextViewerActivity.this.chapterLoader;
                if (null != loader) {
                    loader.updateLine(line);
                }
            }
        });
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final void refreshAdvertise() {
        updateAdvertise(getReadPageActivityInfo());
    }

    @Override
    public boolean canHandleFlingInput(InputEvent event) {
        // Fling input is accepted whenever fling is not blocked, whatever the event is.
        return !isFlingBlocked();
    }

    @Override
    public void onPayResult2(PayManager.PayInfo dataResultInfo) {
        if (null == chapterLoader) {
            return;
        }

        final ChapterInfo chapterInfo = getCurrentBookChapterInfo();
        if (null == chapterInfo) {
            return;
        }

        // After any payment result, chapter-end ads are turned off for the whole class through a
        // static flag, not just for this activity.
        ChapterEndAdController.adsDisabled = true;
        boolean isGratisPeriod = chapterInfo.isGratis();
        chapterLoader.clearCache();

        if (null != adSwitcher) {
            adSwitcher.bindChapter(chapterInfo);
        }

        // A chapter in its free period is fully refreshed. Otherwise only the ad paragraphs are
        // stripped from the cached pages before reloading.
        if (isGratisPeriod) {
            if (null != chapterLoader) {
                chapterLoader.refresh();
            }
        } else {
            if (null != chapterLoader) {
                chapterLoader.removeParagraphs(AdvertiseParagraph.class);
            }
        }
        //显示章节
        loadChapterInternal(0, false);

        if (null != viewModel) {
            viewModel.refreshChapter(chapterInfo, true);
        }
    }

    public boolean hasNextChapter() {
        boolean result = false;
        ChapterCatalog bookInfo = chapterCatalog;
        if (null == bookInfo) {
            return result;
        }
        ChapterLoader chapterLoader = this.chapterLoader;
        if (null == chapterLoader) {
            return result;
        }

        ChapterInfo chapterInfo = chapterLoader.getChapter(true);
        if (null == chapterInfo || chapterInfo.isLocal()) {
            return result;
        }

        // Indices are zero-based, so a next chapter exists only below count minus 1. For example,
        // with 10 chapters, index 8 returns true and index 9 returns false. Local chapters never
        // count as having a next chapter.
        if (chapterInfo.chapterIndex < chapterCatalog.getChapterCount() - 1) {
            result = true;
        }
        return result;
    }

    /**
     * 显示退出阅读页面
     */
    public final void showExitDialog() {
        final String id = getBookID();
        if (StringUtils.isEmpty(id)) {
            finishReading();
            return;
        }

        // While the shelf helper is busy the request is dropped, neither finishing nor showing
        // anything.
        if (null != bookShelfHelper && bookShelfHelper.isBusy()) {
            return;
        }

        final ChapterInfo baseChapterInfo = getCurrentBookChapterInfo();
        if (null == baseChapterInfo) {
            finishReading();
            return;
        }

        boolean isLocal = baseChapterInfo.isLocal();
        // Once the exit dialog has been shown, a second back press exits directly instead of
        // showing it again.
        if (exitDialogShown) {
            finishReading();
            return;
        }

        if (isLocal) {
            if (isStyledPage(baseChapterInfo)) {
                finishReading();
                return;
            }
        }

        final BookShelfHelper shelfHelper = bookShelfHelper;
        final BuyNowHolder buyHolder = buyNowHolder;

        if (null != shelfHelper && null != buyHolder) {
            final WeakReference<TextViewerActivity> activityRef = this.activityRef;
            // Every callback holds the activity weakly and returns early if it is no longer valid,
            // because the popup can outlive the activity.
            ExitReadingPopupWindow.Callback callback = new ExitReadingPopupWindow.Callback() {
                @Override
                public void onConfirmExit() {
                    TextViewerActivity activity = activityRef.get();
                    if (ActivityUtil.isInvalid(activity))
                        return;

                    showMenu(activity);

                    if (null != shelfHelper) {
                        shelfHelper.dismiss(activity);
                    }

                    buyHolder.finish();
                    activity.finishReading();
                }

                @Override
                public void onBookInfo(ProtocolData.Response_400262_BookInfo book) {
                    TextViewerActivity activity = activityRef.get();
                    if (ActivityUtil.isInvalid(activity))
                        return;

                    if (null != shelfHelper) {
                        shelfHelper.dismiss(activity);
                    }
                }

                @Override
                public void onSkip() {
                    TextViewerActivity activity = activityRef.get();
                    if (ActivityUtil.isInvalid(activity))
                        return;

                    if (null != shelfHelper) {
                        shelfHelper.dismiss(activity);
                    }

                    setPaused(activity, true);

                    // After a skip, page turning stays disabled until something sets this flag
                    // again.
                    activity.isPageTurnEnabled = false;
                }

                @Override
                public void onCancel() {
                    TextViewerActivity activity = activityRef.get();
                    if (ActivityUtil.isInvalid(activity))
                        return;

                    hideMenu(activity);
                }
            };

            shelfHelper.returnPush = returnPush;
            // If the shelf helper declines to show the popup, or either helper is missing, the
            // code falls through to finishing the reading.
            if (shelfHelper.tryShow(this, baseChapterInfo, disableExitRecommend, buyHolder, mCoolingRewards, callback)) {
                return;
            }
        }

        // 默认直接返回
        finishReading();
    }

    /**
     * 加载章节
     */
    public boolean loadChapter() throws Exception {
        reloadCurrentChapterInfo();

        final String curChapLocalPath = currentChapter.filePath;
        try {
            // If syncing the menu fails, the activity is finished and false is returned before any
            // progress or layout work runs.
            syncMenuShow();
        } catch (Exception e) {
            e.getMessage();
            finish();
            return false;
        }

        // 进度信息操作
        final ReadProgress progressInfo = readProgress;
        long progressFinal = 0L;
        final long offset = (null == progressInfo) ? 0L : progressInfo.offset;
        if (null != progressInfo) {
            int flag = progressInfo.flag;
        }

        int progressByte = (null == progressInfo) ? 0 : progressInfo.position;

        // Jump state picks the start position: -4 uses jumpOffset, -1 uses -100 unless this is a
        // history load, -2 keeps 0, and any other value resumes from the saved offset. Only the
        // saved-offset branch keeps the saved byte position; the other three zero it.
        if (jumpState == -4) {
            progressFinal = jumpOffset;
            progressByte = 0;
        } else if (jumpState == -1) {
            if (!historyLoad) {
                progressFinal = -100L;
            }
            progressByte = 0;
        } else if (jumpState != -2) {
            progressFinal = offset;
        } else {
            progressByte = 0;
        }
        // Jump state is reset to 0 once used, so a later reload resumes from the saved offset
        // unless a new jump is requested first.
        chapterLoaded = true;
        jumpState = 0;

        textDraw.prepareLayout();
        // A nonzero byte position wins over the offset, so a saved position of 120 with offset
        // 3000 loads at 120, while a position of 0 falls back to the offset chosen above.
        loadChapterWithParams(currentChapter, true, progressByte != 0 ? progressByte : progressFinal);

        // textDraw is used unguarded just above, so the null check below never protects this
        // method; textDraw must exist before loading.
        textDraw.setToolControlHandler(mHandler);

        if (null != textDraw) {
            textDraw.setWaiting(false);
        }

        // dialogHolder is dereferenced without a null check, so it must be set before any chapter
        // load reaches this point.
        dialogHolder.notifyLoaded();
        return true;
    }

    public void pausePlayback() {
        if (bookPlayer != null) {
            enterListenMode(true);
            bookPlayer.pause();
            reloadChapterContent();
        }
    }

    public final void setReadStateActive(boolean active) {
        if (null != readStateTracker) {
            readStateTracker.setActive(active);
        }
    }

    public final void updateAdvertise(ProtocolData.ReadPageActivityInfo protocolData) {
        if (null != advertiseManager) {
            advertiseManager.showActivityAd(protocolData);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events go to the pay helper first, then the book player, then the key interceptor,
        // and reach the default handling only if none of them consumes the event. Reordering
        // changes which component wins a shared key.
        return ((null != payHelper) && payHelper.dispatchKeyEvent(event))
                || ((null != bookPlayer) && bookPlayer.handleKeyEvent()) ||
                ((null != keyInterceptor) && keyInterceptor.onBackPressed()) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The pay helper always sees the touch, but its result is ignored, so it cannot stop other
        // handling.
        if (null != payHelper) {
            payHelper.dispatchTouchEvent(event);
        }

        // While isInitialized is true every touch is swallowed here, before the book detail helper
        // or player see it. showPageOrDialog clears this flag when it opens the pagination dialog.
        if (isInitialized || ((bookDetailHelper != null) && bookDetailHelper.dispatchTouchEvent(event))
                || ((null != bookPlayer) && bookPlayer.handleTouch(event))) {
            return true;
        }
        // The default dispatch runs before the waiting check, so views still get the event, yet
        // the method reports true while the page is waiting.
        super.dispatchTouchEvent(event);
        if (isWaiting()) {
            return true;
        }
        // Finger-up clears the dragging flag only when no page animation, popup or touch lock is
        // active.
        if (textDraw != null && !textDraw.isAnimating() && !textDraw.isPopupShowing() && !textDraw.isTouchLocked()) {
            if (null != watchAdToast) {
                watchAdToast.hide();
            }

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    settingContent.isDragging = false;
                    break;
            }
        }
        return false;
    }

    /**
     * 轨迹球处理
     */
    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        if (textDraw != null && !textDraw.isAnimating()) {
            return textDraw.onTrackballEvent(event);
        }
        return false;
    }

    @Override
    public boolean isFlingAllowed() {
        return true;
    }

    public void setBrightnessProgress(int progress) {
        if (null != brightnessRegulator) {
            // Setting a manual brightness level first turns off the system light mode, so the
            // progress value takes effect.
            brightnessRegulator.userSystemLight(false);
            brightnessRegulator.setProgressData(progress);
        }
    }

    public final void refreshWhenReady(TextPage page, int retryCount) {
        if (page == null) {
            return;
        }
        TextDraw draw = textDraw;
        if (draw == null) {
            return;
        }
        // 排版未就绪时每300ms重试，最多5次
        if (!draw.isLayoutReady() && retryCount < 5) {
            WeakReference<TextViewerActivity> reference = activityRef;
            delayWork(new Runnable() {
                @Override
                public void run() {
                    // The task holds only a weak reference, so a destroyed activity is not kept
                    // alive by the pending delay.
                    TextViewerActivity activity = reference.get();
                    if (activity == null) {
                        return;
                    }
                    TextPage currentPage = activity.getCurrentPageBitmap();
                    // The retry goes on only if the same page is still shown. If the reader has
                    // turned the page meanwhile, the chain stops without a refresh.
                    if (currentPage != null && currentPage.index == page.index) {
                        activity.refreshWhenReady(page, retryCount + 1);
                    }
                }
            }, 300L);
        } else {
            textDraw.refresh(true);
        }
    }

    public void invalidatePercent() {
        textDraw.setPercentInvalidate();
        textDraw.invalidate();
    }

    public void onBatteryBannerClick(ChapterInfo chapterInfo) {
        BatteryCompartmentDto t = null;

        BatteryActiveHelper.BatteryActiveData
                d = (chapterInfo == null ? null : chapterInfo.getBatteryData());
        if (d != null) {
            t = d.compartment;
        }

        if (t != null && !TextUtils.isEmpty(t.ndAction)) {
            executeNdAction(t.ndAction);
            View readerView = getReaderView();
            ViewTracker.trackView(readerView, null, t.sensorsData, false, null);
        }
    }

    public final void applyPageColors(NoteMark mark) {
        TextDraw draw = textDraw;
        if (draw == null) {
            return;
        }
        // Mode 1 marks the range of the flip page. Mode 0 and any other mode use the normal page
        // range. The chapter index always comes from textDraw.
        switch (settingContent.turnMode) {
            case 0:
                mark.setStartOffset(draw.getStartOffset());
                mark.setEndOffset(textDraw.getEndOffset());
                break;
            case 1:
                mark.setStartOffset(draw.getFlipStartOffset());
                mark.setEndOffset(textDraw.getFlipEndOffset());
                break;
            default:
                mark.setStartOffset(draw.getStartOffset());
                mark.setEndOffset(textDraw.getEndOffset());
                break;
        }
        mark.setChapterIndex(textDraw.getChapterIndex());
    }

    public final void closeAdvertise() {
        if (advertiseManager != null) {
            advertiseManager.hideAds();
        }
    }

    @Override
    public void enterAnimation() {
        overridePendingTransition(com.tormelin.R.anim.in_from_right, com.tormelin.R.anim.hold);
    }

    @Override
    public void exitAnimation() {
        overridePendingTransition(com.tormelin.R.anim.hold, com.tormelin.R.anim.out_to_right);
    }

    public final void checkBatteryActive(final ChapterInfo chapterInfo) {
        if (chapterInfo == null) {
            return;
        }
        BatteryActiveHelper.BatteryActiveData data = chapterInfo.getBatteryData();
        // Skips chapters whose battery data was already handled, so paging back and forth inside
        // one chapter does not refetch.
        if (data != null && data.handled) { //已经做过数据处理，在一个章节多页之间来回翻页时避免重复操作
            return;
        }
        WeakReference<TextViewerActivity> reference = activityRef;

        KotlinUtils.INSTANCE.launchIo(null, new Runnable() {
            @Override
            public void run() {
                BatteryActiveHelper helper = BatteryActiveHelper.INSTANCE;
                BatteryActiveHelper.BatteryActiveData activeData = helper.fetchActiveData();
                // 数据无变化直接返回
                if (helper.isSame(data, activeData)) {
                    return;
                }

                // Written on the IO thread before switching to the UI thread, so the chapter holds
                // the new data even if the activity is destroyed before the refresh runs.
                chapterInfo.setBatteryData(activeData);

                // reference.get() may already be null here; the runnable checks for destruction
                // again before using it.
                ThreadUtils.runOnUiThread(reference.get(), new Runnable() {
                    @Override
                    public void run() {
                        TextViewerActivity thz = reference.get();
                        if (ActivityUtil.isDestroyed(thz)) {
                            return;
                        }
                        thz.refreshPage();
                    }
                });
            }
        });
    }

    public void stopPageLoader() {
        if (chapterLoader != null) {
            chapterLoader.stop();
        }
    }

    public final boolean isRollingStatus() {
        return autoPlayer != null ? autoPlayer.isRolling() : false;
    }

    /**
     * 保存阅读进度
     */
    public void saveReadProgress() {
        try {
            NoteMark mark = textDraw.getNoteHelper().getCurrentMark();
            if (mark != null) {
                long readProgress = mark.getOffset();
                // Rounds the percentage to two decimals. For example, offset 1234 of length 5000
                // gives 0.2468 × 10000 = 2468, then 24.68. A total length of 0 makes the float
                // division produce NaN or Infinity before rounding.
                float percent = Math.round((float) readProgress / getTotalLength() * 100.0f * 100.0f) / 100.0f;
                chapterLoader.setReadPosition(readProgress);
                // 设置菜单栏的阅读进度
                if (menuController != null) {
                    menuController.setProgress(percent);
                }
                updateFavoriteState();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final void setBottomMenuWizard(boolean show) {
        // Writes the same preferences key that shouldShowMenuWizard reads.
        AppPrefs.get("menu_bottom_wizard").putBoolean("menu_bottom_wizard_1", show);
    }

    public void setPercentWorkEnabled(boolean enabled) {
        setPercentWorkRunning(enabled, false);
    }

    @Override
    public void finish() {
        // super.finish runs first. The cleanup and the exit tracking below still run afterwards on
        // this instance.
        super.finish();
        ChapterInfo info = currentChapter;
        // the main screen's return popup counts this return from the book
        if (info != null && !StringUtils.isEmpty(info.bookId) && info.getChapterId() != null) {
            com.tormelin.recommend.PopupPolicy.markReturn(info.bookId, info.getChapterId());
        }

        // Temporary books are taken off the shelf on the shelf-manager thread when the reader
        // closes. Only books with a non-empty id are removed.
        if (info != null && info.isTemporary() && !StringUtils.isEmpty(info.bookId)) {
            final String bookId = info.bookId;
            BookShelfManager.execute(new Runnable() {
                @Override
                public void run() {
                    BookShelfManager.getInstance().removeBook(bookId);
                    SessionReporter.setReading(bookId, false);
                }
            });
        }

        // Restores the screen only if this activity had kept it on.
        if (keepScreenOn) {
            ScreenUtils.restoreScreen(this, true);
        }

        if (chapterPayHelper != null) {
            // type stays empty when there is no current chapter. A locked chapter is split by
            // balance, and an unlocked one is reported as the reader.
            String type = "";
            ChapterInfo chapterInfo = currentChapter;
            String pageName = chapterPayHelper == null ? "" : chapterPayHelper.getSourcePageName();
            if (chapterInfo != null) {
                if (chapterInfo.isLocked()) {
                    if (chapterInfo.isBalanceEnough()) {
                        type = "余额足";
                    } else {
                        type = "余额不足";
                    }
                } else {
                    type = "阅读器";
                }
            }

            SensorsTracker.trackEvent(this, SensorsConstants.READER_EXIT.code, null,
                    chapterInfo, null, false, new Pair<String, String>("read_source_page_name", pageName), new Pair<String, String>("type", type), new Pair<String, String>("subtype", type),
                    new Pair<String, String>("click_content", String.valueOf(clickContent)));
        }
    }

    public final void checkAdUnlock(final ChapterInfo chapterInfo) {
        if (chapterInfo == null) {
            return;
        }
        if (chapterInfo.isLocked()) {
            return;
        }
        if (chapterInfo.isTemporary()) {
            return;
        }
        WeakReference<TextViewerActivity> reference = activityRef;
        String bookId = chapterInfo.bookId;
        int chapterIndex = chapterInfo.chapterIndex;
        String chapterId = chapterInfo.getChapterId();
        boolean adChapter = chapterInfo.isAdChapter();
        ThreadUtils.ioExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Fills the per-book cache on first use. The result of load is looked up again
                // through get, so entry may still be null if nothing was stored.
                AdUnlockCache.Entry entry = AdUnlockCache.get(bookId);
                if (entry == null) {
                    AdUnlockCache.put(bookId, AdUnlockLoader.load(bookId, chapterIndex));
                    entry = AdUnlockCache.get(bookId);
                }
                boolean proceed = true;
                boolean invalid = false;
                ProtocolData.BuyChapterFromAd ad;
                if (entry != null) {
                    ad = entry.getAd(chapterId);
                    if (ad != null) {
                        invalid = ad.invalid;
                    } else if (adChapter && !entry.contains(chapterInfo)) {
                        invalid = true;
                    }
                } else {
                    ad = null;
                }
                // 广告已失效时继续处理；否则章节需购买或文件不存在时不处理
                if (invalid || chapterInfo.isLocked() || !ChapterCatalog.exists(new File(chapterInfo.filePath)) ? !invalid : !proceed) {
                    return;
                }
                // Copied to a final local so the UI-thread runnable can capture it; it may be
                // null.
                ProtocolData.BuyChapterFromAd result = ad;
                ThreadUtils.runOnUiThread(reference.get(), new Runnable() {
                    @Override
                    public void run() {
                        TextViewerActivity thz = reference.get();
                        if (ActivityUtil.isDestroyed(thz)) {
                            return;
                        }
                        thz.showAdUnlockDialog(chapterInfo, result);
                    }
                });
            }
        });
    }

    public final boolean pauseRolling() {
        if (autoPlayer != null) {
            autoPlayer.pause();
        }
        // Always returns false, whether or not a player existed to pause.
        return false;
    }

    public void reloadCatalog() {
        ChapterInfo chapterInfo = getCurrentBookChapterInfo();
        if (chapterInfo == null) {
            return;
        }
        WeakReference<TextViewerActivity> reference = new WeakReference<>(this);
        loadNovelChapterCommand(new ChapterCatalog.OnFinishListener() {
            @Override
            public void onFinish() {
                TextViewerActivity thz = reference.get();
                if (ActivityUtil.isDestroyed(thz)) {
                    return;
                }
                thz.refreshCatalog();
                ChapterLoader loader = thz.chapterLoader;
                if (loader != null) {
                    loader.refresh();
                }
                thz.onCatalogUpdated(thz.chapterCatalog, chapterInfo);
                // Called on the outer instance, not on thz, after the loader refresh and catalog
                // update.
                TextViewerActivity.this.resetChapterState();
            }
        });
    }

    /** The comment count shown on the menu's comment item ("" hides it). */
    public final void setMenuTitle(String title) {
        menuController.updateCommentItem(title);
    }

    public void setPercentWorkRunning(boolean enabled, boolean run) {
        if (!enabled) {
            removeWork(bookWorkTask);
            return;
        }
        // The percent task is scheduled only in turn mode 0. Other modes return without
        // scheduling, but disabling still removes the task.
        if (ReadSettings.getInstance().turnMode != 0) {
            return;
        }

        // The task is created once and reused, so removeWork can match the same instance.
        if (bookWorkTask == null) {
            final WeakReference<TextViewerActivity> reference = activityRef;
            bookWorkTask = new RefreshTask() {

                @Override
                public void execute() {
                    TextViewerActivity thz = reference.get();
                    if (ActivityUtil.isDestroyed(thz)) {
                        return;
                    }
                    thz.invalidatePercent();
                }

                @Override
                @NonNull
                public String toString() {
                    return "updatePercentWork";
                }
            };
        }

        // When run is false, a pending post is removed first so the 800 ms delay starts over. When
        // run is true, it is posted without removing a pending one.
        if (!run) {
            removeWork(bookWorkTask);
        }

        delayWork(bookWorkTask, 800L);
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.text_view;
    }

    public String getBookFreeType() {
        // Both the free type and the zone type are read from the same "key_primeval_url" intent
        // extra.
        return FreeTypeUtils.getFreeType(getIntent().getStringExtra("key_primeval_url"));
    }

    public String getBookId() {
        return getBookID();
    }

    public String getChapterId() {
        ChapterInfo info = getCurrentBookChapterInfo();
        if (info != null) {
            return info.getChapterId();
        }
        return "";
    }

    @Override
    public ChapterInfo getCurrentBookChapterInfo() {
        ChapterInfo info = chapterLoader != null ? chapterLoader.getCurrentChapter() : null;
        // Falls back to the last stored chapter when the loader is missing or has no current
        // chapter.
        return info == null ? currentChapter : info;
    }

    public String getCurrentCaptureTitle() {
        // Unlike getCurrentBookChapterInfo, there is no fallback to currentChapter here, so the
        // result is empty while the loader has no chapter.
        ChapterInfo info = chapterLoader == null ? null : chapterLoader.getCurrentChapter();
        return info == null ? "" : info.chapterName;
    }

    public TextPage getCurrentPageBitmap() {
        TextDraw draw = textDraw;
        if (draw == null) {
            return null;
        }
        return draw.getCurrentPage(true);
    }

    public String getFilePath() {
        BookInfo info = bookInfo;
        return info == null ? "" : info.filePath;
    }

    @Override
    public ForbidCrossProvider getForbidCrossProvider() {
        return bookPushListener;
    }

    public String getFromId() {
        BookInfo info = bookInfo;
        if (info == null) {
            return "";
        }
        return info.fromId;
    }

    @Override
    public RewardMonitor getMonitor() {
        return mCoolingRewards;
    }

    @Override
    public ViewStateCache getViewStateCache() {
        return pageLoader;
    }

    @Override
    public void loadChapterAt(int index) {
        ChapterInfo info = getCurrentBookChapterInfo();
        // A larger value (160) is passed when the target index is before the current chapter, and
        // 32 otherwise, including when no chapter is known.
        LoadConfig options = buildLoadOptions(true, info != null && index < info.chapterIndex ? 160 : 32);
        try {
            viewModel.loadChapter(chapterCatalog, index, options);
        } catch (Exception e) {
            ErrorLogger.log(e);
            ErrorReporter.report(e);
        }
    }

    public void resumePageLoader() {
        if (chapterLoader != null) {
            chapterLoader.resume();
        }
    }

    public int getPageMode() {
        return pageIndex;
    }

    public void requestAutoFlip() {
        autoFlipPending = true;
        applyAutoFlip();
    }

    public final void updateFavoriteState() {
        TextDraw draw = textDraw;
        if (draw != null && draw.getNoteHelper() != null) {
            NoteHelper noteHelper = textDraw.getNoteHelper();
            if (noteHelper != null) {
                boolean isFavorite = noteHelper.isMarked();
                if (menuController != null) {
                    menuController.updateTopItem(4, isFavorite);
                }
            }
        }
    }

    public final void checkBookPushList(ArrayList<BookPushInfo> bookPush) {
        boolean find = false;
        if (bookPush != null) {
            for (BookPushInfo info : bookPush) {
                if (info.bookID != null && info.bookID.equals(getBookID())) {
                    find = true;
                }
            }
        }
        // True if any entry matches the current book id; entries with a null id are ignored. A
        // null list clears the flag and menu item 3.
        autoSubscribe = find;
        updateMenuItem(3, find);
    }

    public final void checkPageExtras() {
        TextDraw draw = textDraw;
        if (draw == null) {
            return;
        }
        TextPage page = draw.getCurrentPage(true);
        if (page == null) {
            return;
        }
        ChapterInfo chapterInfo = page.chapter;
        if (chapterInfo == null) {
            return;
        }
        if (chapterInfo.isLocked()) {
            return;
        }
        // Chapter index -1 is skipped along with locked chapters, so page extras are reported only
        // for real, readable chapters.
        if (chapterInfo.chapterIndex == -1) {
            return;
        }
        pageExtrasHelper.onPageShown(chapterInfo, page);
    }

    public final View getReaderView() {
        // In turn mode 0 the tracked view is the loader's content view; otherwise it is textDraw
        // itself.
        return ReadSettings.getInstance().turnMode == 0 ? chapterLoadListener.getContentView() : textDraw;
    }

    public final boolean isPlayingStatus() {
        // Status 2 of the book player counts as playing.
        return bookPlayer != null && bookPlayer.getStatus() == 2;
    }

    public void refreshPageStyle() {
        TextDraw draw = textDraw;
        if (draw != null && draw.getNoteHelper() != null) {
            NoteHelper noteHelper = textDraw.getNoteHelper();
            // Marks are rebuilt only when the note helper is pending or dirty; otherwise the
            // bookmark state in the menu is left as it was.
            if (noteHelper.isPending() || noteHelper.isDirty()) {
                NoteMark mark = new NoteMark(0);
                applyPageColors(mark);
                noteHelper.apply(mark);

                updateFavoriteState();
            }
        }
    }

    public final void syncMenuShow() {
        if (textDraw != null) {
            textDraw.setMenuShow(menuController.isPanelShowing());
        }
    }

    public final void scheduleProgressUpdate() {
        final WeakReference<TextViewerActivity> reference = activityRef;
        // activityRef can be null before setup, and then no update is scheduled. The same holds in
        // saveReadTime.
        if (reference == null) {
            return;
        }
        // Removes any queued idle run before queueing again, so at most one progress update waits
        // for idle.
        removeIdleWork(progressWork);
        if (progressWork == null) {
            progressWork = new RefreshTask() {
                @Override
                public void execute() {
                    TextViewerActivity thz = reference.get();
                    if (thz != null) {
                        thz.syncReadProgress();
                    }
                }

                @Override
                @NonNull
                public String toString() {
                    return "updateProgressWork";
                }
            };
        }
        workOnIdle(progressWork);
    }

    @Override
    public boolean isUseDarkStatueBarForDefault() {
        return ReadSettings.getInstance().useDarkStatusBar();
    }

    public final void checkLoginAndRefresh() {
        WeakReference<TextViewerActivity> reference = new WeakReference<>(this);

        NetExecutors.io().execute(new Runnable() {
            @Override
            public void run() {
                boolean loginValid = com.tormelin.zone.sessionmanage.SessionManager.isLoggedIn();

                ThreadUtils.postOnUiThread(reference.get(), new Runnable() {
                    @Override
                    public void run() {
                        TextViewerActivity thz = reference.get();
                        if (ActivityUtil.isDestroyed(thz)) {
                            return;
                        }
                        // Forwards code 4 when the login check passes and 2 otherwise.
                        thz.refreshOnResume(loginValid ? 4 : 2);
                    }
                });
            }
        });
    }

    public int getZoneType() {
        return ZoneUtils.getZoneType(getIntent().getStringExtra("key_primeval_url"));
    }

    public boolean canShowAdvertise() {
        // Advertising needs a non-empty book id and also requires that auto play is allowed.
        return !StringUtils.isEmpty(getBookID()) && canAutoPlay();
    }

    public void onProgressChanged(float progress) {
        setPageProgress(progress);
        refreshPage();
    }

    public void setRollingEnabled(boolean start) {
        if (autoPlayer != null) {
            autoPlayer.setEnabled(start);
        }
    }

    public final void saveReadTime() {
        final WeakReference<TextViewerActivity> reference = activityRef;
        if (reference == null) {
            return;
        }
        final ChapterInfo chapterInfo = currentChapter;
        final BookInfo info = bookInfo;
        if (chapterInfo == null) {
            return;
        }
        if (info == null) {
            return;
        }
        BookShelfManager.execute(new Runnable() {
            @Override
            public void run() {
                // The stored time is set 3000 ms ahead of the current clock.
                long time = System.currentTimeMillis() + 3000L;
                HistoryDao historyDao = BookShelfManager.getHistoryDao();
                if (historyDao == null) {
                    return;
                }
                // 在线书按书籍id记录，本地书与epub按文件路径记录
                if (!StringUtils.isEmpty(info.bookId) && !".epub".equalsIgnoreCase(info.fileExtension)) {
                    historyDao.updateOnlineRecord(time, chapterInfo.chapterIndex, chapterInfo.chapterName, chapterInfo.bookId);
                } else {
                    String filePath = info.filePath;
                    historyDao.updateLocalRecord(time, chapterInfo.chapterIndex, chapterInfo.chapterName, filePath);
                }
                ThreadUtils.runOnUiThread(reference.get(), new Runnable() {
                    @Override
                    public void run() {
                        TextViewerActivity thz = reference.get();
                        // This only checks for null, not for destruction, so the chapter time is
                        // forwarded even while the activity is finishing.
                        if (thz == null) {
                            return;
                        }
                        thz.reportReadTime(chapterInfo, time);
                    }
                });
            }
        });
    }

    @Override
    public void checkOverExposure() {
        ChapterInfo info = getCurrentBookChapterInfo();
        if (info == null) {
            return;
        }
        if (httpHelper == null) {
            return;
        }
        NetWriter writer = new NetWriter();
        writer.append("bookId", info.bookId);
        writer.append("chapterId", info.getChapterId());
        String url = writer.url(200184);
        HttpHelper.Builder builder = httpHelper.newBuilder();
        builder.responseClass = ProtocolData.Response200184.class;
        builder.protocol = 200184;
        builder.url = url;
        // noCache is set so each check asks the server again.
        builder.noCache = true;
        builder.callback = new ProtocolCallback<ProtocolData.Response200184>(0) {
            @Override
            public void onPulled(@Nullable ProtocolData.Response200184 response) {
                if (response == null) {
                    return;
                }
                // Reloads the chapter only when resultState is 10000 and the response flags
                // over-exposure. Errors and null responses are ignored.
                if (response.resultState == 10000 && response.isOverExposure) {
                    ReadPageHelper.onOverExposure();
                    TextViewerActivity.this.chapterLoader.reload();
                }
            }

            @Override
            public void onError(int code, @Nullable Throwable e) {
            }
        };
        builder.request();
    }

    public void applyDefaultScreenMode() {
        applyScreenMode(0);
    }

    public final boolean shouldShowMenuWizard() {
        if (TextUtils.isEmpty(getBookID())) {
            return false;
        }
        // Defaults to true, so the wizard shows until setBottomMenuWizard stores false. Books
        // without an id never show it.
        return AppPrefs.get("menu_bottom_wizard").getBoolean("menu_bottom_wizard_1", true);
    }

    public boolean isCurrentChapterLocked() {
        // Also has no fallback to currentChapter, so with no loader chapter this reports unlocked.
        ChapterInfo info = chapterLoader == null ? null : chapterLoader.getCurrentChapter();
        if (info != null) {
            return info.isLocked();
        }
        return false;
    }

    public final void setBookInfo(BookInfo info) {
        if (info == null) {
            return;
        }
        // The view model and the load listener receive the book before initBook runs. A null book
        // changes nothing.
        viewModel.setBookInfo(info);
        chapterLoadListener.setBookInfo(info);
        initBook(info);
    }

    public void hideRolling() {
        if (textDraw != null) {
            textDraw.setRollingShow(false);
        }
    }

    public void updatePageExtras(org.json.JSONObject config) {
        if (pageExtrasHelper != null) {
            pageExtrasHelper.updateConfig(config);
        }
    }

	public Object restoreData(Bundle savedInstanceState) {
		if (savedInstanceState == null)
			return Boolean.FALSE;

		if (viewModel.restore(savedInstanceState))
			chapterLoader.setSource(ChapterDataSource.class);

		return Boolean.FALSE;
	}

	public void loadCurrentChapterPage(boolean b, int type) {
		loadChapterPage(b, type, currentChapter);
	}

	// 获取章节阅读进度(百分制)
	public float getChapterProgress() {
		// When no current chapter is known the length falls back to 100, so the result is then the
		// raw offset rather than a true percentage.
		return ((float) textDraw.getReadOffset()) / getChapterLength() * 100.0f;
	}

	public boolean isArchiveFormat() {
		return isFileType(".epub") || isFileType(".rar") || isFileType(".zip");
	}

	public void reloadSettings() {
		ReadSettings.getInstance().reset();

		chapterLoader.reload();

		textDraw.redraw(true);

	}

	public void applyScreenMode(int type) {
		try {
			jumpState = 0;
		} catch (Throwable t) {
			t.printStackTrace();
		}

		int oMode = ReadSettings.getInstance().screenOrientation;

		// Types 0 to 3 each set an orientation type, a screen mode equal to the type, and whether
		// to follow the system; only type 3 stops following it. Other values change nothing.
		switch (type) {
			case 0:
				ReadSettings.getInstance().setOrientationType(1);
				ReadSettings.getInstance().setScreenMode(0);
				ReadSettings.getInstance().setFollowSystem(true);
				break;
			case 1:
				ReadSettings.getInstance().setOrientationType(1);
				ReadSettings.getInstance().setScreenMode(1);
				ReadSettings.getInstance().setFollowSystem(true);
				break;
			case 2:
				ReadSettings.getInstance().setOrientationType(0);
				ReadSettings.getInstance().setScreenMode(2);
				ReadSettings.getInstance().setFollowSystem(true);
				break;
			case 3:
				ReadSettings.getInstance().setOrientationType(1);
				ReadSettings.getInstance().setScreenMode(3);
				ReadSettings.getInstance().setFollowSystem(false);
				break;
			default:
				break;
		}

		int nMode = ReadSettings.getInstance().screenOrientation;

		// The screen is refreshed only when the mode change actually altered the stored
		// orientation.
		if (oMode != nMode)
			refreshOnResume(nMode);
	}

	public void applyScheme(ReadScheme style) {
		int nightMode = ReadSettings.getInstance().isDayMode() ? 0 : 1;
		// Night mode is switched and applied before the style is drawn, so the style is painted
		// with the matching day or night settings.
		if (style.getType() != nightMode) {
			ReadSettings.getInstance().setDayMode(style.getType() == ReadScheme.TYPE_LIGHT);
			applyNightModeSetting();
		}

		StyleApplier.apply(textDraw, style);

		if (bottomBarHelper != null)
			bottomBarHelper.update();

		ReadPageHelper.refresh();
	}

	public boolean isDayMode() {
		return ReadSettings.getInstance().isDayMode();
	}

	public void loadChapterPage(boolean isResetPage, int flag, ChapterInfo chapterInfo) {
		if (chapterInfo == null)
			chapterInfo = currentChapter;

		if (chapterInfo == null)
			return;

		// Repeated requests for the same chapter index are dropped here, before any purchase or
		// load work starts.
		if (isRepeatedClick(chapterInfo.chapterIndex)) {
			return;
		}

		// Bit 16 asks for a purchase check: a charged chapter that is still locked starts the
		// purchase flow instead of loading its page.
		if ((flag & 16) == 16) {
			if (chapterInfo.isCharge() && chapterInfo.isLocked()) {
				buyWithAction(null, true);
				return;
			}
		}

		// Bit 1 is always set on the flags passed on, whatever the caller gave.
		requestPageLoad(isResetPage, flag | 1, chapterInfo);
	}

	public final long getChapterLength() {
		ChapterInfo chapterInfo = chapterLoader == null ? null : chapterLoader.getCurrentChapter();
		// The fallback of 100 keeps progress divisions from dividing by zero when the loader or
		// its current chapter is null, but a chapter whose totalLength is 0 still yields an
		// infinite or NaN result.
		return chapterInfo == null ? 100 : chapterInfo.totalLength;
	}

	public final void updateChapter(ChapterInfo chapterInfo) {
		if (chapterLoader == null)
			return;

		if (chapterInfo == null)
			return;
		chapterLoader.locateChapter(chapterInfo.chapterId);
		if (bottomBarHelper != null)
			bottomBarHelper.showChapter(chapterInfo);
	}

	public final boolean shouldShowBanner() {
		boolean hasBookId = !TextUtils.isEmpty(getBookId());
		boolean result = true;

		// Without advertising the banner depends only on there being a book id; styled pages never
		// show it.
		if (!canShowAdvertise()) {
			result = hasBookId;
		}

		if (result && isStyledPage(currentChapter)) {
			result = false;
		}

		return result;
	}

	public final void updateMenuProgress() {
		try {
			if (menuController != null) {
				// Percent with two decimals: scale the 0..1 ratio by 100*100, round, then divide
				// by 100. An offset of 1234 in a length of 5000 gives 2468 after rounding, shown
				// as 24.68.
				float progress = ((float) textDraw.getReadOffset()) / getChapterLength() * 100 * 100;
				menuController.setProgress(Math.round(progress) / 100f);
			}
		} catch (Exception e) {
			e.getMessage();
		}

	}

	public final void removeDialogWork() {
		if (dialogHelper2 != null) {
			removeWork(dialogHelper2);
			dialogHelper2 = null;
		}
	}

	public final void loadNoteText(final BookNoteBean bookNoteBean, final ChapterInfo chapterInfo,
			final TextCallback callback) {
		if (bookNoteBean == null || callback == null || chapterInfo == null)
			return;

		new AsyncTask<Void, Void, String>() {
			@Override
			public String doInBackground(Void... params) {
				String text = null;
				ChapterReader dataReader = null;
				try {
					dataReader = chapterReaderPool.acquire(chapterInfo);
					text = dataReader.getText(bookNoteBean.getNoteBeginLocation(), bookNoteBean.getNoteEndLocation());
				} catch (Throwable e) {
					e.getMessage();
				} finally {
					// Release runs in finally so the pooled reader is returned even when acquiring
					// or reading throws; dataReader may still be null at that point.
					chapterReaderPool.release(dataReader);
				}

				// Null or empty text is passed to the callback unchanged; otherwise CRLF line
				// endings become LF.
				if (text != null && !text.equals("")) {
					text = text.replaceAll("\r\n", "\n");
				}
				return text;
			}

			@Override
			public void onPostExecute(String result) {
				super.onPostExecute(result);
				callback.onResult(result);
			}
		}.executeOnExecutor(NetExecutors.ioExecutor());
	}

	public final boolean isMenuShowing() {
		if (menuController != null
				&& ((menuController.isPanelShowing()) || menuController.isSettingsShowing()))
			return true;

		return false;
	}

	public final void openBook(BookStartParams startParam) {
		boolean isBookIdChanged = true;
		if (currentParams != null) {
			// A one-pass do/while used as a breakable block. Two non-empty bookIds are compared
			// first; otherwise both sourceBookIds must be non-empty to be compared, and any
			// missing id counts as a different book.
			do {
				if (!StringUtils.isEmpty(currentParams.bookId) && !StringUtils.isEmpty(startParam.bookId)) {
					isBookIdChanged = !currentParams.bookId.equals(startParam.bookId);
					break;
				}

				if (StringUtils.isEmpty(currentParams.sourceBookId) || StringUtils.isEmpty(startParam.sourceBookId)) {
					isBookIdChanged = true;
					break;
				}

				isBookIdChanged = !currentParams.sourceBookId.equals(startParam.sourceBookId);
			} while (false);
		}

		// Per-book state (loader contents, payment, downloads, speech, settings, push info, page
		// loader) is reset only when the book really changes, so reopening the same book keeps
		// what has been loaded.
		if (isBookIdChanged) {
			UserIdStore.update(this, startParam.bookId);
			textDraw.setLoading(true);
			// one chapter list of the book, read under each of the reader's names for it
			chaptersResponseShown = false;
			chapterCatalog = bookCatalog = book = new BookCatalog(startParam.bookId,
					bookInfo == null ? null : bookInfo.bookName);
			bookShelfHelper = new BookShelfHelper(startParam.bookId);
			mCoolingRewards = new CoolingRewards(CoolingRewards.COOLING_MILLIS);

			if (chapterLoader != null) {
				chapterLoader.clear();
			}

			if (chapterPayHelper != null) {
				chapterPayHelper.setBook(startParam.bookId, startParam.payParam);
			}
			if (chapterDownloader != null)
				chapterDownloader.reset();

			if (speechHelper != null) {
				speechHelper.setBook(startParam.bookId, startParam.voiceParam);
			}

			loadBookSetting(startParam.bookId);

			loadPushInfo(startParam.bookId);

			pageLoader.reset();
		}

		// Unlike the resets above, this runs on every open, for the same book as well as a new
		// one.
		buyNowHolder.clearBook(startParam.bookId);

		resetSettingsIfNeeded();

		// A locale saved for this book replaces the global locale before the start parameters are
		// applied, and only when it differs from the current one.
		Locale savedLocale = BookLocaleStore.getLocale(this, startParam.bookId);
		boolean localeChanged = savedLocale != null
				&& !savedLocale.equals(com.tormelin.setting.LocaleSetting.getLocale());

		if (localeChanged) {
			com.tormelin.setting.LocaleSetting.locale = savedLocale;
		}

		setStartParams(startParam);

		if (isBookIdChanged) {
			final String bookId = startParam.bookId;
			KotlinUtils.Companion.execute(null, new Runnable() {
				@Override
				public void run() {
					BookStats.report(bookId, -1);
				}
			});
		}

		// The chapter list loader is rebuilt for a new book or when none exists. The old one is
		// cancelled first so its callback cannot fire for the previous book.
		if (chapterListLoader == null || isBookIdChanged) {
			if (chapterListLoader != null) {
				chapterListLoader.cancel();
			}

			// The listener holds the activity weakly and checks for destruction, so a slow chapter
			// list load neither keeps a finished activity alive nor touches one.
			WeakReference<TextViewerActivity> activityRef = new WeakReference<TextViewerActivity>(TextViewerActivity.this);
			chapterListLoader = createBookParser(bookInfo, new NovelChapterLoader.Listener() {
				@Override
				public void onFinish() {
					TextViewerActivity textViewerActivity = activityRef.get();
					if (ActivityUtil.isDestroyed(textViewerActivity))
						return;

					onPageChanged(textViewerActivity);
				}
			});

			loadChapterAt(startParam.chapterIndex);
		}

		menuController.refresh();
		chapterLoaded = false;
		reloadBook();

		requestBookExtraInfo();

		ChapterEndAdController.resetShowCount();

		// For the same book nothing was cleared, so only the purchase state of already loaded
		// chapters is refreshed.
		if (chapterLoader != null && !isBookIdChanged) {
			chapterLoader.refreshPurchaseState();
		}
	}

	public final void showExitConfirmDialog() {
		ToastDialog.show(this,
				com.tormelin.R.string.hite_humoral, com.tormelin.R.string.hint_exit_textviewer,
				com.tormelin.R.string.cancel, com.tormelin.R.string.common_btn_confirm, false,
				new BaseDialog.ButtonListener() {
					@Override
					public void doButton1() {
					}

					@Override
					public void doButton2() {
						ReadSession.end(true, false);
						handleBack();
					}
				});
	}

	public void updateFullScreen() {
		boolean fullscreen = settingContent.isFullScreen();
		contentView.setVisibility(fullscreen ? View.GONE : View.VISIBLE);

		if (fullscreen) {
			WindowManager.LayoutParams attrs = TextViewerActivity.this.getWindow().getAttributes();
			if ((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
				attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
				TextViewerActivity.this.getWindow().setAttributes(attrs);
			}
		} else {
			WindowManager.LayoutParams attrs = TextViewerActivity.this.getWindow().getAttributes();
			if ((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				TextViewerActivity.this.getWindow().setAttributes(attrs);
			}
			// 512 is the value of FLAG_LAYOUT_NO_LIMITS, which is also cleared when leaving full
			// screen.
			TextViewerActivity.this.getWindow().clearFlags(512);
		}
	}

	public final void clearFreeCard() {
		if (buyNowHolder == null)
			return;

		TagChargeInfoDto data = buyNowHolder.getChargeInfo();
		if (data != null) {
			data.videoFreeCard = null;
			data.freeCardGear = null;
		}
	}

	public final void loadNoteParagraphs(final BookNoteBean bookNoteBean, final ChapterInfo chapterInfo,
			final TextCallback callback) {
		if (bookNoteBean == null || callback == null) {
			return;
		}
		if (chapterInfo == null) {
			return;
		}
		new AsyncTask<Void, Void, String>() {
			@Override
			public String doInBackground(Void... params) {
				List<String> lines = null;
				ChapterReader dataReader = null;
				StringBuilder text = new StringBuilder();
				try {
					dataReader = chapterReaderPool.acquire(chapterInfo);
					lines = dataReader.getParagraphs(
							bookNoteBean.getNoteBeginLocation(), bookNoteBean
									.getNoteEndLocation());
				} catch (Throwable e) {
					e.getMessage();
				} finally {
					chapterReaderPool.release(dataReader);
				}
				if (lines != null) {
					for (String strReadLine : lines) {
						// Blank paragraphs are skipped. Leading blank characters are removed from
						// the rest, and every paragraph after the first is indented with two
						// ideographic spaces.
						if (strReadLine == null
								|| strReadLine.trim().equalsIgnoreCase(""))
							continue;
						int strLength = strReadLine.length();
						int start = -1, pos = 0;
						while (pos < strLength) {
							start = pos;//找到进行TrimStart的开始位置 
							if (!StringUtils.isBlank(strReadLine.charAt(pos))) {
								break;
							} else {
								pos++;
							}
						}
						// start stays at 0 when the first character is not blank, so the string is
						// copied only when there is something to cut.
						if (start > 0) {
							strReadLine = strReadLine.substring(start);
						}
						if (text.length() > 0) {
							text.append('\u3000');
							text.append('\u3000');
						}
						text.append(strReadLine).append("\r\n");
					}
					if (text.length() > 0) {
						// This strips the final "\r\n", which is exactly two characters. An empty
						// list or a list of only blank lines leaves the builder empty, giving "".
						text.setLength(text.length() - 2); // 去掉末尾的换行符
					}
				}

				return text.toString();
			}

			@Override
			public void onPostExecute(String result) {
				super.onPostExecute(result);
				callback.onResult(result);
			}
		}.executeOnExecutor(NetExecutors.ioExecutor());
	}

	public boolean isSpeaking() {
		return speechHelper != null && speechHelper.isSpeaking();
	}

	public final void openParagraphMark(ReadLine readLine) {
		if (readLine == null)
			return;

		LineContent lineContent = readLine.getLineContent();
		if (lineContent == null)
			return;

		String lineText = lineContent.getText();
		// Text sent to the paragraph mark screen is cut to its maximum length.
		if (lineText.length() > ParagraphMarkActivity.MAX_TEXT_LENGTH)
			lineText = lineText.substring(0, ParagraphMarkActivity.MAX_TEXT_LENGTH);

		int pIndex = readLine.paragraphIndex;
		ChapterInfo chapterInfo = readLine.getChapterInfo();
		if (chapterInfo == null)
			return;

		ParagraphMarkActivity.start(this, lineText, chapterInfo.bookId, chapterInfo.getChapterName(),
				pIndex, ParagraphCommentHelper.REQUEST_CODE);
	}

	public final void refreshMenuItem() {
		updateMenuItem(4, true);
	}

	public final void onBookInfoLoaded(ProtocolData.Response_80009 response) {
		if (response == null)
			return;

		bookInfoResponse = response;

		if (response.newCommentCount != 0) {
			// Counts above 99 are shown as "99+"; a count of 0 leaves the menu title unchanged.
			if (response.newCommentCount > 99)
				setMenuTitle("99+");
			else
				setMenuTitle("" + (response.newCommentCount));
		}

		// The flag is only ever turned off here, never back on, for a response that offers robot
		// voice.
		if (!response.hasRobotVoice) {
			robotVoiceEnabled = false;
		}

		// 从服务器取
		if (response.intervalChapterNum > 0) {
			ReadSettings.getInstance().intervalChapterNum = response.intervalChapterNum;
		}

		final boolean hasVoice = bookInfoResponse.hasVoice;
		if (pageView != null) {
			pageView.setVisibility(hasVoice ? View.VISIBLE : View.GONE);
			if (hasVoice)
				pageView.setTag(com.tormelin.R.id.style_click_wrap_data,
						bookInfoResponse.voiceLink);
		}

		ReadSettings.getInstance().setBookSubscribeStatus(response.bookSubscribeStatus);

		// bookSubscribeStatus : [0:false, 1:true]
		final String bookId = getBookID();
		// Subscription status 1 means subscribed; any other value is stored as not subscribed.
		BookShelfManager.post(new Runnable() {
			@Override
			public void run() {
				BookShelfManager.getInstance().setSubscribed(
						response.bookSubscribeStatus == 1 ? true : false,
						bookId);
			}
		});

		if (!StringUtils.isEmpty(response.inviteFriendsCodeLink)) {
			AppPrefs.getDefault().putString("INVITE_CODE_LINK", response.inviteFriendsCodeLink);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		EpubHelper.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 76) {
			exitDialogShown = true;
		}

		// After request 333 succeeds the page is refreshed and the general result handling below
		// is skipped.
		if (requestCode == 333 && resultCode == RESULT_OK) {
			if (viewModel != null)
				viewModel.onPermissionGranted();

			refreshCurrentPage();
			return;
		}

		// Everything below runs for every other request code, including pending purchases,
		// retention and the player.
		applyPendingPurchase();

		if (requestCode == 99) {
			isAutoBuying = true;
		}

		if (retentionManager != null && isPageTurnEnabled)
			retentionManager.onActivityResult(requestCode, resultCode, data);

		if (bookPlayer != null)
			bookPlayer.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 178) {
			reloadCurrentChapter();
		}

		if (requestCode == 1654) {
			finish();
		}

		if (resultCode == RESULT_OK
				&& requestCode == 101) {
			if (chapterLoader != null)
				chapterLoader.reloadChapter();
		}

		if (requestCode == 1236) {
			// A successful chapter result hands the intent on and stops. On cancel the current
			// chapter's purchase is checked again.
			if (resultCode == RESULT_OK) {
				handleChapterIntent(data);
				return;
			} else {
				ChapterInfo chapterInfo = getCurrentBookChapterInfo();
				if (chapterInfo != null) {
					checkBuyChapter(chapterInfo);
				}
			}
		}

		// The returned intent is started as a new screen and this one finishes.
		if (requestCode == 9990 && resultCode == RESULT_OK
				&& data != null) {
			hideMenu(true);
			startActivity(data);
			finish();
			return;
		}

		// Request 1655 always returns here. Caches, layout, views and night mode are rebuilt only
		// when advertising is enabled, and the chapter is reloaded from file when its file exists,
		// else the page is refreshed.
		if (requestCode == 1655) {
			if (settingContent.advertiseEnabled) {
				refreshAdvertise();
				if (advertiseManager != null)
					advertiseManager.refreshLayout();
				if (textDraw != null) {
					textDraw.clearPageCache();
					textDraw.requestRelayout();
				}
				if (chapterLoadListener != null)
					chapterLoadListener.refreshViews();
				applyNightModeSetting();
				handler.sendEmptyMessage(4);
				ChapterInfo info = getCurrentBookChapterInfo();
				if (info != null && new File(info.filePath).exists())
					chapterLoader.reloadChapter();
				else
					refreshCurrentPage();
			}
			return;
		}

		if (requestCode == ParagraphCommentHelper.REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				int paraId = bundle.getInt(ParagraphMarkActivity.EXTRA_PARAGRAPH_INDEX);
				String chapterId = bundle
						.getString(ParagraphMarkActivity.EXTRA_CHAPTER_ID);
				bundle.getString(ParagraphMarkActivity.EXTRA_COMMENT);

				ProtocolData.PCommentEntity commentEntity = CommentCache.pendingComment;
				if (settingContent.isParagraphCommentEnabled()) {
				} else {
					settingContent.enableParagraphComment();
				}

				// Any failure while attaching the comment is ignored, but the text is still
				// redrawn below.
				try {
					chapterLoader.findChapterContent(chapterId).setParagraphComment(paraId, commentEntity);
					if (paragraphCommentHelper != null) {
						paragraphCommentHelper.onCommentAdded(commentEntity);
					}
				} catch (Throwable t) {
				}

				if (textDraw != null) {
					textDraw.redraw(true);
				}
			}
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		// Page turning uses the current display size, which is read again whenever the content
		// view changes.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		PageTurnHelper.updateDisplayMetrics(dm);
	}

    @Override
    public void onCreate(Bundle bundle) {
        try {
            AppPrefs.preload("web_book_timer", "menu_bottom_wizard", "sp_name");
            viewModel = getDefaultViewModelProviderFactory().create(TextViewerViewModel.class);
            // The listeners below reach the activity only through this weak reference and check
            // ActivityUtil.isInvalid before acting, so a callback that arrives after the activity
            // is gone does nothing.
            WeakReference activityRef = this.activityRef = new WeakReference<>(this);
            selfReference = activityRef;
            viewModel.chapterInfo.observe(this, new androidx.lifecycle.Observer<BookChapterInfo>() {
                @Override
                public void onChanged(BookChapterInfo chapterInfo) {
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    if (chapterInfo == null) {
                        return;
                    }
                    TextViewerActivity.onChapterInfoChanged(activity, chapterInfo);
                }
            });
            CommentNotifier.getInstance().register(this, "comment_callback", this);
            viewModel.readPageData.observe(this, new androidx.lifecycle.Observer<ReadPageData>() {
                @Override
                public void onChanged(ReadPageData pageData) {
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    TextViewerActivity.onReadPageDataChanged(activity, pageData);
                }
            });
            viewModel.discountInfo.observe(this, new androidx.lifecycle.Observer<PopPriceDiscountVo>() {
                @Override
                public void onChanged(PopPriceDiscountVo vo) {
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    ChapterDiscountInfoDialog.show(activity, vo, new BaseDialogFragment.DismissListener() {
                        @Override
                        public void onDismiss(BaseDialogFragment fragment) {
                            TextViewerActivity activity1 = (TextViewerActivity) activityRef.get();
                            if (ActivityUtil.isInvalid(activity1)) {
                                return;
                            }
                            TextViewerActivity.onDiscountDialogDismissed(activity1);
                        }
                    });
                }
            });
            viewModel.endChapter.observe(this, new androidx.lifecycle.Observer<BookChapterInfo>() {
                @Override
                public void onChanged(BookChapterInfo chapterInfo) {
                    if (chapterInfo == null) {
                        return;
                    }
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    TextViewerActivity.onChapterEnd(activity, chapterInfo);
                }
            });
            viewModel.refreshChapter.observe(this, new androidx.lifecycle.Observer<BookChapterInfo>() {
                @Override
                public void onChanged(BookChapterInfo chapterInfo) {
                    if (chapterInfo == null) {
                        return;
                    }
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    if (TextViewerActivity.getTextDraw(activity) != null) {
                        activity.textDraw.refreshPage();
                    }
                }
            });
            viewModel.limitFreeCardResponse.observe(this, new androidx.lifecycle.Observer<ProtocolData.Response202>() {
                @Override
                public void onChanged(ProtocolData.Response202 response) {
                    if (response != null && response.limitFreeCard != null) {
                        TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                        if (ActivityUtil.isInvalid(activity)) {
                            return;
                        }
                        TextViewerActivity.applyFreeLimit(activity, response.limitFreeCard);
                    }
                }
            });
            viewModel.payChapter.observe(this, new androidx.lifecycle.Observer<BookChapterInfo>() {
                @Override
                public void onChanged(BookChapterInfo chapterInfo) {
                    if (chapterInfo == null) {
                        return;
                    }
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    TextViewerActivity.onChapterPayChanged(activity, chapterInfo);
                }
            });
            screenStateWatcher = new ScreenStateWatcher(this, new ScreenStateWatcher.Listener() {
                @Override
                public void onScreenOn() {
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    activity.handleScreenOn();
                }

                @Override
                public void onScreenOff() {
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    activity.handleScreenOff();
                }
            });
            voiceControlReceiver = new VoiceControlReceiver(this, new VoiceControlReceiver.Callback() {
                @Override
                public void onPlay() {
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    activity.resumePlayer();
                }

                @Override
                public void onPause() {
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    activity.pausePlayback();
                }

                @Override
                public void onStop() {
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    activity.exitListenMode();
                }
            });
            viewModel.waiting.observe(this, new androidx.lifecycle.Observer<Boolean>() {
                @Override
                public void onChanged(Boolean waiting) {
                    BaseActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    if (waiting) {
                        activity.showWaiting(0);
                    } else {
                        activity.hideWaiting();
                    }
                }
            });
            viewModel.toastMessage.observe(this, new androidx.lifecycle.Observer<String>() {
                @Override
                public void onChanged(String message) {
                    if (ActivityUtil.isInvalid((TextViewerActivity) activityRef.get())) {
                        return;
                    }
                    ToastUtil.show(message);
                }
            });
            viewModel.updatedChapter.observe(this, new androidx.lifecycle.Observer<BookChapterInfo>() {
                @Override
                public void onChanged(BookChapterInfo chapterInfo) {
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    activity.updateChapterMenu(activity.toReaderChapter(chapterInfo));
                }
            });
            // This observer is registered with observeForever, so it is not tied to the activity
            // lifecycle and stays on loadedChapter until removed with removeObserver; it is kept
            // in chapterObserver so that removal can find the same instance. It ignores null
            // chapters and chapters that report isReady() false.
            androidx.lifecycle.Observer<BookChapterInfo> loadedObserver = chapterObserver = new androidx.lifecycle.Observer<BookChapterInfo>() {
                @Override
                public void onChanged(BookChapterInfo chapterInfo) {
                    if (chapterInfo == null) {
                        return;
                    }
                    // Ready once the chapter file is on disk with content.
                    if (chapterInfo.fileSize <= 0) {
                        return;
                    }
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    TextViewerActivity.onChapterLoaded(activity, chapterInfo);
                }
            };
            // Unlike the other view-model observers, this one keeps receiving values after the
            // activity stops, so it must rely on the weak reference and validity check inside
            // onChanged.
            viewModel.loadedChapter.observeForever(loadedObserver);
            startTime = System.currentTimeMillis();
            // On recreation the hash saved in the bundle is restored, so PayInfoView keeps the
            // value it had before the activity was rebuilt; hashCode() is used only when nothing
            // was saved.
            if (bundle != null) {
                PayInfoView.activityHash = bundle.getInt(actHashKey, hashCode());
            } else {
                PayInfoView.activityHash = hashCode();
            }
            // Mode 3 is used when the typeset_chinese resource flag is true and mode 4 otherwise.
            TypesetConfig.setMode(ResourceUtils.getBoolean(com.tormelin.R.bool.typeset_chinese) ? 3 : 4);
            firstLoad = true;
            FrameLayout layout;
            // inflation is retried once before giving up
            try {
                // The first inflation failure is swallowed and inflation is tried a second time.
                // Only a second failure is reported, and then the activity is finished without
                // setting any views.
                layout = (FrameLayout) View.inflate(this, com.tormelin.R.layout.textbrowser, null);
                SkinApplier.apply(layout);
            } catch (Exception e3) {
                e3.getMessage();
                try {
                    layout = (FrameLayout) View.inflate(this, com.tormelin.R.layout.textbrowser, null);
                    SkinApplier.apply(layout);
                } catch (Exception e5) {
                    // super.onCreate must run before finish() on this failure path, because the
                    // platform requires it to be called. The normal path calls it further down,
                    // after the layout exists.
                    super.onCreate(bundle);
                    e5.getMessage();
                    ErrorReporter.report("TextViewerActivity", Log.getStackTraceString(e5), LogConfig.getDefault(), null, null);
                    finish();
                    return;
                }
            }
            contentLayout = layout;
            watchAdToast = new WatchAdToastHolder(this, (ViewStub) layout.findViewById(com.tormelin.R.id.watch_ad_toast_sub));
            thirdPayGuide = payHelper = new ThirdPayGuideHolder(this,
                    (AsyncViewStub) layout.findViewById(com.tormelin.R.id.third_pay_guide_stub),
                    (AsyncViewStub) layout.findViewById(com.tormelin.R.id.third_pay_bubble_stub),
                    Integer.valueOf(DensityUtil.dpToPx(61.0F)));
            SmartSplitChapter.reset();
            settingContent = ReadSettings.getInstance();
            // settingContent has to be set before super.onCreate, and the layout is already
            // inflated at that point. StateRestorer and the helpers below run only after the base
            // class is initialised.
            super.onCreate(bundle);
            if (bundle != null) {
                StateRestorer.restore(bundle, getIntent());
            }
            viewerHelper = new ViewerHelper(this);
            ReadSessionManager.getInstance().start();
            // The config callback may arrive off the UI thread. The page-turn reload is therefore
            // posted to the UI thread, and it is skipped when the activity has already been
            // collected or the controller is not built yet.
            ReaderConfigLoader.getInstance().load(new ReaderConfigLoader.Callback() {
                @Override
                public void onLoaded() {
                    ReadPageHelper.refresh();
                    UiThread.runOnUi((Activity) activityRef.get(), new Runnable() {
                        @Override
                        public void run() {
                            TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                            if (activity == null) {
                                return;
                            }
                            PageTurnController controller = activity.pageTurnController;
                            if (controller != null) {
                                controller.reload();
                            }
                        }
                    });
                }
            });
            // block screenshots unless debugging or explicitly allowed (8192 = FLAG_SECURE)
            if (!DebugConfig.getInstance().isDebug() && !DebugConfig.getInstance().isScreenshotAllowed()) {
                getWindow().addFlags(8192);
            }
            ReaderTheme.apply(this);
            PanelManager.getInstance().attach(this);
            disableFlingExit();
            // setContentView must come before initView and every findViewById below, since those
            // look up views inside this layout.
            setContentView(layout);
            initView();
            ActivityStack.getInstance().push(this);
            ReadSessionManager.getInstance().addListener(this);
            BookReadReceiver.register(this);
            menuController = new ReadMenuController(this, (ViewStub) findViewById(com.tormelin.R.id.tool_top_stub),
                    (ViewStub) findViewById(com.tormelin.R.id.menu_stub),
                    (ViewStub) findViewById(com.tormelin.R.id.tool_bottom_stub),
                    (ViewStub) findViewById(com.tormelin.R.id.panel_setting_stub));
            httpHelper = myNetWork = new HttpHelper();
            chapterLoader = new ChapterLoader(this);
            adSwitcher = new ReadBannerController(this);
            pageLoader = new PageLoader();
            buyNowHolder = new BuyNowHolder();
            readRewards = new ReadRewards();
            // The pool for chapter pay views holds up to 10 instances per context. create() with
            // no context returns null, so callers must use the overload that takes a context.
            ContextObjectPoolCenter.register(this, PayParaView.class, new ObjectFactory() {
                @Override
                public PayParaView create() {
                    return null;
                }

                @Override
                public PayParaView create(Context context) {
                    return (PayParaView) LayoutInflater.from(context)
                            .inflate(com.tormelin.R.layout.layout_chapter_pay, null);
                }

                @Override
                public void release(Object object) {
                    ObjectFactory.super.release(object);
                }
            }, 10);
            getWareHouse().setActive(true);
            PanelManager.getInstance().reset();
            AdCacheHelper.LoadListener adListener = adLoadListener = new AdCacheHelper.LoadListener() {
                @Override
                public void onLoaded(AdCacheHelper.LoadResult result) {
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    TextViewerActivity.onAdResultStatic(activity, result);
                    // This check uses the outer instance and not the weak-referenced activity. The
                    // reading-activity dialog is shown only when the chapter response has cooling
                    // turned on and carries readPageActivityInfo; any missing piece ends the
                    // callback silently.
                    if (!TextViewerActivity.this.isFinishing() && !TextViewerActivity.this.isDestroyed()) {
                        ChapterLoader loader = TextViewerActivity.this.chapterLoader;
                        ProtocolData.GetChaptersResponse response;
                        if (loader != null && loader.getBookInfo() != null) {
                            response = TextViewerActivity.this.chapterLoader.getChaptersResponse();
                        } else {
                            response = null;
                        }
                        if (response == null) {
                            return;
                        }
                        ProtocolData.CoolingRule coolingRule = response.coolingRule;
                        if (coolingRule != null && coolingRule.isOpenCooling) {
                            ProtocolData.ReadPageActivityInfo readPageActivityInfo = response.readPageActivityInfo;
                            if (readPageActivityInfo == null) {
                                return;
                            }
                            if (!TextViewerActivity.this.isFinishing() && !TextViewerActivity.this.isDestroyed()) {
                                new ReadPageActivityDialog(activity, readPageActivityInfo).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailed(AdCacheHelper.LoadResult result) {}
            };
            AdCacheHelper.shared.addListener(adListener);
            ReadPageHelper.register(this);
            readTaskPanel = new ReadTaskPanel(this,
                    (AsyncViewStub) findViewById(com.tormelin.R.id.panel_read_task_stub),
                    (AsyncViewStub) findViewById(com.tormelin.R.id.panel_read_special_task_stub),
                    new ReadTaskPanel.Callback() {
                @Override
                public void onProgress(int progress) {
                    PanelManager.getInstance().setTaskProgress(progress);
                    // Turn-page mode 0 updates the scroll reader directly. Every other mode
                    // redraws the current page through textDraw.
                    if (ReadSettings.getInstance().turnPageMode == 0) {
                        TextViewerActivity.getStateHolder(TextViewerActivity.this).updateProgress(progress);
                    } else {
                        TextViewerActivity.getTextDraw(TextViewerActivity.this).refreshPage();
                    }
                }

                @Override
                public void onFinish() {
                    // The reward-task refresh runs 5000 ms after the task finishes. The activity
                    // is looked up again when the delay ends, because it may have been destroyed
                    // in the meantime.
                    UiThread.postDelayed((Activity) activityRef.get(), new Runnable() {
                        @Override
                        public void run() {
                            TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                            if (ActivityUtil.isInvalid(activity)) {
                                return;
                            }
                            if (activity.rewardTaskHelper != null) {
                                activity.rewardTaskHelper.refresh(true);
                            }
                        }
                    }, 5000L);
                }
            });
            advertiseHelper = new AdvertiseHelper();
            speechState = new SpeechState();
            rewardTaskHelper = new RewardTaskHelper(this);
            readHelper = new ReadHelper(this);
            rewardTaskHelper.setListener(new RewardTaskHelper.Listener() {
                @Override
                public void onResponse(ProtocolData.Response_500431 response) {
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    activity.applySpecialTask(response);
                }
            });
            (retentionHelper = new RetentionHelper(this, 1)).load(getBookId(), "half");
            setPageState(0);
            pageSwitchHandler = new PageSwitchHandler(this);
            TextDraw.SizeChangeListener sizeChangeListener = new TextDraw.SizeChangeListener() {
                @Override
                public void onSizeChanged(int width, int height) {
                    PageTurnController controller = TextViewerActivity.this.pageTurnController;
                    if (controller != null) {
                        controller.onSizeChanged(width, height);
                    }
                    ReadSessionManager.getInstance().onLayoutChanged();
                }
            };
            // textDraw has to exist before the page-turn controller, the book player and
            // setupTextDraw, because all of them receive it or configure it.
            textDraw = (TextDraw) findViewById(com.tormelin.R.id.text_draw);
            PanelManager.DisplayInfoListener displayInfoListener = new PanelManager.DisplayInfoListener() {
                @Override
                public void onCenterClick(View view) {
                    // A center tap opens the menu only when neither the menu nor a panel is
                    // showing. Otherwise the tap hides them.
                    if (!TextViewerActivity.this.isMenuShowing() && !TextViewerActivity.this.isPanelShowing()) {
                        TextViewerActivity.this.showMenu();
                        return;
                    }
                    if (menuController.isSettingsShowing()) {
                        TextViewerActivity.this.cancelPageTurn();
                    }
                    TextViewerActivity.this.hideMenu(true);
                }

                @Override
                public void onChapterClick(View view) {
                    TextViewerActivity activity = TextViewerActivity.this;
                    activity.openChapterDetail();
                }

                @Override
                public void onFullScreenChanged(boolean fullScreen) {
                    TextViewerActivity.this.setFullScreen(fullScreen);
                }
            };
            textDraw.setDisplayInfoListener(displayInfoListener);
            ViewGroup group = (ViewGroup) findViewById(com.tormelin.R.id.page_attach_group);
            textDraw.setPageAttachGroup(group);
            advertiseManager = new ReadPageAdManager(this, (AsyncViewStub) findViewById(com.tormelin.R.id.read_activity_ad_stub),
                    (AsyncViewStub) findViewById(com.tormelin.R.id.read_task_ad_stub), new ReadPageAdManager.AdListener2() {
                @Override
                public void onWidthChanged(int width) {
                    com.tormelin.bookread.text.textpanel.TopWidgetLayout.getInstance().setRightWidth(width);
                }

                @Override
                public void onFinish() {
                    // the task is read: the server's reward tasks say what follows
                    rewardTaskHelper.refresh(true);
                }
            });
            textDraw.setPageSwitchListener(pageSwitchHandler);
            textDraw.setPageInvalidator(new PageInvalidator() {
                @Override
                public void invalidatePage(TextPage page) {
                    TextViewerActivity.this.refreshWhenReady(page, 0);
                }

                @Override
                public void invalidateAll() {}
            });
            WaterMarkPaintHelper waterMarkHelper = bottomBarHelper = new WaterMarkPaintHelper();
            textDraw.setWaterMarkPaintHelper(waterMarkHelper);
            textDraw.setSizeChangeListener(sizeChangeListener);
            textDraw.setChapterTurnListener(new TextDraw.ChapterTurnListener() {
                @Override
                public void onTurnPastChapter(ChapterInfo chapter, boolean next) {
                    // the neighbouring chapter opens at its first page, or at its last when paging back
                    ChapterLoader.LoadParams params = new ChapterLoader.LoadParams();
                    params.jumpToOffset = next;
                    params.backward = !next;
                    pendingLoadParams = params;
                    loadChapterAt(chapter.chapterIndex + (next ? 1 : -1));
                }
            });
            PageTurnState turnState = pageTurnState = new PageTurnState(this);
            pageTurnController = new PageTurnController(this, this, textDraw, turnState);
            bookPlayer = new BookPlayer(this, textDraw, speechSettings, speechState);
            bookPlayer.setListenListener(listenListener);
            speechHelper = new SpeechHelper(bookPlayer);
            listenBar = new ListenBar(findViewById(com.tormelin.R.id.listen_bar), listenListener);
            noteContext = textDraw;
            registerButtonReceiver();
            setupTextDraw();
            PanelManager.getInstance().attach(this);
            (touchHelper = new TouchHelper(this)).setListener(touchListener);
            // A failure while creating the screen or brightness helpers is swallowed, so either
            // field can stay null even after onCreate succeeds.
            try {
                screenHelper = ScreenHelper.create(this);
                (brightnessRegulator = BrightnessRegulator.createBrightnessRegulator(this, brightnessLayout)).setOnBrightnessListener(brightnessListener);
            } catch (Throwable e3) {
                e3.getMessage();
            }
            ReaderGlobals.current = new ReaderGlobals.ActivityHolder(this);
            Intent intent = getIntent();
            // When the activity is recreated from saved state while firstEnter is still set, the
            // jump state from the intent is ignored and reset to 0.
            if (bundle != null && firstEnter) {
                jumpState = 0;
            } else {
                jumpState = intent.getIntExtra("key_jump_state", 0);
            }
            int state = jumpState;
            // Any jump state other than 0 clears firstEnter and turns off the transition animation
            // for this entry.
            if (state != 0) {
                firstEnter = false;
            }
            if (state != 0) {
                overridePendingTransition(0, 0);
            }
            getWindow().setSoftInputMode(34);
            CommonUtils.setupDecorView(getWindow().getDecorView());
            // Speech playback resumes on create only in read mode 4 and only when
            // shouldResumeSpeech allows it.
            if (getReadMode() == 4 && shouldResumeSpeech()) {
                bookPlayer.resume();
            }
            applyReadSettings();
            PayManager.addListener(this);
            bookPushHelper = new BookPushHelper(this);
            SettingResetNotifier.addListener(settingResetListener = new SettingResetNotifier.Listener() {
                @Override
                public void onChanged() {}

                @Override
                public void reset() {
                    TextViewerActivity.onSettingReset(TextViewerActivity.this, true);
                }
            });
            PrivateMessageObservable.getInstance().addObserver(this);
            AppLifecycle.addListener(this);
            statCounter = new StatCounter(0);
            statRecorder = new StatRecorder(0);
            initReader(intent, bundle);
            chapterPrefetcher = new ChapterPrefetcher(this::requestChapterDownload);
            // decides each chapter's end: its adverts and the remove-ads prompt
            adLoader = new ChapterEndAdController();
            bookShelfInfo = new LimitFreeCardController((ViewStub) findViewById(com.tormelin.R.id.panel_card_limit_free),
                    new LimitFreeCardController.Listener() {
                @Override
                public void onUse() {
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    ChapterInfo currentBookChapterInfo = activity.getCurrentBookChapterInfo();
                    if (currentBookChapterInfo == null) {
                        return;
                    }
                    activity.loadChapterWithParams(currentBookChapterInfo.chapterIndex, 2, null);
                }
            });
            coolingRewardsHelper = new CoolingRewardsHelper(this, retentionHelper, statCounter);
            // The float panel holds the card controller only weakly. Showing the panel hides the
            // limit-free card, and hiding the panel lets the card show again.
            WeakReference cardControllerRef = new WeakReference<>(bookShelfInfo);
            (rewardsPanel = new CountDownFloatController(this, new PanelVisibilityWatcher.VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean visible) {
                    LimitFreeCardController controller = (LimitFreeCardController) cardControllerRef.get();
                    if (controller != null) {
                        controller.setCanShow(!visible);
                        controller.refresh();
                    }
                }
            })).setPayCallback(new PayManager.PayListener() {
                @Override
                public void onCancel() {}

                @Override
                public void onSuccess() {
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    activity.loadChapterPage(false, 16, null);
                }

                @Override
                public void onResult(PayManager.PayResult result) {
                    // Every pay result, whatever its outcome, is handled the same as a success:
                    // the chapter is reloaded with flag 16.
                    onSuccess();
                }
            });
            RewardCountDownManager.addListener(this);
            AppPrefs.get("setting").putInt("lastVisitPage", com.tormelin.R.id.changdu_tab_last_read);
            loadBookSetting(getBookID());
            startReadTimer();
        } catch (Throwable e3) {
            ErrorLogger.log(e3);
            ErrorReporter.log(e3, 6);
            finish();
        }
        // This runs on every path, including the early return after a failed inflation and the
        // catch block. selfReference may still be null if the failure happened before it was
        // assigned.
        SplashHelper.attach(selfReference);
    }

    @Override
    public Dialog onCreateDialog(int id) {

        Dialog dialog = null;
        // Ids 457 and 458 share one confirm dialog. The click handler reads the captured id to
        // pick the action. 457 starts playback and 458 resumes it.
        if (id == DIALOG_LISTEN_TIMER || id == DIALOG_LISTEN_SETTING) {
            CdAlertDialog.AlertDialogBuilder builder = new CdAlertDialog.AlertDialogBuilder(this);
            builder.setMessage(R.string.title_listen_dialog);
            ScrollView scrollView = new ScrollView(this);
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.common_black));
            textView.setTextSize(20);
            textView.setPadding(10, 10, 10, 10);
            textView.setText(getString(R.string.hint_other_audio_palying));
            textView.setScrollContainer(true);
            scrollView.addView(textView);
            builder.setView(scrollView);
            builder.setPositiveButton(R.string.common_btn_confirm, new DialogInterface.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // In readStyle 0 the view is aligned to its current offset before playback
                    // starts, so playback begins from an aligned scroll position.
                    if (id == DIALOG_LISTEN_TIMER) {
                        if (getSettingContent(TextViewerActivity.this).readStyle == 0
                                && !textDraw.isScrollAligned()) {
                            textDraw.scrollToOffset((int) textDraw
                                    .getScrollOffset());
                        }
                        bookPlayer.play(false, false);
                        clearFullscreenFlag();
                    } else if (id == DIALOG_LISTEN_SETTING) {
                        // Resume runs only when getBookPlayer reports a player. The call then goes
                        // through the field bookPlayer.
                        if (getBookPlayer(TextViewerActivity.this) != null) {
                            bookPlayer.resume();
                        }
                        clearFullscreenFlag();
                    }
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            dialog = builder.create();
        } else if (id != 462) {
            LoadingDialog progressDialog = new LoadingDialog(TextViewerActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.common_message_isLoading));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            dialog = progressDialog;
        } else {

            // Id 462 asks whether to add the book to the shelf on exit. The dialog is shown here
            // directly, and the method returns null for this id.
            ChapterInfo currentChapterInfo = getCurrentBookChapterInfo();
            // If there is no current chapter, -1 is passed as the chapter index to the shelf
            // action.
            final int shelfChapterIndex = currentChapterInfo == null ? -1 : currentChapterInfo.chapterIndex;
            ConfirmDialog dialog0 = new ConfirmDialog(this, 0, com.tormelin.R.string.hint_exit_bookshelf_tip,
                    com.tormelin.R.string.cancel, com.tormelin.R.string.join_the_bookshelf);
            // Showing a dialog on a finishing or destroyed activity throws, so the show is skipped
            // in that case. The listener is still attached below.
            if (!this.isFinishing() && !this.isDestroyed()) {
                dialog0.show();
            }

            // The listener is set after show(). This works because the buttons are only pressed
            // later.
            dialog0.buttonListener = new ConfirmDialog.ButtonListener() {

                @Override
                public void doButton2() {
                    // The shelf action is built and run, the add is logged, and then the exit
                    // dialog is shown.
                    NdActionHandler.ActionUrlBuilder actionUrlBuilder = PushToShelfNdAction.createAction(getBookID(),
                            shelfChapterIndex);
                    actionUrlBuilder.putParam("sa_element_id", SensorsConstants.ReadPage.ELEMENT_ADD_SHELF);
                    executeNdAction(actionUrlBuilder.toUrl());
                    AppLinkManager.getInstance()
                            .logEvent("AddToBookshelf");
                    showExitDialog();
                }

                @Override
                public void doButton1() {
                    refreshPage();
                }
            };
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        ShelfItemUtils.reset();
        ChangduAppWidgetManager.INSTANCE.resetGuideDialog();
        DeskWidgetHelper.INSTANCE.unregister(this);
        GlobalObserver.getInstance().remove(this);
        if (payHelper != null) {
            payHelper.onDestroy();
        }
        if (bookDetailHelper != null) {
            bookDetailHelper.release();
        }
        CommentNotifier.getInstance().unregister(this);
        if (screenStateWatcher != null) {
            screenStateWatcher.unregister(this);
            screenStateWatcher = null;
        }
        RewardCountDownManager.removeListener(this);
        if (resumeListener != null) {
            ResumeDispatcher.INSTANCE.removeListener(resumeListener);
            resumeListener = null;
        }
        cancelAdTask();
        if (zoneHelper != null) {
            zoneHelper.release();
            zoneHelper = null;
        }
        if (dialogHolder != null) {
            dialogHolder.dismiss();
            dialogHolder = null;
        }
        if (chapterDownloader != null) {
            chapterDownloader.destroy();
            chapterDownloader = null;
        }
        if (bookShelfInfo != null) {
            bookShelfInfo.destroy();
            bookShelfInfo = null;
        }
        if (chapterObserver != null) {
            if (viewModel != null) {
                viewModel.chapterLiveData.removeObserver(chapterObserver);
            }
            chapterObserver = null;
        }
        // The record and book id are read now, on the UI thread, before teardown. The save then
        // runs on the shelf executor, after this method returns.
        final ReadRecord params = getReadRecord();
        final String bookId = getBookID();
        BookShelfManager.execute(new Runnable() {
            @Override
            public void run() {
                saveReadRecord(params, bookId);
            }
        });
        if (menuController != null) {
            menuController.onDestroyView();
        }
        if (pageLoader2 != null) {
            pageLoader2.cancel();
        }
        ReadRecorder.getInstance().reset();
        if (chapterLoader != null) {
            chapterLoader.destroy();
            chapterLoader = null;
        }
        if (retentionManager != null) {
            retentionManager.release();
            retentionManager = null;
        }
        PrivateMessageObservable.getInstance().deleteObserver(this);
        if (adSwitcher != null) {
            adSwitcher.release();
        }
        // Any Throwable from PayManager.release is swallowed, so the rest of teardown still runs.
        try {
            PayManager.release();
        } catch (Throwable t) {
        }
        if (settingObserver != null) {
            ReadSetting.removeObserver(settingObserver);
        }
        TextPanelManager.getInstance().removeListener(this);
        try {
            AppPrefs.getInstance().putInt("lastVisitPage", R.id.changdu_tab_book_shelf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (realVoiceReceiver != null) {
            realVoiceReceiver.unregister();
            realVoiceReceiver = null;
        }
        if(voiceController != null){
            voiceController.release();
            voiceController = null;
        }
        ActivityStack.getInstance().remove(this);
        // Playback is stopped here, early in teardown, and the player is destroyed further down.
        // Keep the two steps in this order.
        if (bookPlayer != null) {
            bookPlayer.stop(true, false);
        }
        cancelNotification();
        if (textDraw != null) {
            textDraw.release();
            textDraw = null;
        }
        chapterLoadListener = null;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (autoPlayer != null) {
            autoPlayer.stop();
        }
        if (brightnessRegulator != null) {
            brightnessRegulator.release();
            brightnessRegulator = null;
        }
        if (this.readerToolbar != null) {
            readerToolbar.release();
            readerToolbar = null;
        }
        if (bookPlayer != null) {
            bookPlayer.destroy(true);
            bookPlayer = null;
        }
        if (audioHolder != null) {
            audioHolder.release();
            audioHolder = null;
        }
        // The listener is removed before release, so release does not call back into this
        // activity.
        BookReadReceiver.unregister(this);
        ReadSessionManager.getInstance().removeListener(this);
        ReadSessionManager.getInstance().end();
        if (httpHelper != null) {
            httpHelper.destroy();
            httpHelper = null;
        }
        // The receiver is unregistered but the field is not cleared. onDestroy therefore must not
        // run twice for the same instance.
        if (buttonReceiver != null) {
            unregisterReceiver(buttonReceiver);
        }
        PayManager.removeListener(this);
        ReadPayActions.unregister(this);
        clearHandlers();
        if (adLoadListener != null) {
            AdCacheHelper.shared.removeListener(adLoadListener);
            adLoadListener = null;
        }
        cancelDelayedTask();
        // If auto-buy was active when the reader closes, an ad record of 4 is logged.
        if (isAutoBuying) {
            AdRecorder.record(4);
        }
        ContextObjectPoolCenter.onDestroy(this);
        ScreenConfigHelper.unregister(this);
        if (advertiseManager != null) {
            advertiseManager.release();
            advertiseManager = null;
        }
        if (pageFrame != null) {
            pageFrame = null;
        }
        if (contentContainer != null) {
            contentContainer.removeAllViews();
            contentContainer = null;
        }

        // Everything that holds this activity is released before super.onDestroy. The reader cache
        // is cleared after it.
        super.onDestroy();
        ChapterCache.clear();
        releaseViewModel();
    }

    @Override
    public boolean onFlingExitExcute() {

        // Removing the callback first keeps only one callback pending. Repeated flings restart the
        // 300 ms delay.
        removeWork(chapterLoadCallback);
        if (!isExitPending()) {
            delayWork(chapterLoadCallback, 300L);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Once initialized, the menu key is consumed here and never opens the menu branch below.
        if (keyCode == KeyEvent.KEYCODE_MENU && isInitialized) {
            return true;
        }
        // Returning false leaves the headset hook key to the system or media session.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            return false;
        }
        // The player gets the key first. If it consumes the key, no reader handling runs.
        if (bookPlayer != null && bookPlayer.onKeyDown(keyCode, keyEvent)) {
            return true;
        }

        // Any non-volume key, while pendingFlag is false and page mode is non-zero, ends listening
        // and resets the page index to 0. Processing then goes on.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // volume keys are handled further below
        } else if (!pendingFlag
                && getPageMode() != 0) {
            ToastUtil.show(com.tormelin.R.string.display_end_listening);
            setPageIndex(0);
            isListening = false;
        }

        if (isWaiting()) {
            return true;
        }

        // During auto-play or rolling, only volume keys reach the handlers below. Every other key
        // just sets the draw flag and is consumed.
        if (isAutoPlaying() || isRollingStatus()) {

            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            } else {
                setRollingEnabled(true);
                return true;
            }
        }

        // Each step closes at most one overlay, in this order: player panel, brightness panel,
        // popup, other popups, then the menu. Hiding brightness does not return early.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (bookPlayer != null && bookPlayer.closePanel()) {
                return true;
            }
            if (brightnessRegulator != null && brightnessRegulator.isBrightnessShow()) {
                brightnessRegulator.hideBrightnessPanel();
            } else if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                textDraw.setPopWndShowing(false);
                return true;
            }

            if (closePopupWindow()) {
                return true;
            }

            if (menuController.isPanelShowing()) {
                hideMenu(true);
            } else if (menuController.isSettingsShowing()) {
                cancelPageTurn();
            } else {
                showMenu();
            }

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // While text is being selected, volume keys go to the default handler so they keep
            // adjusting volume.
            if (textDraw != null && textDraw.isSelectingText()) {
                return super.onKeyDown(keyCode, keyEvent);
            }
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume paging is off by default here. Returning false lets the system change the
            // volume.
            if (!ReadSettings.getInstance().volumeKeyPaging) {
                return false;
            }
            // The key is consumed, with no page turn, while text is selected, while pendingFlag is
            // false, while waiting, or during listening. This keeps the volume from changing.
            if ((textDraw != null && textDraw.isSelectingText()) || !pendingFlag || isWaiting() || isListening) {
                return true;
            }
            if (bookPlayer != null && bookPlayer.closePanel()) {
                return true;
            }
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                textDraw.setPopWndShowing(false);
                return true;
            }
            if (closePopupWindow()) {
                return true;
            }
            if (!menuController.isPanelShowing()) {
                try {
                    long now = System.currentTimeMillis();
                    // Example: presses at 1000 ms and 1150 ms turn only one page, because 150 ms
                    // is not more than 200 ms.
                    if (now - lastEventTime > PAGE_TURN_INTERVAL_MS) {
                        lastEventTime = now;
                        // readStyle 0 is scroll mode. The other styles turn pages, and at the
                        // first page the key is consumed without moving.
                        if (settingContent.readStyle == 0) {
                            textDraw.scrollPrevPage(true);
                        } else {
                            if (!textDraw.isFirstPage()) {
                                textDraw.turnPrevPage(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failed page turn is ignored, and the key still counts as handled.
                    e.getMessage();
                }
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (!ReadSettings.getInstance().volumeKeyPaging) {
                return false;
            }
            if ((textDraw != null && textDraw.isSelectingText()) || !pendingFlag || isWaiting() || isListening) {
                return true;
            }
            if (bookPlayer != null && bookPlayer.closePanel()) {
                return true;
            }

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                textDraw.setPopWndShowing(false);
                return true;
            }
            if (closePopupWindow()) {
                return true;
            }
            if (!menuController.isPanelShowing()) {
                try {
                    long now = System.currentTimeMillis();
                    if (now - lastEventTime > PAGE_TURN_INTERVAL_MS) {
                        lastEventTime = now;
                        if (settingContent.readStyle == 0) {
                            textDraw.scrollNextPage(true);
                        } else {
                            // At the last page, the key is consumed without turning.
                            if (!textDraw.isLastPage()) {
                                textDraw.turnNextPage(false, true);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                return true;
            }
        }

        // The right arrow key is not consumed. After the turn, the event still falls through to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (!menuController.isPanelShowing()) {
                // The touch state is reset so a half-finished gesture does not fight the
                // key-driven turn.
                textDraw.getTouchHelper().reset();
                if (settingContent.readStyle == 0) {
                    textDraw.scrollNextPage(true);
                } else {
                    textDraw.turnNextPage(false, true);
                }
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (!menuController.isPanelShowing()) {
                textDraw.getTouchHelper().reset();
                try {
                    if (settingContent.readStyle == 0) {
                        textDraw.scrollPrevPage(true);
                    } else {
                        textDraw.turnPrevPage(true);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While autoReadHelper is set, back is consumed and does nothing.
            if (autoReadHelper != null) {
                return true;
            }
            if (bookPlayer != null && bookPlayer.closePanel()) {
                return true;
            }
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                textDraw.setPopWndShowing(false);
                return true;
            }
            if (closePopupWindow()) {
                return true;
            }
            if (brightnessRegulator != null && brightnessRegulator.isBrightnessShow()) {
                brightnessRegulator.hideBrightnessPanel();
            } else if (menuController.isPanelShowing()) {
                hideMenu(true);
            } else if (menuController.isSettingsShowing()) {
                cancelPageTurn();
            } else if (canClickBack(800L)) {
                setFontSize(3);
            }
            return true;
        }


        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Volume key-up is always consumed, so the system never adjusts the volume on release.
        // This applies even when key-down returned false.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
            return true;
        else
            return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The open menu panel is hidden before the new intent reloads content into this instance.
        if (menuController != null && menuController.isPanelShowing()) {
            hideMenu(false);
        }
        enterAnimation();
        super.onNewIntent(intent);
        // The new intent is parsed before setIntent. Later getIntent calls then see it.
        initReader(intent, null);
        setIntent(intent);
    }

    @Override
    public void onPause() {
        if (chapterDownloader != null) {
            chapterDownloader.pause();
        }
        if (textDraw != null) {
            textDraw.pause();
        }
        if (rewardsPanel != null) {
            rewardsPanel.pause();
        }
        // Static flag that other components read to know the reader is no longer in front.
        ApplicationInit.readerInForeground = false;
        if (chapterPayHelper != null) {
            chapterPayHelper.pause();
        }

        if (speechHelper != null) {
            speechHelper.pause();
        }

        // If an ad loaded in this session, the bookshelf is refreshed once and the flag is
        // cleared.
        if (adLoaded) {
            BookShelfRefresher.refresh();
            adLoaded = false;
        }

        hideWaiting();
        if (textDraw != null) {
            textDraw.setWaiting(false);
        }
        if (bookPlayer != null) {
            bookPlayer.pause(true);
        }
        setRollingEnabled(false);
        super.onPause();
        // The player is only paused before super.onPause. It is released afterwards, and only when
        // playerActive is set.
        if (playerActive && bookPlayer != null) {
            bookPlayer.release();
        }

        if (textDraw != null) {
            textDraw.stopAnimation();
            setRollingEnabled(false);
        }
        reloadChapterData();
        if (brightnessRegulator != null) {
            brightnessRegulator.pause();
        }
        // Uses the current intent, which onNewIntent keeps up to date.
        logLoadedChapters(getIntent().getStringExtra("key_primeval_url"));
        hasPendingAction = false;
    }

    @Override
    public void onResourceChange() {
        SkinHelper.apply(this);
        ReadPayActions.refresh();
        reloadCurrentChapter();
    }

    /**
     * 加载章节穿插广告
     */
    public final void loadPageInsertAd(ChapterInfo chapter) {
        // Any earlier insert-ad task is cancelled before every check, so even a call that returns
        // early leaves no stale load running.
        cancelAdTask();
        // Chapter insert ads are loaded only in scroll mode 1.
        if (ReadSettings.getInstance().scrollMode != 1) {
            return;
        }
        ViewAdvertiseWareHouse wareHouse = getWareHouse();
        if (wareHouse == null) {
            return;
        }
        if (chapter == null) {
            return;
        }
        if (chapter.isPlaceholder()) {
            return;
        }
        // Ad-free chapters clear the warehouse's ads; other chapters load only when they carry
        // insert-ad info that yields at least one ad unit.
        if (!chapter.isAdFree()) {
            ProtocolData.ReadPageInsertAdInfo info = chapter.getPageInsertAdInfo();
            if (info != null) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_SOURCE", "Core1");
                bundle.putString("position", "pageInsertLoad");
                List<AdvertiseConfig.Unit> list = AdvertiseManager2.toAdUnits(info.admobAdDList);
                if (list.isEmpty()) {
                    return;
                }
                adWareHouse = wareHouse.loadAds(list, bundle, null);
            }
        } else {
            wareHouse.clearAds();
        }
    }

    public final void enterListenMode(boolean initialShockTip) {

        // 进入听书模式
        if (bookPlayer != null) {
            // Reload is only forced when a player exists; the later lines still dereference
            // bookPlayer, so a null player fails there.
            if (initialShockTip) {
                bookPlayer.setNeedReload(true);
                reloadChapterContent();
            }
        }

        if (menuController.isPanelShowing()) {
            hideMenu(true);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        textDraw.setListenSettingShow(true);
        // Playback starts from the page's current read position, taken after the listen settings
        // are shown.
        bookPlayer.setStartPosition(textDraw.getReadPosition());
        bookPlayer.start();
    }

    /**
     * 自动订阅功能开启与关闭
     */
    public final void setAutoPayEnabled(final boolean isOpen) {
        // The setting changes at once in memory; the shelf record is written in the background
        // with the book id captured now, so a later book switch does not redirect the write.
        ReadSettings.getInstance().setAutoPayState(isOpen ? 1 : 0);
        final String bookId = getBookID();
        BookShelfManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                BookShelfManager.getInstance().setAutoPay(isOpen, bookId);
            }
        });

        if (null != textDraw) {
            textDraw.refreshAutoPayState();
        }
    }

    public final void refreshTextViewer() {
        if (null == textDraw) {
            return;
        }
        // An empty page at index 0 with current colours replaces what is shown, giving a blank
        // repaint with up-to-date colours.
        NoteMark mark = new NoteMark(0);
        applyPageColors(mark);
        textDraw.getNoteHelper().apply(mark);
        updateFavoriteState();
    }

    public final void reloadChapter() {
        openChapterDetail();
    }

    public final void loadPanelPageInsertAd(TextPage txtPage) {
        if (txtPage == null) {
            return;
        }

        if (txtPage.hasAdvertise()) {
            // 初始化章节穿插
            loadPageInsertAd(txtPage.chapter);
        } else if (null != adWareHouse && adWareHouse.loaded && !adWareHouse.consumed) {
            loadPageInsertAd(txtPage.getChapter());
        }
    }

    /**
     * 显示段评
     */
    public void showParaComment(final String chapterId, final int paraIndex, final Rect rect, final String from) {

        // 防抖
        String key = "showParaComment" + chapterId + paraIndex;
        if (!DensityUtil.canTrigger(key.hashCode(), 1000)) {
            return;
        }

        if (TextUtils.isEmpty(getBookID())) {
            return;
        }

        if ((null == httpHelper)) {
            return;
        }

        final ChapterInfo paraChapter = null == chapterLoader ? null : chapterLoader.findChapter(chapterId);
        if (null == paraChapter) {
            return;
        }
        final ProtocolData.Response_31002_Item itemData = paraChapter.getParaCommentItem(paraIndex);
        if (null == itemData) {
            return;
        }

        // Page drawing is paused and a waiting view shown before the request; both success and
        // error paths go through forwardItemDialog, which gets null as the response on error so it
        // can still open the dialog with no page data.
        setRollingEnabled(false);
        showWaiting(0);
        NetWriter netWriter = new NetWriter();
        netWriter.append("BookId", getBookID());    //bookId
        netWriter.append("ChapterId", chapterId);   //章节id
        netWriter.append("PIndex", itemData.pIndex);     //段落id
        // Comments are requested from the first page, with the page size the popup itself uses for
        // paging.
        netWriter.append("pi", 1);                  //当前页
        netWriter.append("ps", ParaCommentPopup.PAGE_SIZE);            //页码大小
        String url = netWriter.url(31003);
        final WeakReference<TextViewerActivity> weakActivity = activityRef;
        HttpHelper.Builder b = this.httpHelper.newBuilder();
        b.responseClass = ProtocolData.Response_31003.class;
        b.async = true;
        b.requestCode = 31003;
        b.url = url;
        b.callback = new ProtocolCallback<ProtocolData.Response_31003>(0) {
            @Override
            public void onPulled(@Nullable ProtocolData.Response_31003 pulled) {
                // The callback holds only a weak reference, so a finished or collected activity is
                // skipped instead of being kept alive by the request.
                TextViewerActivity activity = weakActivity.get();
                if (ActivityUtil.isInvalid(activity)) {
                    return;
                }
                activity.onParaCommentsLoaded(chapterId, rect, from, itemData, pulled);
            }

            @Override
            public void onError(int code, @Nullable Throwable e) {
                TextViewerActivity activity = weakActivity.get();
                if (ActivityUtil.isInvalid(activity)) {
                    return;
                }

                // 错误回调rep传null
                activity.onParaCommentsLoaded(chapterId, rect, from, itemData, null);
            }
        };
        b.request();
    }

    public final void applyChapterLoadState(ChapterInfo chapterInfo, ChapterLoader.LoadParams params) {
        if (null != chapterLoader) {
            // clearFirst empties the loader before the current chapter is set, so the new load
            // starts from nothing.
            if (null != params && params.clearFirst) {
                chapterLoader.clear();
            }
            // 设置章节信息
            chapterLoader.setCurrent(chapterInfo);
            // Order of precedence: no params or no flag means a default load; jumpToOffset wins
            // over backward.
            if (null == params) {
                chapterLoader.loadDefault();
            } else if (params.jumpToOffset) {
                chapterLoader.loadAt(chapterInfo, params.offset);
            } else if (params.backward) {
                chapterLoader.loadBackward();
            } else {
                chapterLoader.loadDefault();
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof PrivateMessageObservable) {
            String readNdAction = ((PrivateMessageObservable) o).getReadNdAction();
            // A non-empty read action turns the action on; an empty or null one turns auto-read
            // mode off.
            if (!TextUtils.isEmpty(readNdAction)) {
                ReadSettings.getInstance().hasReadNdAction = true;
                enableReadNdAction();
            } else {
                disableAutoReadMode();
            }
        }
    }

    public final SelectionMenuPopup showSelectionMenu(@ArrayRes int resId, BookNoteBean bookNote, ChapterInfo chapterInfo) {
        SelectionMenuPopup menu = new SelectionMenuPopup(this);

        int[] menuIds = ResourceUtils.getIntArray(resId);
        ArrayList<Integer> tempCopys = new ArrayList<>();

        if (null != menuIds) {
            for (int id : menuIds) {
                // The paragraph-comment entry is dropped when the build does not support it or
                // when no book id is set; other ids pass through unchanged.
                if (id == R.string.label_para_comment) {
                    if (!getResources().getBoolean(R.bool.support_para_comment)) {
                        continue;
                    }
                    if (StringUtils.isEmpty(getBookID())) {
                        continue;
                    }
                }
                tempCopys.add(id);
            }
        }

        menu.setItems(tempCopys, new NoteMenuListener(bookNote, chapterInfo));

        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        float offsetY = SettingMetrics.getMenuOffset();

        int selectionTop = (int) textDraw.toScreenY(textDraw.getSelectionTop());
        int height = menu.getHeight();
        int y = selectionTop - height - DensityUtil.dp2px(7f);
        int belowY;

        // 上方空间不足时，菜单显示在选中内容下方
        if (y < (ReadSettings.getInstance().isFullScreen() ? 0 : StatusBarHeightHelper.getStatusBarHeight(this)) - ActivityUtil.dpToPx(ApplicationInit.applicationContext, 10f)) {
            belowY = (int) (textDraw.toScreenY(textDraw.getSelectionBottom()) + ActivityUtil.dpToPx(ApplicationInit.applicationContext, ReadSettings.getInstance().getLineSpace()) + offsetY + ActivityUtil.dpToPx(ApplicationInit.applicationContext, 15f));
            y = ActivityUtil.dpToPx(ApplicationInit.applicationContext, 7f) + belowY;
            menu.contentPanel.setCenterMode(false);
        } else {
            belowY = 0;
        }

        // The popup is built and returned even when the activity is going away, so callers always
        // get a non-null menu, but it is never shown on a destroyed or finishing window.
        if (isDestroyed() || isFinishing()) {
            return menu;
        }

        // Showing a popup can throw if the window token is gone; the failure is printed and the
        // unshown menu is still returned.
        try {
            // 下方显示不够的话，整体居中显示
            if (y + height - ActivityUtil.dpToPx(ApplicationInit.applicationContext, ReadSettings.getInstance().getLineSpace()) > textDraw.getContentHeight()) {
                if (ImageSize.getInstance().available) {
                    y = ImageSize.getInstance().bottom - height;
                }

                if ((y - (belowY - ActivityUtil.dpToPx(ApplicationInit.applicationContext, 15f))) > 0 && (textDraw.getContentHeight() - y) > height) {
                    menu.contentPanel.setCenterMode(false);
                    menu.showAtLocation(textDraw.getRootView(), Gravity.TOP, 0, y);
                } else {
                    menu.contentPanel.setCenterMode(true);
                    menu.showAtLocation(textDraw.getRootView(), Gravity.CENTER, 0, 0);
                }

            } else {
                menu.showAtLocation(textDraw.getRootView(), Gravity.TOP, 0, y);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return menu;
    }

    public final void showReadPageActivity(final AdvertiseEvents.AdRefreshEvent adRefreshEvent) {
        // The dialog opens only for action 1 and only when the chapter list has cooling open and
        // activity info.
        if (adRefreshEvent.action != 1) {
            return;
        }
        NovelChapterManager manager = chapterManager;
        if (null == manager) {
            return;
        }
        ProtocolData.GetChaptersResponse response = manager.getChaptersResponse();
        if (null == response) {
            return;
        }
        ProtocolData.CoolingRule coolingRule = response.coolingRule;
        if (null == coolingRule || !coolingRule.isOpenCooling) {
            return;
        }

        ProtocolData.ReadPageActivityInfo readPageActivityInfo = response.readPageActivityInfo;
        if (null == readPageActivityInfo) {
            return;
        }
        ReadPageActivityDialog dialog
                = new ReadPageActivityDialog(this, readPageActivityInfo);
        dialog.show();
    }

    public void resetPanelState() {
        if (isAutoPlaying()) {
            setRollingEnabled(false);
        }
        loadPreviousChapter();
    }

    /**
     * 请求当前章节内容
     */
    public final void requestChapterData() {
        ChapterInfo chapterInfo = currentChapter;
        if (chapterInfo == null) {
            return;
        }
        if (null != viewModel) {
            LoadConfig request = buildLoadOptions(true, 0);
            viewModel.loadChapter(chapterManager, request, chapterInfo.chapterIndex);
        }
    }

    /**
     * 段落评论
     */
    public void showParaCommentPopup(String chapterId, ProtocolData.Response_31002_Item itemData, BaseNdData.Pagination pagination, Rect rect, String action) {
        textDraw.highlightRect(rect);

        int[] screenXY = new int[2];
        textDraw.getLocationOnScreen(screenXY);
        int[] viewSize = new int[]{textDraw.getWidth(), textDraw.getHeight()};
        // One popup is reused across calls and only refreshed, so repeated taps do not stack
        // popups.
        if (null != pageTurnHelper) {
            pageTurnHelper.setViewSize(viewSize);
            pageTurnHelper.update(itemData, pagination, chapterId, itemData.pIndex, action);
        } else {
            pageTurnHelper = new ParaCommentPopup(this, itemData, pagination, getBookID(), chapterId, itemData.pIndex, action, viewSize);
        }

        // The popup is anchored at the centre of the paragraph rect, shifted down by the view's
        // screen offset, with two thirds of the rect height as its spacing.
        int xPosition = rect.left + (rect.right - rect.left) / 2;
        int yPosition = rect.top + (rect.bottom - rect.top) / 2;
        int height = rect.height();
        pageTurnHelper.showAt(xPosition, yPosition + screenXY[1], height * 2 / 3);
    }

    public final void updateChapterInfo(ChapterInfo info) {
        if (null == chapterManager) {
            return;
        }
        if (null == info) {
            return;
        }
        if (null != viewModel) {
            viewModel.updateChapter(chapterManager, info);
        }
    }

    @Override
    public void onPayFinished(PayManager.PayInfo payInfo) {
        payResultReceived = true;
    }

    public final void restoreFromIntent(final Intent intent, final Bundle saveInstance) {
        // A running book load is cancelled and forgotten first, so two parses never race to set
        // book info.
        if (loadFuture != null) {
            try {
                loadFuture.cancel(true);
            } catch (Throwable t) {
            }
            loadFuture = null;
        }
        // A missing intent or bundle, or a bundle marked as saved, is parsed directly; only a
        // bundle not marked saved goes through the background open task first.
        if (intent == null || saveInstance == null || saveInstance.getBoolean("SAVE_INSTANCE_SUCCESS", false)) {
            loadBookInBackground(intent, saveInstance);
            return;
        }
        // 实例状态未保存成功时，先交给后台任务处理
        WeakReference<TextViewerActivity> ref = activityRef;
        BookShelfManager.runInBackground(new ActivityOpenTask(this, intent, ref, saveInstance));
    }

    @MainThread
    public final void loadBookInBackground(Intent intent, final Bundle saveInstance) {
        final WeakReference<TextViewerActivity> weakActivity = activityRef;
        loadFuture = NetExecutors.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final BookInfo bookInfo = BookInfoParser.parse(intent, saveInstance);
                // An interrupt from cancel stops the result from being delivered, so a superseded
                // load never sets book info.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                ThreadUtils.runOnUi(weakActivity.get(), new Runnable() {
                    @Override
                    public void run() {
                        TextViewerActivity activity = weakActivity.get();
                        if (ActivityUtil.isInvalid(activity)) {
                            return;
                        }
                        // The pending task is cleared before book info is set on the still-valid
                        // activity.
                        setPendingTask(activity, null);
                        activity.setBookInfo(bookInfo);
                    }
                });
            }
        });
    }

    public final void clearTextDrawing() {
        if (textDraw != null) {
            textDraw.clearDrawing();
        }
    }

    public final void showBatteryCompartment(BatteryCompartmentDto dto) {
        reportBatteryView(dto);
    }

    public final void scheduleDelayedRefresh(ChapterInfo info) {
        // A chapter with no id schedules nothing; a null chapter throws here.
        if (StringUtils.isEmpty(info.chapterId)) {
            return;
        }
        // Any queued refresh is removed first, so calls within 800 ms collapse into one refresh
        // after the last call; the task object is created once and then reused.
        if (null != pendingCallback) {
            removeWork(pendingCallback);
        }
        if (null == pendingCallback) {
            final WeakReference<TextViewerActivity> weakActivity = activityRef;
            pendingCallback = new RefreshTask() {
                @Override
                public void execute() {
                    TextViewerActivity activity = weakActivity.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    refreshLayout(activity);
                }
            };
        }
        delayWork(pendingCallback, 800L);
    }

    public final void enableReadNdAction() {
        ReadSettings.getInstance().readNdActionEnabled = true;
        menuController.setTopBarEnabled(true);
        if (null != textDraw) {
            textDraw.refreshReadNdAction();
        }
    }

    public void reloadCurrentChapter() {
        TextViewerViewModel model = viewModel;
        if (model != null) {
            model.resetState();
        }
        ChapterInfo chapter = currentChapter;
        // A placeholder chapter cannot be refreshed in place, so the loader is cleared and the
        // book reloaded with params saved to jump to offset 0 once it loads.
        if (chapter != null && chapter.isPlaceholder()) {
            chapterLoader.clear();
            // 从章节开头重新加载
            ChapterLoader.LoadParams params = new ChapterLoader.LoadParams();
            params.jumpToOffset = true;
            params.offset = 0L;
            pendingLoadParams = params;
            viewModel.loadBook(chapterManager, 0, null);
        } else {
            ChapterLoader loader = chapterLoader;
            if (loader != null) {
                loader.refresh();
            }
        }
    }

    public final void requestBookExtraInfo() {
        if (httpHelper == null) {
            return;
        }
        String bookId = getBookId();
        if (StringUtils.isEmpty(bookId)) {
            return;
        }
        NetWriter netWriter = new NetWriter();
        netWriter.append("bid", bookId);
        String url = netWriter.url(80009);
        final WeakReference<TextViewerActivity> weakActivity = activityRef;
        HttpHelper.Builder b = this.httpHelper.newBuilder();
        b.requestCode = 80009;
        b.url = url;
        b.async = true;
        b.responseClass = ProtocolData.Response_80009.class;
        b.callback = new ProtocolCallback<ProtocolData.Response_80009>(0) {
            @Override
            public void onPulled(@Nullable ProtocolData.Response_80009 pulled) {
                TextViewerActivity activity = weakActivity.get();
                if (activity == null) {
                    return;
                }
                // Only result state 10000 is forwarded; errors and other states are ignored.
                if (pulled != null && pulled.resultState == 10000) {
                    activity.onBookInfoLoaded(pulled);
                }
            }

            @Override
            public void onError(int code, @Nullable Throwable e) {
            }
        };
        b.request();
    }

    public void showScrollToast(boolean start) {
        int mode = settingContent.getPageTurnStyle();
        if (settingContent.scrollMode == 1) {
            mode = 2;
        }
        int endRes = R.string.end_scroll;
        // Every branch shows the same start or end toast for modes 0 to 3, and scroll mode 1
        // counts as mode 2; other modes show nothing.
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2 || mode == 3) {
                    ToastUtil.show(start ? R.string.start_scroll : endRes);
                }
            } else {
                ToastUtil.show(start ? R.string.start_scroll : endRes);
            }
        } else {
            ToastUtil.show(start ? R.string.start_scroll : endRes);
        }
    }

    public void startTextLoading() {
        requestChapterShare(this, bookInfo);
    }

    public final void handleChapterIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        ChapterInfo info = currentChapter;
        NovelChapterManager manager = chapterManager;
        ProtocolData.GetChaptersResponse chapterList = null == manager ? null : manager.getChaptersResponse();
        if (null != chapterList) {
            // A chapter index from the intent moves the view model page only when it differs from
            // the current chapter and the list has a free card.
            int chapterIndex = intent.getIntExtra("chapterIndex", -1);
            if (chapterIndex != -1) {
                if (info == null || info.chapterIndex != chapterIndex) {
                    if (chapterList.hasFreeCard) {
                        updateViewModelPage(chapterIndex, 1);
                    }
                }
            }
        }

        Intent curIntent = getIntent();
        if (curIntent != null) {
            // The current intent's receptpage value is copied onto the new intent, defaulting to
            // 0.
            intent.putExtra("receptpage", curIntent.getIntExtra("receptpage", 0));
        }
        initReader(intent, null);
    }

    public final void loadBookSetting(final String bookId) {
        if (StringUtils.isEmpty(bookId)) {
            return;
        }
        BookShelfManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(bookId)) {
                    BookRecord bookInfo = BookShelfManager.getBook(bookId);
                    // A missing book record counts as auto-pay off.
                    ReadSettings.getInstance().setAutoPayState(null != bookInfo && bookInfo.autoPay ? 1 : 0);
                }
            }
        });
    }

    public void retryLoadBook() {
        try {
            openBookDetail(false);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    public void saveReadingStateAndHide() {
        ChapterInfo info = getCurrentBookChapterInfo();
        if (null == info) {
            return;
        }

        if (menuController != null && brightnessRegulator != null) {
            menuController.setReadSettings(brightnessRegulator.getBrightData(), info.isAdFree());
        }

        hideMenu(true);

        if (null != textDraw) {
            textDraw.setAction(false);
            textDraw.setSettingPanelShow(true);
            textDraw.clearSelection();

            setRollingEnabled(false);
        }

        releaseMenuController();
    }

    @Override
    public void showPayTip(View validView, Response_20002_NewShopScreen data) {
        // The tip needs a view, a guide popup or bubble text, and the new style flag.
        final boolean isShowPayTipRule = data != null && (data.thirdGuidePop != null || !StringUtils.isEmpty(data.bubbleGuide));
        if (null != validView && isShowPayTipRule && data.thirdNewStyle) {
            if (payHelper != null) {
                payHelper.show(validView, data);
            }
        }
    }

    public final void releaseViewModel() {
        if (null != viewModel) {
            viewModel.release();
        }
    }

    public final void loadPushInfo(String bookId) {
        // An empty or null book id sends no request at all.
        if (StringUtils.isEmpty(bookId))
            return;
        NetWriter w = new NetWriter();
        w.append("bookId", bookId);

        // The callback holds only a weak reference so a slow response cannot keep a closed reader
        // alive; onPulled drops the result when the activity is gone.
        WeakReference<TextViewerActivity> activityRef = new WeakReference<>(this);
        HttpHelper.Builder builder = httpHelper.newBuilder();
        builder.responseClass = ProtocolData.Response_1014.class;
        builder.requestCode = 1014;
        builder.url = w.url(1014);
        builder.useCache = true;
        builder.callback = new ProtocolCallback<ProtocolData.Response_1014>(0) {
            @Override
            public void onPulled(@Nullable ProtocolData.Response_1014 response) {
                TextViewerActivity activity = activityRef.get();
                if (activity == null)
                    return;
                // A resultState of 10000 is the success code checked throughout this class; any
                // other state, or a null response, is ignored without notice.
                if ((response != null) && (response.resultState == 10000)) {
                    activity.checkBookPushList(response.bookPushInfoList);
                }
            }

            @Override
            public void onError(int code, @Nullable Throwable error) {
            }
        };
        builder.request();
    }

    public final void openBookDetail(boolean hasBasicInfo) throws Throwable {
        // Clearing the menu title only when basic info is present, before the detail page opens.
        if (hasBasicInfo)
            setMenuTitle("");
        String primevalUrl = DensityUtil.parse(getIntent().getStringExtra("key_primeval_url"));
        String bookId = getBookID();
        // Falls back to the id parsed from the primeval url when the activity has no book id of
        // its own. Note that the start call below still passes getBookId(), not this fallback
        // value.
        bookId = TextUtils.isEmpty(bookId) ? ViewerActivity.getBookId(primevalUrl) : bookId;

        if (!TextUtils.isEmpty(bookId)) {
            BookDetailActivity.start(getActivity(), getBookId(), hasBasicInfo, 0);
        }

    }

    /**
     * 页面就绪后恢复朗读，未就绪则稍后重试，最多三次
     */
    public final void resumePlayerWhenReady(final boolean isReadAloud, final int attempt) {
        // Re-checks layout on each retry: the retry goes through updateBrightness with attempt +
        // 1, 300 ms apart. Attempts 0, 1 and 2 reschedule, so after at most three retries (about
        // 900 ms) playback is reported as failed instead of waiting forever.
        if (textDraw == null || textDraw.isLayouting()) {
            if (attempt < 3) {
                ThreadUtils.postDelayed(() -> updateBrightness(TextViewerActivity.this, isReadAloud, attempt + 1), 300L);
            } else {
                if (speechListener != null) {
                    // Gives up only once attempt reaches 3; the listener is told the play failed
                    // so the caller is not left waiting.
                    speechListener.onPlayFailed(true);
                }
            }
        } else {
            // Only in page turn mode 0 with no page lock is the page index realigned to the
            // current offset before playback resumes, so reading aloud starts from the page on
            // screen.
            if (textDraw != null && settingContent.pageTurnMode == 0 && !textDraw.isPageLocked()) {
                textDraw.setPageIndex((int) textDraw.getPageOffset());
            }
            // Cleared before resuming the player, so later code sees the reader as no longer in
            // its first-load state.
            isInitialized = false;
            if (bookPlayer != null)
                bookPlayer.resumePlay(isReadAloud, false);
        }
    }

    @Override
    public int getPositionValue() {
        return 3;
    }

    @Override
    public boolean shouldUpdateBarStatueAfterResume() {
        return false;
    }

    // Members the merged pieces call but did not hold (B)

    @Override
    public void onRewardUpdated(long endTime, ProtocolData.Response_3709 rewardItem) {
        onRewardInfoLoaded(endTime, rewardItem);
    }

    /** Message 5: the page is laid out again. */
    public final void refreshPageLayout() {
        if (textDraw != null) {
            textDraw.requestRelayout();
        }
    }

    /** The reward countdown float shows the rules the new chapter list brought. */
    public final void refreshRewardViews() {
        if (rewardsPanel != null) {
            rewardsPanel.refreshCountDown();
        }
    }

    /** Once the menu is hidden, its setting panel lets go of what it holds. */
    public final void releaseMenuController() {
        if (menuController != null) {
            menuController.releaseSettings();
        }
    }

    /** The open book's chapters are loaded again, from the current chapter's reading position. */
    public final void reloadBook() {
        if (chapterLoader != null) {
            chapterLoader.reload();
        }
    }

    /** A chapter was shown: the chapter-end ads count one more show. */
    public final void reportPageExposure() {
        ChapterEndAdController.incrementShowCount();
    }

    /** A new chapter list may change each chapter's record, so each chapter may prompt a reload once more. */
    public final void resetChapterState() {
        chapterPromptedFlags.clear();
    }

    /** Each book opens with the read settings as stored, in case another screen changed them. */
    public final void resetSettingsIfNeeded() {
        if (settingContent != null) {
            ReadSettings.refresh();
        }
    }

    /** Reading starts over: a new reading session begins, as when the book is opened. */
    public final void restartReading() {
        ReadSessionManager.getInstance().start();
    }

    /** Message 6: auto reading that was waiting to go on starts (or stays stopped); the wait ends. */
    public final void resumeAutoPlay(boolean resume) {
        autoResumePending = false;
        setRollingEnabled(resume);
    }

    /** Run of delayedRefreshTask: the page shown is drawn again. */
    public static void runDelayedRefresh(TextViewerActivity activity) {
        activity.refreshPage();
    }

    /** 100 ms after a jump to a percent: the progress is synced and chapters preloaded. */
    public static void runScheduledRefresh(TextViewerActivity activity) {
        activity.refreshAndPreload();
    }

    /** What was read is saved before leaving: the position and progress, then the read time. */
    public final void saveReadingState() {
        saveReadProgress();
        saveReadTime();
    }

    public final void setAutoPlayMode(int mode) {
        autoPlayMode = mode;
    }

    /** The listen bar changed the speed: the voice speaking now starts again so the new speed applies. */
    public static void setListenSpeedStatic(TextViewerActivity activity, float speed) {
        SpeechHelper speech = activity.speechHelper;
        if (speech != null && speech.isSpeaking()) {
            speech.pause();
            speech.resume();
        }
    }

    /** The page progress the reader moves to, in percent. */
    public final void setPageProgress(float progress) {
        if (chapterLoader != null) {
            chapterLoader.setProgress(progress);
        }
    }

    public final void setPageState(int state) {
        pageState = state;
    }

    /** The page sends its taps and tool messages to this screen's handler from the start. */
    public final void setupTextDraw() {
        textDraw.setToolControlHandler(mHandler);
        initDisplayView(new TextPanel.Config());
    }

    /** Speech goes on by itself when the reader was opened from the listen notification. */
    public final boolean shouldResumeSpeech() {
        Intent intent = getIntent();
        return intent != null && LISTEN_BOOK_KEY.equals(intent.getAction());
    }

    /** From the UI thread, the shortcut cover is loaded on a worker thread (see loadCoverAsync). */
    @SuppressWarnings("unchecked")
    public static void startBookTask(final WeakReference reference, final String bookId, final String label,
            final String value, final BookShelfItem item, final String url) {
        BookShelfManager.execute(new Runnable() {
            @Override
            public void run() {
                loadCoverAsync(reference, bookId, label, value, item, url);
            }
        });
    }

    /** The time actively read starts to be counted. */
    public final void startReadTimer() {
        if (readStateTracker == null) {
            readStateTracker = new ReadStateTracker();
        }
        setReadStateActive(true);
    }

    /** Auto reading ends: at the end of the book, or when the page is tapped. */
    public final void stopAutoPlay() {
        if (autoPlayer != null) {
            autoPlayer.stop();
        }
    }

    /** Marks the top menu item of the type (3 subscribe, 4 last position, 8 paragraph comments). */
    public final void updateMenuItem(int type, boolean selected) {
        if (menuController != null) {
            menuController.updateTopItem(type, selected);
        }
    }

    public class ButtonBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Throws if the broadcast carries no action, since equals is called on the received
            // value.
            if (action.equals(ACTION_BUTTON) || action.equals(MediaButtonReceive.keyUpAction)) {
                //通过传递过来的ID判断按钮点击属性 (a headset's play/pause key carries none: it toggles)
                int buttonId = intent.getIntExtra("ButtonId", 2);
                switch (buttonId) {
                    case 2:
                        if (bookPlayer != null) {
                            // Play state 2 is treated as playing: the button toggles to pause and
                            // switches to listen mode. Otherwise the player is started only if it
                            // has not started yet, and is marked as not paused.
                            if (getBookPlayerState() == 2) {
                                bookPlayer.pause();
                                enterListenMode(true);
                            } else {
                                if (!bookPlayer.isStarted()) {
                                    bookPlayer.start();
                                    bookPlayer.setPaused(false);
                                }
                            }
                        }
                        // The chapter content is reloaded after every toggle, even when no player
                        // exists.
                        reloadChapterContent();
                        break;
                    case 3:
                        if (bookPlayer != null) {
                            bookPlayer.stop();
                        }
                        // Stopping also removes the player notification so it cannot outlive
                        // playback.
                        cancelNotification();
                        break;
                }

            }
        }
    }

    //笔记菜单触发事件相关
    public class NoteMenuListener implements ReadMenuPopup.Listener {
        public BookNoteBean bookNote;
        public ChapterInfo readFile;

        public NoteMenuListener(BookNoteBean bookNote, ChapterInfo readFile) {
            this.bookNote = bookNote;
            this.readFile = readFile;
        }

        public static BookNoteBean getBookNote(NoteMenuListener listener) {
            return listener.bookNote;
        }

        @Override
        public void onMenuAction(@StringRes int stringRes) {
            // Every menu action needs a note; with a null note the menu does nothing.
            if (bookNote != null) {
                switch (stringRes) {
                    case R.string.person_share://分享
                        addNote(bookNote, readFile);
                        break;
                    case R.string.label_copy://复制
                        try {
                            loadNoteText(bookNote, readFile, new TextCallback() {
                                @Override
                                public void onResult(String text) {
                                    ClipboardHelper.getClipboard().setText(text);
                                    // Stores when the copy happened, taken as milliseconds since
                                    // the epoch.
                                    AppPrefs.getDefault().putLong("lastcliptime", Calendar.getInstance().getTimeInMillis());
                                    ToastUtil.show(getString(R.string.hint_copy_success));
                                }
                            });
                        } catch (Exception ex) {
                            // A failure while copying is swallowed, so the clipboard stays
                            // unchanged and no toast is shown.
                            ex.getMessage();
                        }
                        break;
                    case R.string.book_note_old:
                        saveNoteBean(TextViewerActivity.this, bookNote, readFile, noteContext);
                        closePopupWindow();
                        textDraw.clearSelection();
                        break;
                    case R.string.note_color:

                        // The current note color is used as the preselected item. The index must
                        // fall within list_note_color_label.
                        int checkedItem = bookNote != null ? bookNote.getColor() : 0;
                        CdAlertDialog dialog = new CdAlertDialog.AlertDialogBuilder(TextViewerActivity.this)
                                .setMessage(R.string.note_color)
                                .setSingleChoiceItems(R.array.list_note_color_label, checkedItem, new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        // Each way out of the dialog (choose, cancel, negative
                                        // button) leaves note editing, clears the current note and
                                        // resets the popup flag, so the text view does not stay in
                                        // selection mode.
                                        if (null != bookNote) {
                                            bookNote.setColor(which);
                                            saveNoteAsync(bookNote);
                                        }
                                        // The chosen color also becomes the default for new notes,
                                        // even when there is no note to update.
                                        getSettingContent(TextViewerActivity.this).setColorIndex(which);
                                        textDraw.setNoteEditing(false);
                                        BookNoteHelper.setCurrent(null, null);
                                        textDraw.refreshView();
                                        dialog.dismiss();
                                        textDraw.setPopWndShowing(false);
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                })
                                .setOnCancelListener2(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface arg0) {
                                        getTextDraw(TextViewerActivity.this).setNoteEditing(false);
                                        BookNoteHelper.setCurrent(null, null);
                                        arg0.dismiss();
                                        textDraw.setPopWndShowing(false);
                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        getTextDraw(TextViewerActivity.this).setNoteEditing(false);
                                        BookNoteHelper.setCurrent(null, null);
                                        dialog.dismiss();
                                        textDraw.setPopWndShowing(false);
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }).create();
                        // The dialog is shown only while the activity is alive, since showing a
                        // dialog on a finished activity fails.
                        if (!isFinishing() && !isDestroyed())
                            dialog.show();
                        isPageReady(TextViewerActivity.this);
                        break;
                    case R.string.delete://删除笔记
                    {
                        getTextDraw(TextViewerActivity.this).setNoteEditing(false);
                        // The deletion is uploaded before the note is removed from the chapter,
                        // while the note is still intact.
                        submitBookNote(bookNote);
                        readFile.removeNote(bookNote);
                        textDraw.refreshView();
                        popupWindow.dismiss();
                        textDraw.setPopWndShowing(false);
                        break;
                    }
                    case R.string.label_para_comment://段评
                    {
                        // While reading aloud, the page turn helper is dismissed and dropped
                        // before the paragraph comment opens. A later use must check it for null.
                        if (getReadAloudPlayer(TextViewerActivity.this) != null) {
                            pageTurnHelper.dismiss();
                            pageTurnHelper = null;
                        }
                        ReadLine line = textDraw.getNoteLine(bookNote);
                        showParagraphComment(line);
                        closePopupWindow();
                        break;
                    }

                    case R.string.common_button_search://搜索
                        loadNoteText(bookNote, readFile, new TextCallback() {
                            @Override
                            public void onResult(final String text) {
                                // The selected text is added to the configured prefix exactly as
                                // it is, with no encoding.
                                final String url = AppConfig.catalogCacheKey + text;
                                Intent intent = new Intent(TextViewerActivity.this, CDWebViewActivity.class);
                                intent.putExtra("code_visit_url", url);
                                startActivity(intent);
                            }
                        });
                        closePopupWindow();
                        break;
                    case R.string.book_report_3://报错
                        ReadLine line = getTextDraw(TextViewerActivity.this).getNoteLine(bookNote);
                        StringBuilder noteTextBuilder = textDraw.getNoteText(bookNote);
                        String noteText = noteTextBuilder == null ? "" : noteTextBuilder.toString();
                        // An error report is possible only for a line that has text. The note text
                        // falls back to "" when none can be built.
                        if (line != null && line.getRawText() != null) {
                            final String url = NetUrlBuilder.buildUrl(8100);
                            HttpHelper.Builder requestBuilder = httpHelper.newBuilder();
                            requestBuilder.responseClass = ProtocolData.Response_8100.class;
                            requestBuilder.requestCode = 8100;
                            requestBuilder.url = url;
                            requestBuilder.useCache = true;
                            requestBuilder.callback = new ProtocolCallback<ProtocolData.Response_8100>(0) {
                                @Override
                                public void onPulled(@Nullable final ProtocolData.Response_8100 t) {
                                    if (t == null)
                                        return;
                                    // 10000 means success. A failure state shows the server
                                    // message, and a transport error shows its numeric code.
                                    if (10000 == t.resultState) {
                                        ErrorReportDialog dialog = new ErrorReportDialog(TextViewerActivity.this, line, t.errorTypes, noteText);
                                        // The response may arrive after the reader closes, so the
                                        // dialog is shown only while the activity is alive.
                                        if (!isFinishing() && !isDestroyed())
                                            dialog.show();
                                    } else {
                                        ToastUtil.showError(t.errMsg);
                                    }
                                }

                                @Override
                                public void onError(int errorCode, @Nullable Throwable error) {
                                    ToastUtil.showError("errorCode:" + errorCode);
                                }
                            };
                            requestBuilder.request();
                        }
                        // The popup closes at once for every report attempt, without waiting for
                        // the request to finish.
                        closePopupWindow();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // Members the reader's helpers call (closure)

    /** Hides the reading menu with its animation. */
    public void hideMenu() {
        hideMenu(true);
    }

    /**
     * Called by the menu before it acts on an entry (refresh, bookmark, back): the menu is closed
     * so the page under it is shown again.
     */
    public void loadPrevChapterIfNeeded() {
        hideMenu(true);
    }

    /** Index of the chapter being read, 0 before any chapter is open. */
    public int getChapterIndex() {
        ChapterInfo chapter = getCurrentBookChapterInfo();
        return chapter == null ? 0 : chapter.chapterIndex;
    }

    /** Share of the book read so far, in percent as the text view reports it. */
    public float getReadProgress() {
        return textDraw == null ? 0f : textDraw.getReadPercent();
    }

    /** Book details and comments exist only for books with a server id. */
    public boolean supportsBookDetail() {
        return !TextUtils.isEmpty(getBookID());
    }

    /** Update, error report and chapter refresh need an online book; an epub file has none. */
    public boolean supportsOnlineActions() {
        return supportsBookDetail() && !isEpub();
    }

    public boolean isEpub() {
        String path = getFilePath();
        return path != null && path.toLowerCase().endsWith(".epub");
    }

    /** Action the buy button of the top bar runs for an online book. */
    public String getNdactionURL() {
        return StyleHelper.getReadUserDoUrl();
    }

    /** Opens the comments of the book. */
    public void reloadChapterSafely() {
        String bookId = getBookID();
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        executeNdAction(new NdActionHandler.UrlBuilder(NdActionHandler.READ_COMMENT)
                .putString("bookid", bookId).build());
    }

    /** Opens the recharge screen. */
    public void showRecharge() {
        executeNdAction(new NdActionHandler.UrlBuilder(NdActionHandler.RECHARGE).build());
    }

    /** Switches between day and night reading. */
    public void toggleSettingOption() {
        ReadSettings settings = ReadSettings.getInstance();
        applyNightMode(settings.isDayMode());
    }

    public void applyNightMode(boolean nightMode) {
        ReadSettings.getInstance().setDayMode(!nightMode);
        applyNightModeSetting();
    }

    /** Switches between simplified and traditional characters and lays the chapter out again. */
    public void toggleTraditional() {
        ReadSettings settings = ReadSettings.getInstance();
        settings.setTraditional(!settings.isTraditional());
        reloadCurrentChapter();
    }

    public void setTurnMode(int mode) {
        ReadSettings.getInstance().setTurnMode(mode);
        onFontChanged();
    }

    public void setPageMode(int mode) {
        ReadSettings.getInstance().setPageMode(mode);
        onFontChanged();
    }

    /**
     * The setting panel offers its scroll switch only while the reader turns pages: reading
     * turns to scrolling (page mode 1) and the text is laid out again.
     */
    public void refreshReadingMode() {
        setPageMode(1);
    }

    public void applyLineSpace(int value) {
        ReadSettings.getInstance().setLineSpace(value);
        onFontChanged();
    }

    /** Chooses the colour scheme of the page. */
    public void applyColor(int color) {
        ReadSettings.getInstance().setThemeIndex(color);
        refreshPageStyle();
        if (textDraw != null) {
            textDraw.refreshTheme();
        }
    }

    /** A new font, line space or reading mode needs the text laid out again. */
    public void onFontChanged() {
        if (textDraw != null) {
            textDraw.refresh(true);
        }
    }

    public void applyBrightness(float brightness) {
        setBrightnessProgress(Math.round(brightness));
    }

    /** Follows the system brightness, or stops following it. */
    public void toggleAutoBrightness() {
        ReadSettings settings = ReadSettings.getInstance();
        boolean auto = !settings.isAutoBrightness();
        settings.updateAutoBrightness(auto);
        setSystemLight(auto);
    }

    public void hideSettingPanel() {
        if (menuController != null) {
            menuController.hideAll();
        }
    }

    /** Back to the stored defaults, then theme and layout follow them. */
    public void resetSettings() {
        ReadSettings.getInstance().reset();
        applyNightModeSetting();
        onFontChanged();
    }

    /** Redraws every page, dropping what was drawn before. */
    public void onInvalidate() {
        if (textDraw != null) {
            textDraw.invalidatePage(true);
        }
    }

    /** Redraws the view without touching the pages. */
    public void onInvalidateOnly() {
        if (textDraw != null) {
            textDraw.invalidate();
        }
    }

    public void onRequestLayout() {
        if (textDraw != null) {
            textDraw.requestRelayout();
        }
    }

    /** A chapter became locked: when it is the one on screen it is marked and loaded again. */
    public void onLockChapter(BookChapterInfo info) {
        ChapterInfo current = getCurrentBookChapterInfo();
        if (current == null || current.chapterIndex != info.chapterIndex) {
            return;
        }
        current.locked = true;
        reloadCurrentChapter();
    }

    /**
     * A chapter was unlocked (bought or paid by ad): the chapter on screen is loaded again, with
     * the waiting hint when asked; refresh type 1 also refreshes the ads.
     */
    public void onLockChapterReload(boolean needHint, int refreshType) {
        if (needHint) {
            showWaiting(0);
        }
        reloadCurrentChapter();
        if (refreshType == 1) {
            refreshAdvertise();
        }
    }

    /**
     * Loads the chapter again, at the offset when jumpToOffset is set, otherwise from its start;
     * the loader must have been reset first.
     */
    public void loadLastBook(ChapterInfo chapter, boolean jumpToOffset, long offset) {
        if (chapterLoader == null || chapter == null) {
            return;
        }
        chapterLoader.loadAt(chapter, jumpToOffset ? offset : 0L);
    }

    /** Loads the book's chapter list again; the listener is told on the main thread when done. */
    public void loadNovelChapterCommand(ChapterCatalog.FinishListener listener) {
        ChapterCatalog catalog = chapterCatalog;
        if (catalog == null) {
            return;
        }
        catalog.load(listener);
    }

    // Members the reader calls (closure2)

    /** The menu's full-screen switch: the status bar is hidden or shown and the page laid out again. */
    public final void setFullScreen(boolean fullScreen) {
        settingContent.setFullScreen(fullScreen);
        updateFullScreen();
        refreshPageLayout();
    }

    /** A chapter reward changed (broadcast): the reward tasks are asked again and the countdown redrawn. */
    public final void refreshRewards() {
        if (rewardTaskHelper != null) {
            rewardTaskHelper.refresh(true);
        }
        refreshRewardViews();
    }

    /** The ad-free time earned by a video has ended: the remove-ad entry and the chapter's adverts come back. */
    public final void onNoAdExpired() {
        noAdExpireWork = null;
        updateMenuDelAd();
        reloadCurrentChapter();
    }

    /** Seconds actively read in this session. */
    public final int getReadTime() {
        return readStateTracker == null ? 0 : (int) (readStateTracker.getActiveMillis() / 1000L);
    }

    /**
     * The end of the book at chapterIndex: the end page with its recommendations opens for an
     * online book; when it returns (1654) the reader closes.
     */
    public final void showEndRecommend(int chapterIndex) {
        if (!supportsBookDetail()) {
            return;
        }
        // The reader is not the book store, so the end page opens in its reading mode.
        com.tormelin.mvp.endrecommend.EndRecommenActivity.openEndPage(this, getBookID(), false, 1654);
    }

    // Members the reader calls (tvaC)

    /** The brightness panel opened over the page. */
    public final void onBrightnessShown() {
        brightnessShown = true;
    }

    /** Listening started on the listen bar. */
    public final void startListening() {
        isListening = true;
        listenBar.setShowing(true);
        updateListenState(1);
    }

    /** Keeps the listen state (0 stopped, otherwise playing) and shows it in the listen notification. */
    public final void updateListenState(int state) {
        listenState = state;
        showListenNotification(this, bookInfo, getCurrentBookChapterInfo(), state);
    }

    /** An advert of the shared cache finished loading; a loaded one is drawn on the page shown. */
    public final void onAdResult(AdCacheHelper.LoadResult result) {
        if (result != null && result.success) {
            refreshPage();
        }
    }

    /** Marks the chapter shown as locked or unlocked when it has the index, and loads it again. */
    public final void setChapterLock(int chapterIndex, boolean locked) {
        ChapterInfo current = getCurrentBookChapterInfo();
        if (current == null || current.chapterIndex != chapterIndex) {
            return;
        }
        current.locked = locked;
        reloadCurrentChapter();
    }

    /** The server offers a limit-free card: its dialog opens over the reader. */
    public final void showLimitFreeCardDialog(CardFreeBearLimit limit) {
        if (limit == null || isFinishing() || isDestroyed()) {
            return;
        }
        com.tormelin.bookread.text.rewards.LimitFreeCardDialog dialog =
                new com.tormelin.bookread.text.rewards.LimitFreeCardDialog();
        com.tormelin.bookread.text.rewards.LimitFreeCardDialog.FreeCardViewHolder holder =
                new com.tormelin.bookread.text.rewards.LimitFreeCardDialog.FreeCardViewHolder(this);
        holder.setData(limit);
        // a claimed card starts its free window in the reader
        holder.setCallback((success, seconds) -> {
            if (success) {
                applyFreeCard(true, seconds);
            }
        });
        dialog.viewHolder = holder;
        BaseDialogFragment.showDialog(getSupportFragmentManager(), dialog,
                com.tormelin.bookread.text.rewards.LimitFreeCardDialog.TAG);
    }

    /** The adverts of the chapter follow the chapter list's response (cleared when there is none). */
    public final void bindAdvertise(ChapterCatalog catalog, ChapterInfo chapter) {
        if (adLoader == null || chapter == null) {
            return;
        }
        ProtocolData.GetChaptersResponse response = catalog == null ? null : catalog.getChaptersResponse();
        adLoader.applyAds(new com.tormelin.zone.novelzone.ChapterInfo(response), chapter);
    }

    /** The chapter list was loaded again: the chapter's adverts and the free card timer follow it. */
    public final void onCatalogUpdated(ChapterCatalog catalog, ChapterInfo chapter) {
        bindAdvertise(catalog, chapter);
        refreshFreeCardTimer();
    }

    /** The free cards the user holds were counted: the limit-free card panel shows while any is left. */
    public static void forwardIndexUpdate(TextViewerActivity activity, int cardCount) {
        LimitFreeCardController controller = activity.bookShelfInfo;
        if (controller != null) {
            controller.setCanShow(cardCount > 0);
            controller.refresh();
        }
    }

    private int lastLoadIndex = INVALID_INDEX;
    private long lastLoadTime;

    /**
     * Whether a load of the same chapter index was asked for less than CLICK_INTERVAL_MS ago;
     * a request that is not a repeat is remembered.
     */
    public final boolean isRepeatedClick(int chapterIndex) {
        long now = System.currentTimeMillis();
        boolean repeated = chapterIndex == lastLoadIndex && now - lastLoadTime < CLICK_INTERVAL_MS;
        if (!repeated) {
            lastLoadIndex = chapterIndex;
            lastLoadTime = now;
        }
        return repeated;
    }

    /** The screen went off: automatic page turning pauses until it is on again. */
    public final void handleScreenOff() {
        if (isAutoPlaying()) {
            pauseRolling();
            autoResumePending = true;
        }
    }

    /** The screen is on again: automatic page turning paused by the screen going off resumes. */
    public final void handleScreenOn() {
        if (autoResumePending) {
            resumeAutoPlay(true);
        }
    }

    /** Whether the menu's panel is showing. */
    public final boolean isPanelShowing() {
        return menuController != null && menuController.isPanelShowing();
    }

    /** The paragraph of the line opens its paragraph comments. */
    public final void showParagraphComment(ReadLine line) {
        ChapterInfo chapter = getCurrentBookChapterInfo();
        if (line == null || chapter == null || textDraw == null) {
            return;
        }
        Rect rect = new Rect(0, (int) line.getTop(), textDraw.getWidth(), (int) line.getBottom());
        showParaComment(chapter.chapterId, line.paragraphIndex, rect, line.getRawText());
    }

    /**
     * The reader's chapter a view-model chapter stands for: the loaded chapter with its id, else
     * the chapter shown when the index matches; null when neither.
     */
    public final ChapterInfo toReaderChapter(BookChapterInfo info) {
        if (info == null) {
            return null;
        }
        ChapterInfo chapter = chapterLoader == null ? null : chapterLoader.findChapter(info.getChapterId());
        if (chapter == null) {
            ChapterInfo current = getCurrentBookChapterInfo();
            if (current != null && current.chapterIndex == info.chapterIndex) {
                chapter = current;
            }
        }
        if (chapter == null) {
            // a chapter the reader has not shown yet
            chapter = new ChapterInfo();
            chapter.bookId = info.bookId;
            chapter.bookName = info.bookName;
            chapter.chapterId = info.getChapterId();
            chapter.chapterName = info.chapterName;
            chapter.chapterIndex = info.chapterIndex;
            chapter.filePath = info.filePath;
            chapter.path = info.chapterUrl;
        }
        return chapter;
    }

    public static void onChapterInfoChanged(TextViewerActivity activity, BookChapterInfo info) {
        ChapterInfo chapter = activity.toReaderChapter(info);
        if (chapter != null) {
            activity.updateChapterMenu(chapter);
            activity.notifyChapterChanged(chapter);
        }
    }

    public static void onChapterEnd(TextViewerActivity activity, BookChapterInfo info) {
        activity.checkEndInteract(activity.toReaderChapter(info));
    }

    public static void onChapterPayChanged(TextViewerActivity activity, BookChapterInfo info) {
        ChapterInfo chapter = activity.toReaderChapter(info);
        chapter.vip = true;
        chapter.locked = !chapter.purchased;
        activity.payChapter = chapter;
        if (DensityUtil.isAutoBuy()) {
            activity.checkBuyChapter(chapter);
        } else {
            activity.showPayPanel(chapter);
            // the card is offered again once the last card's window and its pop pause are over
            ProtocolData.GetChaptersResponse chapters = activity.chapterCatalog == null ? null
                    : activity.chapterCatalog.getChaptersResponse();
            if (chapters == null || chapters.buyCardEndTime < System.currentTimeMillis()) {
                activity.viewModel.requestLimitFreeCard(chapter.bookId, chapter.chapterId);
            }
        }
    }

    // The pay panel of a locked chapter

    /** The locked chapter the reader turned to, which the pay panel sells; null when none waits. */
    public ChapterInfo payChapter;
    public com.tormelin.bookread.text.readfile.HalfScreenPayPanel halfPayPanel;
    private com.tormelin.bookread.text.readfile.AbsWholeBookBuyPanel wholeBookPanel;

    /** Asks the server for the chapter's pay data (20018) and shows the half-screen pay panel with it. */
    public final void showPayPanel(final ChapterInfo chapter) {
        if (advertiseManager != null) {
            // a locked chapter shows neither top-of-page widget
            advertiseManager.updateVisibility(null);
        }
        final WeakReference<TextViewerActivity> ref = activityRef;
        NetExecutors.background().execute(new Runnable() {
            @Override
            public void run() {
                NetWriter writer = new NetWriter();
                writer.append("BookId", chapter.bookId);
                writer.append("ChapterId", chapter.chapterId);
                writer.append("ChapterIndex", chapter.chapterIndex);
                final ProtocolData.Action_20018_Response response = HttpHelper.shared.newBuilder()
                        .responseClass(ProtocolData.Action_20018_Response.class)
                        .requestCode(20018).writer(writer).load();
                ThreadUtils.runOnUiThread(ref.get(), new Runnable() {
                    @Override
                    public void run() {
                        TextViewerActivity activity = ref.get();
                        if (ActivityUtil.isInvalid(activity) || activity.payChapter != chapter) {
                            return;
                        }
                        if (response == null || response.resultState != 10000) {
                            ToastUtil.showText(response == null ? getString(com.tormelin.R.string.half_pay_no_server) : response.errMsg);
                            return;
                        }
                        chapter.protocolData = response;
                        chapter.balanceEnough = response.isMoneyEnough;
                        activity.bindPayPanel(chapter);
                    }
                });
            }
        });
    }

    private void bindPayPanel(ChapterInfo chapter) {
        if (halfPayPanel == null) {
            halfPayPanel = new com.tormelin.bookread.text.readfile.HalfScreenPayPanel(
                    (ViewStub) findViewById(com.tormelin.R.id.panel_half_pay_stub));
        }
        halfPayPanel.setData(chapter);
        if (halfPayPanel.thankText != null) {
            halfPayPanel.thankText.setVisibility(View.GONE);
        }
        ProtocolData.WholeBookBuy whole = halfPayPanel.payParams.wholeBookBuyInfo;
        if (wholeBookPanel == null && whole != null) {
            // the server's style picks the card: 1 themed, otherwise exposed
            ViewStub stub = (ViewStub) halfPayPanel.findView(whole.style == 1
                    ? com.tormelin.R.id.panel_whole_book_themed : com.tormelin.R.id.panel_whole_book_expose);
            wholeBookPanel = whole.style == 1 ? new com.tormelin.bookread.text.readfile.WholeBookBuyThemedPanel(stub)
                    : new com.tormelin.bookread.text.readfile.WholeBookBuyExposePanel(stub);
        }
        if (wholeBookPanel != null) {
            wholeBookPanel.setData(whole);
        }
    }

    /** Hides the pay panel; the chapter it sold no longer waits. */
    public final void hidePayPanel() {
        payChapter = null;
        if (halfPayPanel != null) {
            halfPayPanel.setVisible(false);
        }
    }

    /** The outcome of buying the locked chapter: bought, it is loaded and shown; else the panel says why. */
    public final void onChapterBought(ChapterInfo chapter, boolean success, String message) {
        if (!success) {
            if (halfPayPanel != null && halfPayPanel.isVisible() && halfPayPanel.thankText != null) {
                halfPayPanel.thankText.setText(StringUtils.isEmpty(message) ? getString(com.tormelin.R.string.half_pay_no_server) : message);
                halfPayPanel.thankText.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty(message)) {
                ToastUtil.show(message);
            }
            return;
        }
        if (chapter != payChapter) {
            return;
        }
        hidePayPanel();
        ChapterLoader.LoadParams options = new ChapterLoader.LoadParams();
        options.jumpToNext = true;
        options.delayMs = 0L;
        pendingLoadParams = options;
        viewModel.loadChapter(chapterCatalog, chapter.chapterIndex, buildLoadOptions(true, 0));
    }

    /** The auto-buy box of the pay panel: the next locked chapters are bought without asking. */
    public final void onMultiCheckChanged(boolean checked) {
        DensityUtil.setAutoBuy(checked);
    }

    public static void onChapterLoaded(TextViewerActivity activity, BookChapterInfo info) {
        activity.onChapterLoaded(activity.toReaderChapter(info));
    }

    /** Creates the bookmark table of the private database when it is missing. */
    private static androidx.sqlite.db.SupportSQLiteDatabase bookmarkDb() {
        androidx.sqlite.db.SupportSQLiteDatabase db = BookShelfManager.getPrivateDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS `T_BookMark` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`bookid` TEXT, `bookname` TEXT, `AbsoluteFileName` TEXT, `ChapterName` TEXT, "
                + "`chapterindex` INTEGER NOT NULL DEFAULT 0, `offset` INTEGER NOT NULL DEFAULT 0, "
                + "`percent` INTEGER NOT NULL DEFAULT 0, `content` TEXT, `time` INTEGER NOT NULL DEFAULT 0)");
        return db;
    }

    /**
     * Where clause and arguments of the bookmarks of the chapter that lie on the page from
     * startPosition to endPosition: a local file (no book id) is matched by its file, an online
     * chapter by book id and chapter index.
     */
    private static Object[] bookmarkArgs(StringBuilder where, int startPosition, int endPosition,
            ChapterInfo chapter, BookRecord record) {
        String bookId = record != null && !StringUtils.isEmpty(record.bookId) ? record.bookId : chapter.bookId;
        List<Object> args = new ArrayList<>();
        if (StringUtils.isEmpty(bookId)) {
            where.append("AbsoluteFileName = ?");
            args.add(chapter.filePath == null ? "" : chapter.filePath);
        } else {
            where.append("bookid = ? AND chapterindex = ?");
            args.add(bookId);
            args.add(chapter.chapterIndex);
        }
        where.append(" AND `offset` >= ? AND `offset` <= ?");
        args.add(startPosition);
        args.add(endPosition);
        return args.toArray();
    }

    /** Whether a bookmark of the chapter lies on the page (database work, not on the main thread). */
    public static boolean hasBookmark(long startLocation, int startOffset, long endLocation, int endOffset,
            int startPosition, int endPosition, ChapterInfo chapter, BookRecord record) {
        if (chapter == null) {
            return false;
        }
        StringBuilder where = new StringBuilder();
        Object[] args = bookmarkArgs(where, startPosition, endPosition, chapter, record);
        android.database.Cursor c = bookmarkDb().query("SELECT COUNT(*) FROM `T_BookMark` WHERE " + where, args);
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    /** Deletes the bookmarks of the chapter on the page; true when any was deleted. */
    public static boolean deleteBookmark(long startLocation, int startOffset, long endLocation, int endOffset,
            int startPosition, int endPosition, ChapterInfo chapter, BookRecord record) {
        if (chapter == null) {
            return false;
        }
        StringBuilder where = new StringBuilder();
        Object[] args = bookmarkArgs(where, startPosition, endPosition, chapter, record);
        return bookmarkDb().delete("T_BookMark", where.toString(), args) > 0;
    }
}
