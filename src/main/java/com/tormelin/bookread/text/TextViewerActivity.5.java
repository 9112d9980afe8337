package com.tormelin.bookread.text;

import pagetrack.PageId;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import app.reader.banner.ReadBannerController;
import chapterload.ChapterLoadListener;
import com.tormelin.bookplayer.BookPlayer;
import com.tormelin.bookread.epub.EpubInfoActivity;
import com.tormelin.bookread.text.advertise.AdvertiseManager;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterListener;
import com.tormelin.bookread.text.readfile.ChapterStateListener;
import com.tormelin.bookread.text.readfile.PageListener;
import com.tormelin.bookread.text.readfile.ProtocolActionParams;
import com.tormelin.bookread.text.readfile.ReadFileListener;
import com.tormelin.bookread.text.rewards.ReadRewards;
import com.tormelin.bookread.text.rewards.RewardUpdateListener;
import com.tormelin.bookread.text.rewards.RewardsHelper;
import com.tormelin.bookread.text.rewards.RewardsPanel;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.bookread.umd.UMDContents;
import com.tormelin.bookshelf.BookShelfItem;
import com.tormelin.bookshelf.ShelfViewHelper;
import com.tormelin.browser.compressfile.CompressFileActivity;
import com.tormelin.common.BrightnessRegulator;
import com.tormelin.common.CommonEvents;
import com.tormelin.common.ToastUtil;
import com.tormelin.favorite.data.BookNoteBean;
import com.tormelin.frame.activity.NightModeActivity;
import com.tormelin.frame.activity.RefreshTask;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.mainutil.MainEvents;
import com.tormelin.net.utils.ThreadPools;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.AdmobAdDto20018;
import com.tormelin.pay.PayTipController;
import com.tormelin.setting.ReadSettings;
import com.tormelin.share.ShareDownUpActivity;
import com.tormelin.share.ShareListener;
import com.tormelin.viewmodel.TextViewerViewModel;
import com.tormelin.zone.ndaction.NdActionHelper;
import com.tormelin.zone.ndaction.ReaduserdoNdAction;
import com.tormelin.zone.novelzone.ChapterCatalog;
import com.tormelin.zone.style.StyleConfig;
import guide.GuideManager;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Observer;
import keys.PrefKeys;
import language.LanguageSwitcher;
import loading.LoadingCallback;
import app.reader.menu.ReadMenuController;
import notedb.NoteDao;
import notedb.NoteDatabase;
import params.ActionParams;
import prefs.PreferenceStore;
import readcore.ChapterLoadObserver;
import readcore.ChapterLoader;
import com.tormelin.bookread.text.ReadPageHelper;
import readstate.ReadStateListener;
import readui.ReadPanel;
import shelf.BookShelfHelper;
import strings.StringUtils;
import app.adtracking.AppLinkManager;
import app.adtracking.ErrorReporter;
import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;
import display.DensityUtil;
import util.ActivityUtil;
import util.ThreadUtils;
import viewer.ViewerCallback;
import shelf.BookShelfManager;

