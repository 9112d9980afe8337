package com.tormelin.bookread.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import com.tormelin.BookNoteSync;
import com.tormelin.ShareUrlHelper;
import com.tormelin.advertise.AdFreezeTimer;
import com.tormelin.bookread.epub.EpubRechargeActivity;
import com.tormelin.bookread.text.advertise.ChapterEndAdController;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterListener;
import com.tormelin.bookread.text.readfile.PageListener;
import com.tormelin.bookread.text.readfile.ProtocolActionParams;
import com.tormelin.bookread.text.readfile.ReadFileListener;
import com.tormelin.bookread.text.readfile.ReadTimeListener;
import com.tormelin.bookread.text.rewards.CountDownFloatController;
import com.tormelin.bookread.text.rewards.ReadDurationTracker;
import com.tormelin.bookread.text.rewards.RewardController;
import com.tormelin.bookread.text.rewards.RewardUpdateListener;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.bookread.text.textpanel.TextPage;
import com.tormelin.common.ActivityNavigator;
import com.tormelin.common.AdConfigManager;
import com.tormelin.common.ToastUtil;
import com.tormelin.favorite.data.BookNoteBean;
import com.tormelin.frame.activity.NightModeActivity;
import com.tormelin.frame.activity.RefreshTask;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.mainutil.RefreshNotifier;
import com.tormelin.mainutil.mutil.TtsGuide;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.BaseNdData;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.BuyNowEntranceVo;
import com.tormelin.setting.ReadSettings;
import com.tormelin.splash.SplashDefaults;
import com.tormelin.viewmodel.TextViewerViewModel;
import com.tormelin.zone.ndaction.NdActionUrl;
import com.tormelin.zone.ndaction.PushToShelfNdAction;
import com.tormelin.zone.ndaction.ReadOnlineNdAction;
import com.tormelin.zone.ndaction.ReaduserdoNdAction;
import com.tormelin.zone.novelzone.BookCatalog;
import com.tormelin.zone.novelzone.CatalogBookInfo;
import com.tormelin.zone.novelzone.ROBookChapter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Observer;

import account.LoginHolder;
import account.UserInfo;
import analytics.Analytics;
import app.adtracking.SensorsConstants;
import bookmark.BookmarkInfo;
import buynow.BuyNowHolder;
import buynow.BuyNowManager;
import chapterbuy.ChapterRequests;
import chapterbuy.LoadOptions;
import chapterload.ChapterLoadListener;
import chapterload.ChapterLoader;
import dialog.TtsChoiceDialog;
import epub.EpubBookInfo;
import epub.EpubFile;
import epub.EpubManager;
import logging.ErrorLogger;
import pagefactory.WPPageFactory;
import pageload.PageLoadListener;
import pageload.PageLoadState;
import pagetrack.PageId;
import prefs.AppPrefs;
import progress.ReadProgressListener;
import purchase.ChapterPurchase;
import purchase.ResultCallbackDefaults;
import reader.ReaderDelegate;
import resutil.LoadingDialogs;
import com.tormelin.frameutil.ResourceUtils;
import task.TaskRunner;
import strings.StringUtils;
import tts.TtsSettings;
import util.ActivityUtil;
import util.ThreadUtils;

/**
 * 文本阅读界面
 */
