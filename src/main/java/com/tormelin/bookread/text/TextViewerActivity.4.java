package com.tormelin.bookread.text;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import account.LoginHolder;
import action.ActionHelper;
import chaptercache.ChapterCache;
import chaptercache.ChapterDownloader;
import chapterload.ChapterLoadCallback;
import chapterload.ChapterLoader;
import com.tormelin.HttpRequestFactory;
import com.tormelin.ShareUrlHelper;
import com.tormelin.bookplayer.BookPlayerController;
import com.tormelin.bookread.text.advertise.ChapterEndAdController;
import com.tormelin.bookread.text.advertise.ReadPageAdManager;
import com.tormelin.bookread.text.readfile.ChapterDataCallback;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterListener;
import com.tormelin.bookread.text.readfile.PageListener;
import com.tormelin.bookread.text.readfile.ProtocolActionParams;
import com.tormelin.bookread.text.readfile.ReadFileListener;
import com.tormelin.bookread.text.rewards.CountDownFloatController;
import com.tormelin.bookread.text.rewards.ReadRewardsHolder;
import com.tormelin.bookread.text.rewards.RewardDialog;
import com.tormelin.bookread.text.rewards.RewardUpdateListener;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.common.BrightnessRegulator;
import com.tormelin.common.ScreenObserver;
import com.tormelin.common.ToastUtil;
import com.tormelin.extend.HttpHelper;
import com.tormelin.favorite.data.BookNoteBean;
import com.tormelin.frame.activity.NightModeActivity;
import com.tormelin.frame.activity.RefreshTask;
import com.tormelin.frame.inflate.AsyncItemViewHolder;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.frame.pay.PayResultConfirmHelper;
import com.tormelin.mainutil.tutil.MainUtil;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.BatteryCompartmentDto;
import com.tormelin.netprotocol.data.MulityWMLInfo;
import com.tormelin.netprotocol.data.ReturnPush;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.setting.ReadSettings;
import com.tormelin.viewmodel.BatteryActiveHelper;
import com.tormelin.viewmodel.TextViewerViewModel;
import com.tormelin.zone.ZoneUrls;
import com.tormelin.zone.adapter.creator.ViewHolderEventAdapter;
import com.tormelin.zone.ndaction.ActionCallback;
import com.tormelin.zone.novelzone.ChapterCatalog;
import logging.ErrorLogger;
import java.lang.ref.WeakReference;
import java.util.Observer;
import loadconfig.LoadConfig;
import pagetrack.PageId;
import prefs.AppPrefs;
import prefs.Prefs;
import readevents.ReadEvents;
import readext.ReadExtension;
import readhooks.ReadHookListener;
import app.reader.menu.ReadMenuController;
import shelf.BookShelfManager;
import strings.StringUtils;
import tracking.ReadRecorder;
import app.adtracking.SensorsConstants;
import app.adtracking.ViewTracker;
import util.ActivityUtil;
import util.ThreadUtils;
import display.DensityUtil;
import v1.ReadProgressListener;
import wizard.ReadWizardHolder;
import wml.WmlPurchaseHelper;

