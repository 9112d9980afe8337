package com.tormelin.bookread.text;

import action.ActionHelper;
import pagetrack.PageId;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Message;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import app.reader.banner.ReadBannerController;
import broadcast.ReceiverUtils;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.ShareUrlHelper;
import com.tormelin.ViewActivityResolver;
import com.tormelin.advertise.AdvertiseActionHandler;
import com.tormelin.advertise.AdvertiseData;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.bookdetail.ArrowMessageStub;
import com.tormelin.bookplayer.BookPlayer;
import com.tormelin.bookread.text.advertise.BrowseTaskConverter;
import com.tormelin.bookread.text.advertise.ChapterAdDispatcher;
import com.tormelin.bookread.text.advertise.ChapterEndAdController;
import com.tormelin.bookread.text.advertise.ReadPageAdManager;
import com.tormelin.bookread.text.advertise.RechargeUnlockDataHelper;
import com.tormelin.bookread.text.browse.HalfBrowserTaskAdapter;
import com.tormelin.bookread.text.readfile.AdvertiseParagraph;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterListener;
import com.tormelin.bookread.text.readfile.PageEvents;
import com.tormelin.bookread.text.readfile.PageListener;
import com.tormelin.bookread.text.readfile.ReadFileListener;
import com.tormelin.bookread.text.readfile.ReadLine;
import com.tormelin.bookread.text.readfile.WatchAdToastHolder;
import com.tormelin.bookread.text.rewards.CoolingRewards;
import com.tormelin.bookread.text.rewards.CountDownFloatController;
import com.tormelin.bookread.text.rewards.RewardUpdateListener;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.bookread.text.textpanel.TextPage;
import com.tormelin.bookread.text.textpanel.TextPanel;
import com.tormelin.bookshelf.BookshelfUtils;
import com.tormelin.common.BitmapRecycler;
import com.tormelin.common.BrightnessRegulator;
import com.tormelin.common.ResourceUtil;
import com.tormelin.common.ScreenHelper;
import com.tormelin.common.ToastUtil;
import com.tormelin.frame.activity.NightModeActivity;
import com.tormelin.frame.activity.RefreshTask;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.mainutil.MainHelper;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.AdmobAdDto20018;
import com.tormelin.netprotocol.data.ReturnPush;
import com.tormelin.pay.PayTipController;
import com.tormelin.setting.ReadSettings;
import com.tormelin.viewmodel.TextViewerViewModel;
import com.tormelin.welfare.dialog.BrowseTaskInfo;
import com.tormelin.welfare.dialog.BrowseThirdPageTipDialog;
import com.tormelin.zone.novelzone.ChapterCatalog;
import com.tormelin.zone.sessionmanage.signin.SwitchAccountActivity;
import app.adtracking.ErrorReporter;
import java.lang.ref.WeakReference;
import java.util.Observer;
import keyhandle.KeyInterceptor;
import logging.ErrorLogger;
import app.reader.menu.ReadMenuController;
import pageview.ViewCallback;
import com.tormelin.zone.ndaction.ActionCallback;
import readpanel.PageCallback;
import readpanel.ReadPageController;
import readpanel.TextPanelHolder;
import shelfhelper.BookShelfHelper;
import shelfhelper.BuyNowHolder;
import systemui.StatusBarStyle;
import systemui.SystemUiHelper;
import strings.StringUtils;
import util.ActivityUtil;
import util.ThreadUtils;
import viewutil.ViewContext;
import voice.VoiceController;
import zonenav.ZoneNavigator;

