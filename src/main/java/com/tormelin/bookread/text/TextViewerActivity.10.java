package com.tormelin.bookread.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import bookpush.BookPushCallback;
import bookpush.BookPushHelper;
import com.tormelin.ActivityTracker;
import com.tormelin.bookdetail.BookDetailHelper;
import com.tormelin.bookplayer.BookPlayer;
import com.tormelin.bookread.text.advertise.AdCacheHelper;
import com.tormelin.bookread.text.advertise.AdvertiseHelper;
import com.tormelin.bookread.text.advertise.ReadTaskPanel;
import com.tormelin.bookread.text.menu.ChapterDiscountInfoDialog;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterListener;
import com.tormelin.bookread.text.readfile.PageListener;
import com.tormelin.bookread.text.readfile.PayInfoView;
import com.tormelin.bookread.text.readfile.PayParaView;
import com.tormelin.bookread.text.readfile.ReadFileCallback;
import com.tormelin.bookread.text.readfile.ReadFileListener;
import com.tormelin.bookread.text.readfile.WatchAdToastHolder;
import com.tormelin.bookread.text.rewards.CoolingRewardsHelper;
import com.tormelin.bookread.text.rewards.CountDownFloatController;
import com.tormelin.bookread.text.rewards.LimitFreeCardController;
import com.tormelin.bookread.text.rewards.RewardUpdateListener;
import com.tormelin.bookread.text.rewards.RewardsManager;
import com.tormelin.bookread.text.textpanel.PanelManager;
import com.tormelin.bookread.text.textpanel.PanelPage;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.common.BrightnessRegulator;
import com.tormelin.common.CommentNotifier;
import com.tormelin.common.ScreenHelper;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.data.ContextObjectPoolCenter;
import com.tormelin.common.data.ObjectFactory;
import com.tormelin.common.data.ObjectFactoryDefaults;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.frame.activity.NightModeActivity;
import com.tormelin.frame.activity.RefreshTask;
import com.tormelin.frame.dialogfragment.BaseDialogFragment;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.mainutil.AppLifecycle;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.PopPriceDiscountVo;
import com.tormelin.pay.ThirdPayGuideHolder;
import com.tormelin.realvoice.receiver.VoiceControlReceiver;
import com.tormelin.recharge.retention.RetentionHelper;
import com.tormelin.setting.ReadSettings;
import com.tormelin.setting.SettingResetNotifier;
import com.tormelin.splash.SplashHelper;
import com.tormelin.viewmodel.TextViewerViewModel;
import com.tormelin.widgets.FloatPanel;
import com.tormelin.zone.novelzone.ChapterListLoader;
import com.tormelin.zone.personal.PrivateMessageObservable;
import debug.CrashHandler;
import debug.DebugConfig;
import display.DisplayUtil;
import java.lang.ref.WeakReference;
import java.util.Observer;
import pagetrack.PageId;
import pageturn.PageTurnCallback;
import pageturn.PageTurnController;
import pageturn.PageTurnState;
import prefs.PrefStore;
import readerevent.ReaderEvents;
import readerview.PageInvalidator;
import readerview.ReaderTheme;
import readerview.TouchHelper;
import readerview.WaterMarkPaintHelper;
import readevent.ReadEventListener;
import readhelper.ReadHelper;
import app.reader.menu.ReadMenuController;
import readstat.StatCounter;
import readstat.StatRecorder;
import app.adtracking.ErrorReporter;
import report.ReportContext;
import report.StateRestorer;
import resutil.ResUtil;
import resutil.WindowUtil;
import screen.ScreenStateWatcher;
import skin.SkinApplier;
import typeset.TypesetConfig;
import util.ActivityUtil;
import com.tormelin.frame.UiThread;

/**
 * Reader screen for text books. It wires view-model observers, broadcast receivers, page-turn and
 * ad helpers in onCreate, and holds most of them in public fields so static helpers and listeners
 * elsewhere can reach them.
 */
