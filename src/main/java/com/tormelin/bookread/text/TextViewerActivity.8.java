package com.tormelin.bookread.text;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.tormelin.ActivityType;
import com.tormelin.SessionReporter;
import com.tormelin.bookplayer.BookPlayer;
import com.tormelin.bookread.text.advertise.ChapterEndAdController;
import com.tormelin.bookread.text.advertise.ReadPageAdManager;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterInfoProvider;
import com.tormelin.bookread.text.readfile.ChapterListener;
import com.tormelin.bookread.text.readfile.PageListener;
import com.tormelin.bookread.text.readfile.ReadFileListener;
import com.tormelin.bookread.text.rewards.RewardCooling;
import com.tormelin.bookread.text.rewards.RewardMonitor;
import com.tormelin.bookread.text.rewards.RewardUpdateListener;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.bookread.text.textpanel.TextPage;
import com.tormelin.common.UiHelper;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.frame.activity.NightModeActivity;
import com.tormelin.frame.activity.RefreshTask;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.mainutil.MainEvents;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.BatteryCompartmentDto;
import com.tormelin.netprotocol.data.BookPushInfo;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.setting.ReadSettings;
import com.tormelin.viewmodel.BatteryActiveHelper;
import com.tormelin.viewmodel.TextViewerViewModel;
import com.tormelin.zone.ZoneUtils;
import com.tormelin.zone.novelzone.ChapterCatalog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Observer;

import adunlock.AdUnlockCache;
import adunlock.AdUnlockLoader;
import bookfree.FreeTypeUtils;
import chapterload.ChapterLoadHost;
import chapterload.ChapterLoader;
import chapterload.LoadListener;
import dao.HistoryDao;
import shelf.BookShelfManager;
import display.ScreenUtils;
import forbidcross.ForbidCrossController;
import forbidcross.ForbidCrossHost;
import forbidcross.ForbidCrossProvider;
import loading.LoadOptions;
import logging.Logger;
import pagetrack.PageId;
import prefs.PrefsHelper;
import readerhost.ReaderHost;
import app.reader.menu.ReadMenuController;
import sensors.ExceptionReporter;
import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;
import app.adtracking.ViewTracker;
import strings.StringUtils;
import util.ActivityUtil;
import util.ThreadUtils;
import viewstate.ViewStateCache;
import viewstate.ViewStateOwner;