@PageId(pageId = "10007")
public class TextViewerActivity extends ViewerActivity implements SystemUiHelper.SystemUiListener, Observer, PageCallback,
        VoiceManager.Listener, PayManager.PayListener, ChapterListener, MainHelper.ActivityCallback, AdError2, ActivityUtils,
        CoolingRewards.RewardListener, RewardUpdateListener, NightModeActivity
        , ActionCallback

        , PageListener

        , ReadFileListener

        , PageEvents

        , ViewCallback, ReadPageHelper.Callback, ScreenHelper.ScreenCallback {
    public final static int dialogRequestCode = 11121;
    public static final int invalidPosition = -5;

    public static final String ACTION_BUTTON = ShareUrlHelper.BUTTON_ACTION;//广播action
    public ButtonBroadcastReceiver buttonReceiver;
    public BookShelfHelper bookShelfHelper;
    public BuyNowHolder buyNowHolder;
    public ReadPageAdManager advertiseManager;
    public ReadMenuController menuController;
    public com.tormelin.realvoice.receiver.RealVoiceReceiver realVoiceReceiver;
    public CountDownFloatController rewardsPanel;
    public VoiceController voiceController;
    public View pageView;
    public KeyInterceptor keyInterceptor; //音量键控制
    public ReaderPopupWindow popupWindow;
    public ReturnPush returnPush;
    public TextViewerViewModel viewModel;
    public WeakReference<TextViewerActivity> activityRef;
    public BrightnessRegulator brightnessRegulator;
    public WatchAdToastHolder watchAdToast;
    public PayTipController payHelper;
    public int pageIndex;
    public TextPanelHolder chapterLoadListener;
    public CoolingRewards mCoolingRewards;
    public ChapterInfo currentChapter;
    public ArrowMessageStub bookDetailHelper;
    public ReadPageController chapterLoader;
    public AdLoadResult dialogHolder;
    public ChapterPayHelper chapterPayHelper;
    public RefreshTask refreshTask;
    public ReadBannerController adSwitcher;
    public ReadStateTracker readStateTracker;
    public TextDraw textDraw = null;// 画布
    public View contentView = null;
    public BookPlayer bookPlayer = null;//书本播放器
    public int jumpState = 0;
    public boolean isInitialized = false;
    public boolean historyLoad = false;
    public boolean exitDialogShown = false;
    public boolean isPageTurnEnabled = true;
    public boolean disableExitRecommend = false;

    public final RefreshTask activityWork = new RefreshTask() {
        @Override
        public void onRefresh() {
            TextViewerActivity.forwardPageEnd(TextViewerActivity.this);
        }
    };
    public boolean adLoaded = false;
    public MessageHandler mHandler = new MessageHandler(this);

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
        if (page.isText && page.chapter.chapterIndex <= 0) {
            enableFlingExit();
        } else {
            disableFlingExit();
        }

        setPercentWorkEnabled(true);
        if (null != rewardsPanel) {
            rewardsPanel.onPageChanged(page);
        }

        if (adSwitcher != null) {
            adSwitcher.onPageChanged(page);
        }
        if (advertiseManager != null) {
            advertiseManager.onPageChanged(page);
        }

        // chapterLoadListener is used without a null check, so initDisplayView must run before any
        // page is shown.
        chapterLoadListener.bindPage(page);
        loadPanelPageInsertAd(page);

        if (isActivityResumed()) {
            retryDrawPage(page, 0);
        }

        ReadSettings readSettings = ReadSettings.getInstance();
        // 仅默认样式且非剧情模式时显示
        boolean isNovel = 0 == readSettings.pageStyle && !page.isStoryMode();

        chapterLoadListener.setReadersVisible(isNovel);
    }

    public void reloadChapterContent() {
        int playState = getBookPlayerState();
        showListenNotification(this, readProgress, getCurrentBookChapterInfo(), playState);
    }

    public final void applyNightMode() {
        final ReadSettings readSettings = ReadSettings.getInstance();
        boolean b = readSettings.isDayMode();

        if (null != menuController) {
            menuController.applyDayMode(b);
        }
        try {
            StatusBarStyle.apply(getWindow());
            if (pageView != null) {
                pageView.setBackgroundResource(ResourceUtil.getResId("drawable", "real_voice", 0, b));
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

                ReadRecharge.open(true, 1, null);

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

                ChapterAdDispatcher.INSTANCE.showAd(ViewContext.getActivity(view), copyData, true, chapterInfo);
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
            checkBuyDialog(this, readProgress, chapterIndex);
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
            adSwitcher.refresh();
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
        loadPrevChapterIfNeeded();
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
            showDialog(457);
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
                ReadPageController loader = TextViewerActivity.this.chapterLoader;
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
            adSwitcher.onChapterPurchased(chapterInfo);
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
        ReadPageController chapterLoader = this.chapterLoader;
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
            advertiseManager.setActivityInfo(protocolData);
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
}