@PageId(pageId = "10007")
public class TextViewerActivity extends ViewerActivity implements ReaderEvents.Listener, Observer, PageTurnCallback, ReadSessionManager.Listener,
        PayManager.PayListener, ChapterListener, AppLifecycle.AppLifecycleListener, AdError2, ReaderContract,
        CoolingRewardsHelper.Listener, RewardUpdateListener, NightModeActivity,
        ReadEventListener, PageListener, ReadFileListener, ReadFileCallback, BookPushCallback, ReadPageHelper.Callback, CommentNotifier.CommentListener {
    public SettingResetNotifier.Listener settingResetListener;
    public BookPushHelper bookPushHelper;
    public RetentionHelper retentionHelper;
    public StatRecorder statRecorder;
    public StatCounter statCounter;
    public ReadTaskPanel readTaskPanel;
    public LimitFreeCardController bookShelfInfo;
    public WaterMarkPaintHelper bottomBarHelper;
    public ReadMenuController menuController;
    public VoiceControlReceiver voiceControlReceiver;
    public CountDownFloatController rewardsPanel;
    public ScreenStateWatcher screenStateWatcher;
    public ViewerHelper viewerHelper;
    public FrameLayout brightnessLayout;
    public ViewGroup contentLayout;
    public TextViewerViewModel viewModel;
    public androidx.lifecycle.Observer<BookChapterInfo> chapterObserver;
    public ScreenHelper screenHelper;
    public WeakReference<TextViewerActivity> selfReference;
    public BrightnessRegulator brightnessRegulator;
    public WatchAdToastHolder watchAdToast;
    public AdvertiseHelper advertiseHelper;
    public ThirdPayGuideHolder thirdPayGuide;
    public AdCacheHelper.LoadListener adLoadListener;
    public TouchHelper touchHelper;
    public CoolingRewardsHelper coolingRewardsHelper;
    public BookChapterInfo bookChapterInfo;
    public HttpHelper myNetWork;
    public BookDetailHelper bookDetailHelper;
    public PageTurnController pageTurnController;
    public PageSwitchHandler pageSwitchHandler;
    public PageTurnState pageTurnState;
    public RewardTaskHelper rewardTaskHelper;
    public RefreshTask pendingActivityWork;
    public ReadHelper readHelper;
    public SpeechState speechState;
    public ViewerExtras viewerExtras;
    public TextDraw textDraw = null;
    public Animation pageAnimation = null;
    public SparseArray<Boolean> chapterPromptedFlags = new SparseArray<>();
    public BookPlayer bookPlayer = null;
    public int jumpState = 0;
    public Boolean chapterLoaded2 = Boolean.FALSE;
    public boolean isPaused = false;
    public boolean firstLoad = false;
    public String actHashKey = "act_hash";
    public long startTime = 0L;
    public final RefreshTask activityWork = new RefreshTask() {
        @Override
        public void onRefresh() {
            TextViewerActivity.onActivityWork(TextViewerActivity.this);
        }
    };
    public boolean isShowingDialog = false;
    public Boolean lastPayState = null;

    @Override
    public void onCreate(Bundle bundle) {
        try {
            PrefStore.preload("web_book_timer", "menu_bottom_wizard", "sp_name");
            viewModel = getDefaultViewModelProviderFactory().create(TextViewerViewModel.class);
            // The listeners below reach the activity only through this weak reference and check
            // ActivityUtil.isInvalid before acting, so a callback that arrives after the activity
            // is gone does nothing.
            WeakReference activityRef = new WeakReference<>(this);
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
                        TextViewerActivity.showLimitFreeCard(activity, response.limitFreeCard);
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
                    activity.handleVoicePlay();
                }

                @Override
                public void onPause() {
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    activity.handleVoicePause();
                }

                @Override
                public void onStop() {
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    activity.handleVoiceStop();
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
                    activity.updateChapterInfo(chapterInfo);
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
                    if (!chapterInfo.isReady()) {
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
            TypesetConfig.setMode(ResUtil.getBoolean(com.tormelin.R.bool.typeset_chinese) ? 3 : 4);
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
                    ErrorReporter.report("TextViewerActivity", Log.getStackTraceString(e5), ReportContext.getCurrent(), null, null);
                    finish();
                    return;
                }
            }
            contentLayout = layout;
            watchAdToast = new WatchAdToastHolder(this, (ViewStub) layout.findViewById(com.tormelin.R.id.watch_ad_toast_sub));
            thirdPayGuide = new ThirdPayGuideHolder(this,
                    (AsyncViewStub) layout.findViewById(com.tormelin.R.id.third_pay_guide_stub),
                    (AsyncViewStub) layout.findViewById(com.tormelin.R.id.third_pay_bubble_stub),
                    Integer.valueOf(DisplayUtil.dpToPx(61.0F)));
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
            ActivityTracker.track(this);
            ReadSessionManager.getInstance().addListener(this);
            menuController = new ReadMenuController(this, (ViewStub) findViewById(com.tormelin.R.id.tool_top_stub),
                    (ViewStub) findViewById(com.tormelin.R.id.menu_stub),
                    (ViewStub) findViewById(com.tormelin.R.id.tool_bottom_stub),
                    (ViewStub) findViewById(com.tormelin.R.id.panel_setting_stub));
            myNetWork = new HttpHelper();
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
                    ObjectFactoryDefaults.release(this, object);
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
                    TextViewerActivity.onAdLoaded(activity, result);
                    // This check uses the outer instance and not the weak-referenced activity. The
                    // reading-activity dialog is shown only when the chapter response has cooling
                    // turned on and carries readPageActivityInfo; any missing piece ends the
                    // callback silently.
                    if (!TextViewerActivity.this.isFinishing() && !TextViewerActivity.this.isDestroyed()) {
                        ChapterListLoader loader = TextViewerActivity.this.chapterLoader;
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
                        TextViewerActivity.getScrollReader(TextViewerActivity.this).updateProgress(progress);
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
                            if (TextViewerActivity.getRewardTaskHelper(activity) != null) {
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
                    TextViewerActivity.onRewardResponse(activity, response);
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
                        TextViewerActivity.this.showMenu(2);
                        return;
                    }
                    TextViewerActivity.this.hideMenu(true);
                }

                @Override
                public void onChapterClick(View view) {
                    TextViewerActivity activity = TextViewerActivity.this;
                    activity.showChapterDetail(activity.getCurrentBookChapterInfo());
                }

                @Override
                public void onFullScreenChanged(boolean fullScreen) {
                    TextViewerActivity.this.setFullScreen(fullScreen);
                }
            };
            textDraw.setDisplayInfoListener(displayInfoListener);
            ViewGroup group = (ViewGroup) findViewById(com.tormelin.R.id.page_attach_group);
            textDraw.setPageAttachGroup(group);
            textDraw.setPageSwitchListener(pageSwitchHandler);
            textDraw.setPageInvalidator(new PageInvalidator() {
                @Override
                public void invalidatePage(PanelPage page) {
                    TextViewerActivity.onPageInvalidate(TextViewerActivity.this, page);
                }

                @Override
                public void invalidateAll() {}
            });
            WaterMarkPaintHelper waterMarkHelper = bottomBarHelper = new WaterMarkPaintHelper();
            textDraw.setWaterMarkPaintHelper(waterMarkHelper);
            textDraw.setSizeChangeListener(sizeChangeListener);
            PageTurnState turnState = pageTurnState = new PageTurnState(this);
            pageTurnController = new PageTurnController(this, this, textDraw, turnState);
            bookPlayer = new BookPlayer(this, textDraw, speechSettings, speechState);
            setupTextDraw();
            bindDisplayInfoListener(displayInfoListener);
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
            WindowUtil.apply(this, 34);
            DisplayUtil.applySystemUi(getWindow().getDecorView());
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
            handleIntent(intent, bundle);
            ChapterPreloader.init();
            bookShelfInfo = new LimitFreeCardController((ViewStub) findViewById(com.tormelin.R.id.panel_card_limit_free),
                    new LimitFreeCardController.Listener() {
                @Override
                public void onUse() {
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    BookChapterInfo currentBookChapterInfo = activity.getCurrentBookChapterInfo();
                    if (currentBookChapterInfo == null) {
                        return;
                    }
                    activity.openChapter(currentBookChapterInfo.chapterIndex, 2);
                }
            });
            coolingRewardsHelper = new CoolingRewardsHelper(this, retentionHelper, statCounter);
            // The float panel holds the card controller only weakly. Showing the panel hides the
            // limit-free card, and hiding the panel lets the card show again.
            WeakReference cardControllerRef = new WeakReference<>(bookShelfInfo);
            (rewardsPanel = new CountDownFloatController(this, new FloatPanel.VisibilityListener() {
                @Override
                public void onVisibleChanged(boolean visible) {
                    LimitFreeCardController controller = (LimitFreeCardController) cardControllerRef.get();
                    if (controller != null) {
                        controller.setCanShow(!visible);
                        controller.refresh();
                    }
                }
            })).setPayListener(new PayManager.PayListener() {
                @Override
                public void onCancel() {}

                @Override
                public void onSuccess() {
                    TextViewerActivity activity = (TextViewerActivity) activityRef.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    activity.reloadChapter(false, 16);
                }

                @Override
                public void onResult(PayManager.PayResult result) {
                    // Every pay result, whatever its outcome, is handled the same as a success:
                    // the chapter is reloaded with flag 16.
                    onSuccess();
                }
            });
            RewardsManager.attach(this);
            PrefStore.get("setting").putInt("lastVisitPage", com.tormelin.R.id.changdu_tab_last_read);
            loadBookData();
            startReadTimer();
        } catch (Throwable e3) {
            CrashHandler.handle(e3);
            ErrorReporter.log(e3, 6);
            finish();
        }
        // This runs on every path, including the early return after a failed inflation and the
        // catch block. selfReference may still be null if the failure happened before it was
        // assigned.
        SplashHelper.attach(selfReference);
    }
}