@PageId(pageId = "10007")
public class TextViewerActivity extends ViewerActivity
        implements ReadEvents.Listener,
        Observer,
        ChapterLoadCallback,
        ReadToolbar.Listener,
        PayManager.PayListener,
        ChapterListener,
        MainUtil.Listener,
        AdError2,
        ReaderHost,
        RewardDialog.Listener,
        RewardUpdateListener,
        NightModeActivity,
        ReadProgressListener,
        PageListener,
        ReadFileListener,
        ChapterDataCallback,
        ReadHookListener,
        ReadPageHelper.Callback,
        ScreenObserver.Listener {
    public static final String CLOSE_LINK_EXECUTED_KEY = "KEY_CLOSE_LINK_EXECUTED";
    public static final String TAG = "TextViewerActivity";
    public static final int DIALOG_REQUEST_ID = 1111;
    public static final int DEFAULT_STYLE = ShareUrlHelper.DEFAULT_STYLE;

    public ReadPageAdManager advertiseManager;

    public ReadRewardsHolder bookShelfInfo;

    public ProtocolActionParams pendingAction;

    public ReadMenuController menuController;

    public boolean hasPendingAction;

    public CountDownFloatController rewardsPanel;

    public ReadExtension readExtension;

    public ChapterPrefetcher chapterPrefetcher;

    public ReadWizardHolder keyInterceptor;

    public FrameLayout contentFrame;

    public ReturnPush returnPush;

    public ViewGroup rootContainer;

    /**
     * 阅读进度ViewModel
     */
    public TextViewerViewModel viewModel;

    public WeakReference<TextViewerActivity> activityRef;

    public BrightnessRegulator brightnessRegulator;

    public ChapterEndAdController chapterEndAdController;

    public ChapterLoader.LoadOptions pendingLoadParams;

    /**
     * 时间任务计时器
     */
    public RefreshTask chapterTimerTask;

    public boolean needJumpNext;

    public ChapterInfo currentChapter;

    public ChapterLoader chapterLoader;

    public RefreshTask pendingCallback;

    public boolean isAutoBuying;

    public AutoReadController autoPlayer;

    public TextDraw textDraw = null;

    public View contentView = null;

    public Animation pageAnimation = null;

    public BookPlayerController bookPlayer = null;

    public Boolean chapterLoaded2 = Boolean.FALSE;

    public boolean isInitialized = false;

    public boolean payResultNotified = false;

    public boolean historyLoad = false;

    // 阅读页面初始模式
    public int initialPageIndex = 0;

    public boolean playerActive = false;

    public boolean chapterChanged = false;

    public final RefreshTask pageEndTask = new RefreshTask() {
        @Override
        public void onExecute() {
            TextViewerActivity.forwardPageEnd(TextViewerActivity.this);
        }
    };

    public boolean adLoaded = false;

    public RefreshTask delayedTask = null;

    public int pageIndex = 0;

    public boolean awaitingResult = false;

    public Boolean lastPayState = null;

    public Boolean lrWizardShown = null;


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
                fetchChapterPurchase(protocolActionParams, z10);
                return;
            }
            if (i10 != 2) {
                if (i10 == 3) {
                    subscribeCurrentChapter(protocolActionParams);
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
            requestChapterBuy(protocolActionParams, z10);
        } else {
            // The read flag is set to the opposite of chapterChanged, so a type 7 action flips
            // what the next type 0 refresh passes on.
            DensityUtil.setReadFlag(!this.chapterChanged);
            // The second argument is 80 when the action comes directly and 64 otherwise.
            refreshPage(false, z10 ? 80 : 64);
        }
    }

    public final void applySpecialTask(ProtocolData.Response_500431 response_500431) {
        if (response_500431 != null) {
            returnPush = response_500431.returnPush;
        }

        if (response_500431 != null && this.textDraw != null && this.advertiseManager != null) {
            this.advertiseManager.setSpecialTask(response_500431.specialTask);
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
            ViewTracker.INSTANCE.trackExposure(view, true, batteryCompartmentDto.sensorsData);
        }
    }

    public void setFontSize(int pageIndex) {
        this.pageIndex = pageIndex;
        handleBookOpen();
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

    public void loadChapterWithParams(int pageIndex, int loadMode, ChapterLoader.LoadOptions params) {
        if (viewModel == null) return;
        // The options are held until the load finishes, so a later call replaces those of an
        // earlier one still running.
        pendingLoadParams = params;
        LoadConfig args = buildLoadParams(true, loadMode);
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
                isAutoBuying = isRollingActive();
            }
            setBottomBarVisible(false);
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

        if (isEnable && isRollingActive() && !this.isAutoPlaying()) {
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
        if (menuController != null && (menuController.isShowing() || menuController.isSettingShowing()))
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
        rootContainer.addView(contentView);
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

                        forwardPageCheck(activity);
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
        cancelFreeCardTimer();

        if (limitTime > 0) {
            final WeakReference<TextViewerActivity> activityRef = new WeakReference<>(this);
            // The task holds the activity weakly and checks it is not destroyed, so a long free
            // window cannot keep a closed reader alive.
            chapterTimerTask =
                    new RefreshTask() {
                        @Override
                        public void onExecute() {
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
            Intent intent = ChapterIndexLauncher.createIntent(this);
            // The chapter list is downloaded in the background when not cached; failure does not
            // stop the catalog from opening.
            if (ChapterCache.getChapters(bookID) == null) {
                try {
                    ChapterDownloader.download(null, bookID, ZoneUrls.toRealUrl(chapterURL), false);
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
            intent.putExtra("absolutePath", ci.absolutePath);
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

    public final void loadChapterAndNotify(ChapterInfo chapter, ChapterLoader.LoadOptions params) {
        // The chapter state is updated before the loader starts so the loader sees the new
        // chapter.
        updateChapterState(chapter, false);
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

        ChapterLoader.LoadOptions options = new ChapterLoader.LoadOptions();
        options.jumpToNext = true;
        options.delayMillis = 0L;
        pendingLoadParams = options;
        LoadConfig args = buildLoadParams(true, 0);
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
}
