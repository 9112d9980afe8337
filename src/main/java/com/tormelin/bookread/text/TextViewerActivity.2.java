package com.tormelin.bookread.text;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import chapterload.ChapterLoadCallback;
import chapterload.ChapterLoadListener;
import com.tormelin.ApplicationInit;
import com.tormelin.BookNoteHelper;
import com.tormelin.HttpRequestFactory;
import com.tormelin.R;
import com.tormelin.ShareUrlHelper;
import com.tormelin.advertise.view.ViewAdvertiseWareHouse;
import com.tormelin.bookdetail.ArrowMessageStub;
import com.tormelin.bookplayer.BookPlayer;
import com.tormelin.bookread.text.readfile.ChapterCallback;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterListener;
import com.tormelin.bookread.text.readfile.PageListener;
import com.tormelin.bookread.text.readfile.ReadFileListener;
import com.tormelin.bookread.text.readfile.ReadLine;
import com.tormelin.bookread.text.rewards.RewardManager;
import com.tormelin.bookread.text.rewards.RewardUpdateListener;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.bookshelf.BookShelfItem;
import com.tormelin.common.BitmapRecycler;
import com.tormelin.common.CommonHelper;
import com.tormelin.common.SmartBarUtils;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.extend.HttpHelper;
import com.tormelin.favorite.data.BookNoteBean;
import com.tormelin.favorite.data.BookNoteData;
import com.tormelin.frame.activity.NightModeActivity;
import com.tormelin.frame.activity.RefreshTask;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.mainutil.MainUtils;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.CardFreeBearLimit;
import com.tormelin.netprotocol.data.Response_20002_NewShopScreen;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.realvoice.receiver.RealVoiceReceiver;
import com.tormelin.viewmodel.TextViewerViewModel;
import com.tormelin.zone.ndaction.ReadOnlineNdAction;
import com.tormelin.zone.novelzone.ChapterParser;
import com.tormelin.zone.novelzone.ParserFactory;
import dao.BookShelfDao;
import dao.ChapterDao;
import database.BookShelfDb;
import database.CoolUserMigrator;
import storage.DigestUtil;
import display.DensityUtil;
import image.BitmapLimit;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.Future;
import logging.ErrorLogger;
import notes.NoteListener;
import notification.NotificationHelper;
import pageturn.PageTurnHelper;
import parser.EpubParser;
import parser.UmdParser;
import parser.ZipParser;
import prefs.AppPrefs;
import readaloud.ReadAloudListener;
import records.ChapterRecord;
import records.NoteRecord;
import app.adtracking.ErrorReporter;
import com.tormelin.frameutil.ResourceUtils;
import strings.StringUtils;
import pagetrack.PageId;
import util.ActivityUtil;
import util.ThreadUtils;
import viewer.ViewerEventSource;
import voice.VoiceController;

