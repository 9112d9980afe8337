package com.tormelin.bookread.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import androidx.lifecycle.Lifecycle;
import com.tormelin.BookNoteHelper;
import com.tormelin.advertise.AdvertiseManager2;
import com.tormelin.bookplayer.BookPlayer;
import com.tormelin.bookread.text.advertise.ChapterEndAdController;
import com.tormelin.bookread.text.readfile.ChapterContentListener;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterListener;
import com.tormelin.bookread.text.readfile.PageListener;
import com.tormelin.bookread.text.readfile.ReadFileListener;
import com.tormelin.bookread.text.rewards.CoolingRewardsCenter;
import com.tormelin.bookread.text.rewards.RewardInfoHelper;
import com.tormelin.bookread.text.rewards.RewardUpdateListener;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.common.BrightnessRegulator;
import com.tormelin.common.ScreenStateObserver;
import com.tormelin.common.ViewPictureActivity;
import com.tormelin.desk.ChangduAppWidgetManager;
import com.tormelin.favorite.BookNoteEditListActivity;
import com.tormelin.favorite.data.BookNoteBean;
import com.tormelin.frame.activity.NightModeActivity;
import com.tormelin.frame.activity.RefreshTask;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.mainutil.AppStateMonitor;
import com.tormelin.mainutil.UserInfoCache;
import com.tormelin.mvp.gift.GiftSendActivity;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.pay.PayTipController;
import com.tormelin.setting.ReadSettings;
import com.tormelin.viewmodel.TextViewerViewModel;
import com.tormelin.zone.ndaction.NdActionUrl;
import com.tormelin.zone.ndaction.PushToShelfNdAction;
import com.tormelin.zone.novelzone.OnlineBookCatalog;
import com.tormelin.zone.novelzone.ROBookChapter;
import com.tormelin.zone.style.ShelfPushConfig;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Observer;

import util.ActivityUtil;
import util.ThreadUtils;
import display.DensityUtil;
import appsupport.SourceConstants;
import bookevent.BookEventCenter;
import bookevent.BookEventListener;
import buynow.BuyNowHolder;
import chapterload.ChapterLoadCallback;
import chapterload.ChapterLoader;
import chapterload.ChapterStateWatcher;
import chapterstore.ChapterAuthority;
import chaptertrack.ChapterTracker;
import dimens.ReadDimens;
import pagetrack.PageId;
import prefs.AppPrefs;
import readerevent.ReaderEventHub;
import app.reader.menu.ReadMenuController;
import readrecord.LoginHolder;
import readrecord.ReportRecord;
import strings.StringUtils;
import theme.ThemeListener;
import touch.TouchCallback;
import app.adtracking.ErrorReporter;
import app.adtracking.SensorsConstants;
import widgetinfo.ReadViewerInfo;