@PageId(pageId = "10007")
public class TextViewerActivity extends ViewerActivity implements ReaderHost.Callback, Observer, ChapterLoadHost, ReaderPanel.Listener,
        PayManager.PayListener, ChapterListener, MainEvents.Listener, AdError2, TextViewerContract,
        RewardCooling.Listener, RewardUpdateListener, NightModeActivity,
        ViewStateOwner, PageListener, ReadFileListener, ChapterInfoProvider, ForbidCrossHost, ReadPageHelper.Callback, UiHelper.Listener {

    public static final String TAG = "TextViewerActivity";

    public static final int MODE_AUTO_PAGE = 2;

    public static final int INVALID_OFFSET = -2;

    public static final int PAGE_ID_CODE = 100007;

    public ForbidCrossController bookPushListener;
    public ReadPageAdManager advertiseManager;
    /**
     * 菜单工具类
     */
    public ReadMenuController menuController;
    public PageExtrasHelper pageExtrasHelper;
    public TextViewerViewModel viewModel;
    public WeakReference<TextViewerActivity> activityRef;
    public ChapterEndAdController adLoader;
    public int pageIndex;
    public RefreshTask clearRewardTask;
    public LoadListener chapterLoadListener;
    public RewardCooling mCoolingRewards;
    public ChapterInfo currentChapter;
    public RefreshTask bookWorkTask;
    public boolean autoSubscribe;
    public HttpHelper httpHelper;
    public RefreshTask progressWork;
    public ChapterLoader chapterLoader;
    public ChapterPayHelper chapterPayHelper;
    public RefreshTask activityCallback;
    public boolean autoFlipPending;
    public RollingController autoPlayer;
    /**
     * 页面绘制工具类
     */
    public TextDraw textDraw = null;
    public View contentView = null;
    public Animation pageAnimation = null;
    public BookPlayer bookPlayer = null;
    public boolean isAutoBuying = false;
    public boolean isAutoScroll = false;
    public boolean keepScreenOn = false;
    public final RefreshTask activityWork = new RefreshTask() {
        @Override
        public void doWork() {
            TextViewerActivity.forwardPageEnd(TextViewerActivity.this);
        }
    };
    public boolean adLoaded = false;
    public int clickContent = 0;
    public ViewStateCache pageLoader = new ViewStateCache();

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

        if (t != null && !TextUtils.isEmpty(t.href)) {
            executeNdAction(t.href);
            View readerView = getReaderView();
            ViewTracker.INSTANCE.trackClick(readerView, false, t.sensorsData);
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
            advertiseManager.close();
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
                        forwardAdRefresh(thz);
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
                    menuController.setReadProgress(percent);
                }
                updateFavoriteState();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final void setBottomMenuWizard(boolean show) {
        // Writes the same preferences key that shouldShowMenuWizard reads.
        PrefsHelper.get("menu_bottom_wizard").putBoolean("menu_bottom_wizard_1", show);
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
                    new Pair<String, String>("click_content", ClickContentMapper.map(clickContent)));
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
                        forwardBuyChapter(thz, chapterInfo, result);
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
        loadCatalog(new ChapterCatalog.OnFinishListener() {
            @Override
            public void onFinish() {
                TextViewerActivity thz = reference.get();
                if (ActivityUtil.isDestroyed(thz)) {
                    return;
                }
                forwardCatalogLoaded(thz);
                ChapterLoader loader = thz.chapterLoader;
                if (loader != null) {
                    loader.refresh();
                }
                thz.onCatalogUpdated(thz.chapterCatalog, chapterInfo);
                // Called on the outer instance, not on thz, after the loader refresh and catalog
                // update.
                TextViewerActivity.this.onCatalogRefreshed();
            }
        });
    }

    public final void setMenuTitle(String title) {
        menuController.setTitle(title);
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
                public void doWork() {
                    TextViewerActivity thz = reference.get();
                    if (ActivityUtil.isDestroyed(thz)) {
                        return;
                    }
                    forwardMenuUpdate(thz);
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
        LoadOptions options = buildLoadOptions(true, info != null && index < info.chapterIndex ? 160 : 32);
        try {
            viewModel.loadChapter(chapterCatalog, index, options);
        } catch (Exception e) {
            Logger.error(e);
            ExceptionReporter.report(e);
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
                    menuController.setBookmarked(isFavorite);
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
        ChapterInfo chapterInfo = page.getChapterInfo();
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
            textDraw.setMenuShow(menuController.isShowing());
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
                public void doWork() {
                    TextViewerActivity thz = reference.get();
                    if (thz != null) {
                        forwardProgressUpdate(thz);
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
                boolean loginValid = ActivityUtil.checkLogin();

                ThreadUtils.postOnUiThread(reference.get(), new Runnable() {
                    @Override
                    public void run() {
                        TextViewerActivity thz = reference.get();
                        if (ActivityUtil.isDestroyed(thz)) {
                            return;
                        }
                        // Forwards code 4 when the login check passes and 2 otherwise.
                        forwardMessageCode(thz, loginValid ? 4 : 2);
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
                        forwardChapterTime(thz, chapterInfo, time);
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
        applyScreenMode(ScreenUtils.isFullScreen(), 0);
    }

    public final boolean shouldShowMenuWizard() {
        if (TextUtils.isEmpty(getBookID())) {
            return false;
        }
        // Defaults to true, so the wizard shows until setBottomMenuWizard stores false. Books
        // without an id never show it.
        return PrefsHelper.get("menu_bottom_wizard").getBoolean("menu_bottom_wizard_1", true);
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

    public void updatePageExtras(JSONObject config) {
        if (pageExtrasHelper != null) {
            pageExtrasHelper.updateConfig(config);
        }
    }
}