@PageId(pageId = "10007")
public class TextViewerActivity extends ViewerActivity implements ViewerEventSource.Listener,
        Observer, ChapterLoadCallback, ReaderPanel.Callback, PayManager.PayListener, ChapterListener,
        MainUtils.Callback, AdErrorListener, TextViewerHost,
        RewardManager.Listener,
        RewardUpdateListener, NightModeActivity, ReadAloudListener,
        PageListener, ReadFileListener, ChapterCallback, NoteListener, ReadPageHelper.Callback, CommonHelper.Listener {

    public static final int DEFAULT_STYLE = ShareUrlHelper.NOTIFICATION_STYLE;
    public static final String ACTION_BUTTON = ShareUrlHelper.BUTTON_ACTION;

    public TextDraw textDraw = null;
    public View contentView = null;
    public PageTurnHelper pageTurnHelper;
    public BookPlayer bookPlayer = null;
    public boolean isInitialized = false;
    public boolean exitDialogShown = false;
    public int initialPageIndex = 0;
    public boolean loading = false;
    public Future<?> loadFuture = null;
    public HttpHelper httpHelper;
    public ArrowMessageStub bookDetailHelper;
    public ChapterPayHelper chapterPayHelper;

    public boolean autoSubscribe;

    public VoiceController voiceController;

    public View pageView;
    public FrameLayout mainLayout;
    public ReadPopupWindow popupWindow;

    public ViewGroup contentContainer;

    public ChapterLoadListener chapterLoadListener;

    public TextViewerViewModel viewModel;

    public AutoPlayerPanel autoPlayer;

    public SpeechHelper speechHelper;

    public ChapterInfo currentChapter;

    public ViewAdvertiseWareHouse.AdWareHouse adWareHouse;

    public RealVoiceReceiver realVoiceReceiver;

    public final RefreshTask activityWork = new RefreshTask() {
        @Override
        public void onRefresh() {
            forwardPageEnd(TextViewerActivity.this);
        }
    };
    public RefreshTask activityCallback;
    public boolean visibleFlag = true;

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
            bookNote.setSiteFlag(bookInfo.siteFlag);
            bookNote.setChapterURL(bookURL);
            bookNote.setType(type);
            bookNote.setOffset(offset);
            bookNote.setNoteBeginLocation(noteBegin);
            bookNote.setNoteEndLocation(noteEnd);
            bookNote.setColor(BookNoteHelper.getColorStyle().getColor());
            bookNote.setNoteContent(BookNoteHelper.noteConfig.getNoteContent());
            BookShelfDb.getNoteStore().insert(bookNote);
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
        activity.onChapterInfoChanged(info);
    }

    public static ViewGroup getContentContainer(TextViewerActivity activity) {
        return activity.contentContainer;
    }

    public static boolean isChapterLoaded(TextViewerActivity activity) {
        return activity.isRollingActive();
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

    public static PageTurnHelper getReadAloudPlayer(TextViewerActivity activity) {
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
        ChapterDao chapterDao = BookShelfManager.getChapterDao();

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
            BookShelfDao shelfDao = BookShelfManager.getShelfDao();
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
                bundle.putString("key_primeval_url", ReadOnlineNdAction.buildChapterUrl(id, shelfData.fileName, shelfData.lastReadChapterIndex));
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
        activity.refreshAfterChaptersLoaded();
    }

    public static boolean hasNoteInRange(long position, int location, long limit, int maxCharOffset, int flag, int id, ChapterInfo chapter, BookInfo book) {
        if (chapter != null && book != null) {
            CoolUserMigrator noteDao = BookShelfDb.getMigrator();
            try {
                // Returns true when at least one note matches the query. A null chapter or book,
                // an empty result, or an exception all give false.
                List<NoteRecord> noteList = noteDao.findNotes(book.bookPath, book.bookId, book.bookUrl, chapter.chapterIndex,
                        chapter.chapterName, position, location, limit, maxCharOffset, flag, id);
                if (noteList != null && noteList.size() > 0) {
                    return true;
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return false;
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

        bookDetailHelper = new ArrowMessageStub((AsyncViewStub) findViewById(R.id.arrow_message_group), 0);
    }

    public static int getPageIndex(TextViewerActivity activity) {
        return activity.initialPageIndex;
    }

    public static void updateChapterView(TextViewerActivity activity, ChapterInfo info) {
        activity.applyChapterView(info);
    }

    public static ChapterLoadListener getStateHolder(TextViewerActivity activity) {
        return activity.chapterLoadListener;
    }

    public static void applyReadState(TextViewerActivity activity, ReadLine readLine) {
        activity.showReadLine(readLine);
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
        activity.scheduleAutoPlay(start, end);
    }

    public static boolean isStyledPage(ChapterInfo info) {
        if (info == null) {
            return false;
        }
        Response_20002_NewShopScreen newShopScreen = info.getShopScreen();
        // Only pageStyle 3 on the chapter's shop screen counts as styled. A missing chapter or
        // screen counts as not styled.
        boolean enable = newShopScreen != null && newShopScreen.pageStyle == 3;
        return enable;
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

    public static void saveNoteBean(TextViewerActivity activity, BookNoteBean data, ChapterInfo chapterInfo, BookInfo bookInfo) {
        activity.saveBookNote(data, chapterInfo, bookInfo);
    }

    public static void setReadAloudPlayer(TextViewerActivity activity, PageTurnHelper helper) {
        activity.pageTurnHelper = helper;
    }

    public static void applyCoverBitmap(TextViewerActivity activity, Bitmap bitmap, String label, String value) {
        activity.createShortcut(bitmap, label, value);
    }

    public static void setPendingTask(TextViewerActivity activity, Future future) {
        activity.loadFuture = future;
    }

    public static void updateTitleBar(TextViewerActivity activity, boolean instant) {
        activity.setBottomWizardShown(instant);
    }

    public static void setActivityCallback(TextViewerActivity activity, RefreshTask task) {
        activity.activityCallback = task;
    }

    public static void refreshAfterLoad(TextViewerActivity activity) {
        activity.handleLoadComplete();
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
        activity.setPageDrawFlag(scroll);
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
        activity.bindAdvertise(chapter, info);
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
        String shareUrl = StringUtils.isEmpty(bookInfo.bookId) ? bookInfo.bookPath : ReadOnlineNdAction.buildBookUrl(activity.getBookID(), activity.getCurrentBookName());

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

        setPageProgressFlag(DensityUtil.isFullScreenMode(), 256);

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
}