@PageId(pageId = "10007")
public class TextViewerActivity extends ViewerActivity implements ReaderEventHub.Subscriber, Observer, ChapterLoadCallback,
        ReaderToolbar.OnActionListener, PayManager.PayListener, ChapterListener, AppStateMonitor.Listener, ReaderHost,
        ReaderViewer, CoolingRewardsCenter.Callback, RewardUpdateListener, NightModeActivity, ThemeListener,
        PageListener, ReadFileListener, ChapterContentListener, TouchCallback, ReadPageHelper.Callback,
        ScreenStateObserver.Callback {

    public static final int MODE_AUTO_PAGE = 2;
    public static final int REQUEST_CODE_PAY = 458;
    public static final int REQUEST_CHAPTER_BUY = 1236;
    public static final int REQUEST_LOGIN = 5;

    public BuyNowHolder buyNowHolder;
    public RewardInfoHelper bookShelfInfo;
    public ReadMenuController menuController;
    public ChapterDownloader chapterDownloader;
    public NotePopupWindow popupWindow;
    public ViewGroup contentContainer;
    public TextViewerViewModel viewModel;
    public WeakReference<TextViewerActivity> activityRef;
    public BrightnessRegulator brightnessRegulator;
    public BookEventListener bookEventListener;
    public ChapterEndAdController adLoader;
    public PayTipController payHelper;
    public ChapterStateWatcher chapterLoadListener;
    public CoolingRewardsCenter mCoolingRewards;
    public ChapterInfo currentChapter;
    public ChapterLoader chapterLoader;
    public ChapterPayHelper chapterPayHelper;
    public RefreshTask refreshTask;
    public ChapterTracker chapterTracker;
    public boolean autoFlipPending;
    public AutoPlayer autoPlayer;
    public TextDraw textDraw = null;
    public SparseArray<Boolean> chapterPromptedFlags = new SparseArray<>();
    public BookPlayer bookPlayer = null;
    public boolean isInitialized = false;
    public HashSet<Integer> loadedChapterIndexes = new HashSet<>();
    public boolean autoResumePending = false;
    public boolean paused = false;
    // page mode recorded when the first chapter page is shown
    public int initialPageIndex = 0;
    public boolean chapterChanged = false;

    public final RefreshTask activityWork = new RefreshTask() {
        @Override
        public void execute() {
            TextViewerActivity.runActivityWork(TextViewerActivity.this);
        }
    };

    public boolean isExiting = false;
    public boolean reloadRequested = false;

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
                TextViewerActivity.refreshWithCode(activity, -1);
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
                processCustomMessage(message);
                break;
            case 3328:
                processBookMessage(message);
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
                } else if (menuController.isShowing()) {
                    hideMenu();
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
                } else if (!menuController.isShowing()) {
                    showMenu();
                } else {
                    hideMenu();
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
                popupWindow = showNotePopup(com.tormelin.R.array.text_note_add,
                        BookNoteHelper.createNote(), BookNoteHelper.selectedChapter);
                break;
            }
            case 100006: {
                PopupWindow window = popupWindow;
                if (window != null && window.isShowing()) {
                    popupWindow.dismiss();
                    textDraw.setPopWndShowing(false);
                }
                popupWindow = showNotePopup(com.tormelin.R.array.text_note_edit,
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
                    TextViewerActivity.bindChapterInfoFor(activity, chapter, true);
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
                    rebuildPages();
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
        reloadChapterList();
    }

    @Override
    public void onReaderPause() {
        TextDraw draw = textDraw;
        if (draw != null) {
            draw.pauseDrawing(true);
        }
        ChapterStateWatcher watcher = chapterLoadListener;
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
        NdActionUrl.Builder pushToShelfNdAction = PushToShelfNdAction.createBuilder(getBookID(), percent, forceReport);
        pushToShelfNdAction.put("sa_element_id", SensorsConstants.READER.shelfElementId);
        executeNdAction(pushToShelfNdAction.build());
        ReadMenuController controller = menuController;
        if (controller != null) {
            controller.hide();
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
        CoolingRewardsCenter rewardsCenter = mCoolingRewards;
        if (rewardsCenter != null) {
            rewardsCenter.onChapterChanged(thisChapter);
        }
        RewardInfoHelper shelfInfo = bookShelfInfo;
        if (shelfInfo != null) {
            shelfInfo.update(thisChapter);
        }
        downloadChapter(lastChapter);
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
        PayTipController tipController = payHelper;
        // Pay polling stops once the reader moves past the first page of a chapter.
        if (tipController != null && tipController.isPolling() && !isFirstPage) {
            payHelper.release();
        }
        prepareChapter(thisChapter);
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
                pausePageDraw();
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
                autoFlipPending = isRollingActive();
            }
            setBottomBarVisible(false);
        }
        ChapterStateWatcher watcher = chapterLoadListener;
        if (watcher != null) {
            watcher.onChapterChanged(thisChapter);
        }
        reportChapterProgress(thisChapter.chapterIndex);
        if (isBookPlayerPlaying()) {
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
                        UserInfoCache.refresh();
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
            showPayPage(DensityUtil.isAutoBuy(), 256);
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
        readInfo.bookPlaying = isBookPlayerPlaying();
        ChangduAppWidgetManager.INSTANCE.updateWidget(this, thisChapter, readInfo);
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
}