@PageId(pageId = "10007")
public class TextViewerActivity extends ViewerActivity implements
        WPPageFactory.Callback,
        Observer,
        ChapterLoadListener,
        PageFlipController.OnFlipFinishListener,
        PayManager.PayListener,
        ChapterListener,
        RefreshNotifier.Listener,
        AdErrorListener,
        ChapterEventListener,
        ReadDurationTracker.Listener,
        RewardUpdateListener,
        NightModeActivity,
        PageLoadListener,
        PageListener,
        ReadFileListener,
        ReadTimeListener,
        ReadProgressListener,
        ReadPageHelper.PageQueueListener,
        AdConfigManager.Listener {

    public static final String LISTEN_BOOK_KEY = "listen_book";
    public static final String INVITE_CODE_LINK_KEY = "INVITE_CODE_LINK";
    public static final String TAG = "TextViewerActivity";
    public static final int REQUEST_CODE_READ = 231;
    public static final int INVALID_INDEX = -1;
    public static final int INVALID_OFFSET = -2;
    public static final int ERROR_CODE = -6;
    public static final String ACTION_BUTTON = ShareUrlHelper.ACTION_BUTTON;
    public ReaderDelegate readerDelegate;
    public boolean returnToMainOnExit;
    public BuyNowManager buyNowManager;
    public BuyNowHolder buyNowHolder;
    public CountDownFloatController rewardsPanel;
    public ProtocolActionParams pendingAction;
    public RewardController rewardController;
    public ChapterDownloader chapterDownloader;
    public FrameLayout contentFrame;
    public TextViewerViewModel viewModel;
    public WeakReference<TextViewerActivity> activityRef; //界面弱引用，用于异步回调
    public RefreshTask scheduledRefreshTask;
    public ChapterLoader.LoadParams pendingLoadParams;
    public boolean needJumpNext;
    public ChapterInfo currentChapter;
    public RefreshTask pendingTask;
    public ProtocolData.Response_80009 bookInfoResponse;
    public ChapterLoader chapterLoader;
    public DialogHolder dialogHolder;
    public RefreshTask deferredTask;
    public boolean autoFlipPending;
    public PlaybackController playbackController;
    public TextDraw textDraw = null;
    public Animation pageAnimation = null;
    public int initialPageIndex = 0;
    public int pendingAutoPlayMode = 0;
    public boolean disableExitRecommend = false;

    public final RefreshTask delayedRefreshTask = new RefreshTask() {

        @Override
        public void run() {
            TextViewerActivity.runDelayedRefresh(TextViewerActivity.this);
        }
    };
    public LinkedList<Integer> pageHistory = new LinkedList<>();
    public MessageHandler mHandler = new MessageHandler(this);
    public PageLoadState pageLoadState = new PageLoadState();
    public boolean firstPageReported = false;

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
                UserInfo user = LoginHolder.current;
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
        EpubManager.release();
        SplashDefaults.reset();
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
                BookNoteSync.submit(note);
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
        LoadOptions options = buildLoadOptions(refresh, flags);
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
        viewModel.loadChapter(book, chapter.index, options);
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
                if (pageChapter.index != buyInfo.chapter.index) {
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
                currentPageBitmap.bindBuyInfo(response, this);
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
        loadChapter(currentBookChapterInfo.index);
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
                public void run() {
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
        NdActionUrl.Builder builder = PushToShelfNdAction.buildUrl(getBookID(), currentBookChapterInfo.index, true, -1,
                true);
        builder.append("sa_element_id", SensorsConstants.ADD_TO_SHELF.elementId);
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
                    TextViewerActivity.this.startTextToSpeech();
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
        startTextToSpeech();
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
        ChapterInfo currentBookChapterInfo = getCurrentBookChapterInfo();
        if (currentBookChapterInfo == null) {
            return;
        }
        ChapterPurchase.ResultCallback callback = new ChapterPurchase.ResultCallback() {
            @Override
            public void onResult(boolean success, String message) {
                ResultCallbackDefaults.onResult(this, success, message);
            }
        };
        ChapterPurchase.buy(this, params.extra, currentBookChapterInfo, autoBuy, callback);
    }

    public final void onPageSettled() {
        if (isMenuShowing()) {
            return;
        }
        if (currentChapter != null) {
            // Page mode 0 shows the end panel for extra pages. Other modes show panel 4 instead.
            boolean pageMode = ReadSettings.getInstance().pageMode == 0;
            if (currentChapter.isExtraPage()) {
                if (pageMode) {
                    showEndPanel();
                } else {
                    showPanel(4);
                }
            } else {
                TextPage currentPageBitmap = getCurrentPageBitmap();
                // On the first page of chapter 0, the end panel is shown only when the book record
                // is missing or not yet visited.
                if (currentPageBitmap != null && currentPageBitmap.isFirstPage && currentChapter.index == 0) {
                    BookRecord record = bookRecord;
                    if (record == null || !record.visited) {
                        showEndPanel();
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
                    EpubFile epubFile;
                    try {
                        // Opening the EPUB runs off the UI thread. Any failure is logged and
                        // treated like missing info, which only hides the waiting dialog.
                        epubFile = EpubManager.open(filePath);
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
                            LoadingDialogs.hide(activity);
                            if (epubInfo == null) {
                                return;
                            }
                            if (epubInfo.needsRecharge()) {
                                Intent intent = new Intent(activity, EpubRechargeActivity.class);
                                intent.putExtra("BookId", epubInfo.getBookId());
                                activity.startActivity(intent);
                                activity.hideMenus();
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
        int chapterIndex = currentBookChapterInfo.index;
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
        hideMenus();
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
        loadChapterWithCallback(currentBookChapterInfo.index, callback);
    }

    public boolean isParaCommentSupported() {
        return getResources().getBoolean(com.tormelin.R.bool.support_para_comment) && !TextUtils.isEmpty(getBookID());
    }

    /**
     * The params are not used; it always buys in single-chapter mode 2.
     */
    public final void buySingleChapter(ProtocolActionParams params) {
        Analytics.get().onEvent(this, "single_chapter_buy", null);
        startChapterPurchase(false, 2);
    }

    public final void initReader(Intent intent, Bundle bundle) {
        // Without a view model the screen finishes at once, because loading relies on it.
        if (viewModel == null) {
            finish();
            return;
        }
        ChapterEndAdController.pendingShow = false;
        Analytics.get().onEvent(this, "read_book", null);
        resetReaderState();
        AdFreezeTimer.reset();
        ReadSessionTracker.getInstance().begin();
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
        loadBookFromIntent(intent, bundle);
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
        TaskRunner.post(new Runnable() {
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
            return;
        }
        // The pending auto-flip and auto-play values are applied once and then reset to their
        // defaults. A later load will not reapply them.
        setAutoFlip(autoFlipPending);
        autoFlipPending = false;
        setAutoPlayMode(pendingAutoPlayMode);
        pendingAutoPlayMode = 0;
        applyLoadParams(chapter, params);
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
     * the URL runs.
     */
    @Override
    public void onNdActionRequested(ProtocolActionParams params) {
        if (!StringUtils.isEmpty(params.actionUrl)) {
            pendingAction = params;
            executeNdAction(params.actionUrl);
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
}