@PageId(pageId = "10007")
public class TextViewerActivity extends ViewerActivity
        implements LanguageSwitcher.LanguageSwitchListener, Observer, ChapterLoadObserver,
        ReadPay.Actions, PayManager.PayListener, ChapterListener, MainEvents.Listener,
        ReadViewCallback, ReaderHost, ReadRewards.Listener, RewardUpdateListener, NightModeActivity,
        ViewerCallback, PageListener, ReadFileListener, ChapterStateListener, ReadStateListener,
        TextHelper.Listener, CommonEvents.Listener {
    public static final String TAG = "TextViewerActivity";
    public static final long CLICK_INTERVAL_MS = 2000L;
    public static final int REQUEST_CODE_READ = 231;
    public static final boolean DEBUG_ENABLED = false;
    public static final String KEY_BUTTON_ID = "ButtonId";
    public static final int REQUEST_CODE_PAY = 458;
    public static final int REQUEST_CODE_LOGIN = 101;
    public static final int INVALID_INDEX = -1;
    public static final int INVALID_OFFSET = -2;
    public ChapterLoadListener chapterLoadListener;
    public boolean guidePending;
    public BookShelfHelper bookShelfHelper;
    public RewardsHelper bookShelfInfo;
    public ProtocolActionParams pendingAction;
    public ReadPanel readPanel;
    public ReadMenuController menuController;
    public RewardsPanel rewardsPanel;
    public ChapterDownloader chapterDownloader;
    public FrameLayout contentFrame;
    public TextViewerViewModel viewModel;
    public WeakReference<TextViewerActivity> activityRef;
    public BrightnessRegulator brightnessRegulator;
    public PayTipController payHelper;
    public ChapterLoader.LoadParams pendingLoadParams;
    public RefreshTask noAdExpireWork;
    public ReadPageHelper readPageHelper;
    public ReadRewards readRewards;
    public ChapterInfo currentChapter;
    public RefreshTask activityCallback;
    public ChapterLoader chapterLoader;
    public ChapterPayHelper chapterPayHelper;
    public RefreshTask bookWorkTask;
    public ReadBannerController adSwitcher;
    public BottomBarHelper bottomBarHelper;
    public TextDraw textDraw = null;
    public Animation pageAnimation = null;
    public BookPlayer bookPlayer = null;
    public long lastEventTime = 0L;
    public final RefreshTask activityWork = new RefreshTask() {
        @Override
        public void work() {
            forwardPageEnd(TextViewerActivity.this);
        }
    };
    public MessageHandler mHandler = new MessageHandler(this);
    public Boolean isFirstLaunch = null;

    public final void checkPendingGuide() {
        // The assignment both records the flag in guidePending and tests it; the flag is cleared
        // before the guide starts so it is shown at most once per pending request.
        if (guidePending = PreferenceStore.getDefault().getBoolean(PrefKeys.PENDING_GUIDE, false)) {
            PreferenceStore.edit("setting").putBoolean(PrefKeys.PENDING_GUIDE, false);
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
        LoadingCallback callback = createLoadingCallback(true, 0);
        viewModel.loadChapter(chapterCatalog, targetChapterId, callback);
    }

    @Override
    public void onRewardInfoLoaded(long time, ProtocolData.Response_3709 response) {
        rewardsPanel.updateRewardInfo(time, response);
        rewardsPanel.refreshPage(getCurrentPageBitmap());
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
                invalidateProgress();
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
        if (menuController.isProgressShown()) {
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
                        forwardPageSave(a);
                    }
                },
                delayMs);
    }

    public final void onSingleChapterBuy(ProtocolActionParams params, boolean highQuality) {
        AppLinkManager.getInstance()
                .onEvent(this, "single_chapter_buy", null);
        // High-quality purchases hide the menu with code 26, others with 10.
        setMenuVisible(false, highQuality ? 26 : 10);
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
                    public void work() {
                        TextViewerActivity activity = reference.get();
                        if (ActivityUtil.isDestroyed(activity)) {
                            return;
                        }
                        activity.onNoAdExpired();
                    }
                }, remaining);
            }
        }
        updateAdState();
        ChapterCatalog catalog1 = chapterCatalog;
        // response is always null here, so with no catalog onChaptersResponse receives null.
        onChaptersResponse(catalog1 != null ? catalog1.getChaptersResponse() : response);
    }

    public final void reportAdSensorsData(AdmobAdDto20018 dto) {
        // Assumes dto is not null; its sensors data is passed through unchanged.
        SensorsTracker.trackEvent(this, SensorsConstants.ReadAd.EVENT, dto.sensorsData,
                null, null, false);
    }

    public final void updateMenuDelAd() {
        // Returns early once the activity is destroyed so the menu and banner are not touched
        // after teardown.
        if (ActivityUtil.isDestroyed(this)) return;
        ProtocolData.GetChaptersResponse response = chapterCatalog != null ? chapterCatalog.getChaptersResponse() : null;
        menuController.setDelAdInfo(response != null ? response.menuDelAd : null);
        adSwitcher.updateChapters(response);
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
                onShareFinished(a);
                View share = a.findViewById(com.tormelin.R.id.share_tip);
                if (share != null) {
                    share.setVisibility(View.GONE);
                }
            }
        });
    }

    public void reloadCurrentChapter() {
        loadChapterInternal(0, true);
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
        String actionURL = StyleConfig.getReadUserDoUrl();
        // No action runs when the configured URL is empty.
        if (!TextUtils.isEmpty(actionURL)) {
            NdActionHelper.execute(
                    (Activity) this.mContext,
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
                                forwardFlagUpdate(activity, isRecommend);
                            }
                        }

                        @Override
                        public void onReadUserDoSuccess(ProtocolData.Response_7001 response) {
                            TextViewerActivity textViewerActivity = activityRef.get();
                            if (textViewerActivity == null) {
                                return;
                            }
                            forwardFlagUpdate(textViewerActivity, isRecommend);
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
            hideMenuButton(false);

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
            } else if (hasSuffix(".rar") || hasSuffix(".zip")) {
                Intent intent = new Intent(this, CompressFileActivity.class);
                intent.putExtra("absolutePath", book.absolutePath);
                String primevalUrl = book.primevalUrl;
                intent.putExtra("bookID", book.bookId);
                intent.putExtra("chapterIndex", chapterIndex);
                intent.putExtra("key_primeval_url", primevalUrl);
                intent.putExtra("chapterName", chapterName);
                startActivity(intent);
            } else if (hasSuffix(".umd")) {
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
                                checkReadProgress(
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
        ShelfViewHelper shelfViewHelper = bookShelfInfo;
        if (shelfViewHelper != null) {
            shelfViewHelper.refreshTheme();
        }
        RewardsPanel panel = rewardsPanel;
        if (panel != null) {
            panel.refreshTheme();
        }
        BrightnessRegulator.resumeBrightness(this);
        ReadBannerController banner = adSwitcher;
        if (banner != null) {
            banner.refreshTheme();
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
            reloadLayoutLater();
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
        hideMenuButton(true);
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
        scheduleDelayedRefresh();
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
            menuController.updateChapter(chapterInfo);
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
        setMenuVisible(true, 1);
    }

    public void saveBrightness(int progress) {
        BrightnessRegulator regulator = brightnessRegulator;
        if (regulator != null) {
            regulator.saveProgressData(progress);
        }
    }

    public final void updateChapterNoRefresh(ChapterInfo chapterInfo) {
        bindChapter(chapterInfo, false);
    }

    @Override
    public void pauseLoading() {
        if (chapterLoader != null) {
            chapterLoader.suspendLoading();
        }
    }
}
