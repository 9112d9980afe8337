package com.tormelin.bookread.text;

import app.adtracking.ErrorReporter;
import pagetrack.PageId;
import autoread.AutoReadHelper;
import autoread.KeyInterceptor;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import com.tormelin.ShareUrlHelper;
import com.tormelin.advertise.view.ViewAdvertiseWareHouse;
import com.tormelin.bookdetail.BookDetailHelper;
import com.tormelin.bookplayer.BookPlayerController;
import com.tormelin.bookread.text.advertise.AdLoader;
import com.tormelin.bookread.text.advertise.ChapterEndAdController;
import com.tormelin.bookread.text.advertise.ReadPageAdManager;
import com.tormelin.bookread.text.readfile.ChapterCallback;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterListener;
import com.tormelin.bookread.text.readfile.PageListener;
import com.tormelin.bookread.text.readfile.ReadFileListener;
import com.tormelin.bookread.text.readfile.ReadProgressHelper;
import com.tormelin.bookread.text.readfile.WatchAdToastHolder;
import com.tormelin.bookread.text.rewards.CoolingRewards;
import com.tormelin.bookread.text.rewards.RewardState;
import com.tormelin.bookread.text.rewards.RewardTimer;
import com.tormelin.bookread.text.rewards.RewardUpdateListener;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.bookread.text.textpanel.TextPage;
import com.tormelin.bookread.text.textpanel.TextStyleManager;
import com.tormelin.bookshelf.BookShelfItem;
import com.tormelin.common.BrightnessRegulator;
import com.tormelin.common.StatusBarTrustee;
import com.tormelin.common.ThemeObserver;
import com.tormelin.common.ToastUtil;
import com.tormelin.extend.HttpHelper;
import com.tormelin.favorite.data.BookNoteBean;
import com.tormelin.frame.activity.NightModeActivity;
import com.tormelin.frame.activity.RefreshTask;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.mainutil.StateMonitor;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.ReturnPush;
import com.tormelin.pay.PayTipController;
import com.tormelin.realvoice.receiver.RealVoiceReceiver;
import com.tormelin.recharge.retention.RetentionHelper;
import com.tormelin.setting.ReadSettings;
import com.tormelin.setting.SettingPanel;
import com.tormelin.viewmodel.TextViewerViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import countdown.CountdownHelper;
import countdown.CountdownListener;
import database.BookShelfDb;
import database.NoteDb;
import logging.ErrorLogger;
import listen.ListenListener;
import app.reader.menu.ReadMenuController;
import note.NoteHelper;
import notice.NoticeCenter;
import page.AudioHolder;
import page.PageController;
import reader.IdleTimer;
import reader.PageLoader;
import reader.ReaderHost;
import reader.ScrollReader;
import shelf.BookShelfHelper;
import shelf.BuyNowHolder;
import stats.StatsHolder;
import tracker.ReadTrackListener;
import tracker.ReadTracker;
import turn.PageTurnHelper;
import com.tormelin.util.ClickUtil;
import util.ActivityUtil;
import voice.VoiceController;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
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
        ReadPageHelper.Listener, ThemeObserver.Listener {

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
    public PageTurnHelper pageTurnHelper;
    public SettingPanel.Listener settingListener;
    public CountdownHelper countdownHelper;
    public RetentionHelper retentionHelper;
    public AutoReadHelper autoReadHelper;
    public ButtonBroadcastReceiver buttonReceiver;
    public boolean guideShown;
    public BookShelfHelper bookShelfHelper;
    public BuyNowHolder buyNowHolder;
    public ChapterEndAdController chapterEndAdController;
    public RewardState bookShelfInfo;
    public ReadProgressHelper progressHelper;
    public PageController pageController;
    public ReadMenuController menuController;
    public boolean needRefresh;
    public RealVoiceReceiver realVoiceReceiver;
    public RewardTimer rewardTimer;
    public VoiceController voiceController;
    public ChapterDownloader chapterDownloader;
    public View menuView;
    public KeyInterceptor keyInterceptor;
    public FrameLayout adContainer;
    public ReadPopupWindow popupWindow;
    public ReturnPush returnPush;
    public ViewGroup rootView;
    public TextViewerViewModel viewModel;
    public androidx.lifecycle.Observer<ChapterInfo> chapterObserver;
    public StatusBarTrustee readerToolbar;
    public WeakReference<TextViewerActivity> activityRef;
    public BrightnessRegulator brightnessRegulator;
    public StatsHolder statsHolder;
    public WatchAdToastHolder watchAdToast;
    public ReadPageAdManager advertiseManager;
    public PayTipController payHelper;
    public int currentState;
    public RefreshTask refreshTask;
    public long startTime;
    public PageLoader.Callback pageLoaderCallback;
    public AdLoader.Listener adListener;
    public RefreshTask dialogTask;
    public RefreshTask adTask;
    public RefreshTask guideTask;
    public ScrollReader chapterLoadListener;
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
    public BookDetailHelper bookDetailHelper;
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
    public BookPlayerController bookPlayer = null;
    public int pageState = 0;
    public Boolean isClosing = Boolean.FALSE;
    public long lrWizardLastShowTime = 0L;
    public boolean lrWizardShown = false;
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
                if (TextViewerActivity.getTextDrawStatic(TextViewerActivity.this) != null) {
                    TextViewerActivity.this.textDraw.refreshPage();
                }
            } else if (TextViewerActivity.getChapterLoadListenerStatic(TextViewerActivity.this) != null) {
                TextViewerActivity.this.chapterLoadListener.refresh();
            }
        }

        @Override
        public void onProgress(float progress) {
            // The progress is stored in the shared style manager first, because the redraw that
            // follows reads the highlight from there.
            TextStyleManager.getInstance().setHighlightProgress(progress);
            if (ReadSettings.getInstance().pageMode == 1) {
                if (TextViewerActivity.getTextDrawStatic(TextViewerActivity.this) != null) {
                    TextViewerActivity.this.textDraw.refreshPage();
                }
            } else if (TextViewerActivity.getChapterLoadListenerStatic(TextViewerActivity.this) != null) {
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
            if (TextViewerActivity.getTextDrawStatic(TextViewerActivity.this) != null) {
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
            if (TextViewerActivity.getBookPlayerStatic(TextViewerActivity.this) != null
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
            if (!TextViewerActivity.isListeningStatic(TextViewerActivity.this)) {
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
            if (TextViewerActivity.getSpeechHelperStatic(TextViewerActivity.this) != null) {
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
            TextViewerActivity.onListenClosedStatic(TextViewerActivity.this);
        }

        @Override
        public void onPause() {
            if (TextViewerActivity.getSpeechHelperStatic(TextViewerActivity.this) != null) {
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

    public static void forwardIntent(TextViewerActivity activity, Intent intent, Bundle bundle) {
        activity.loadBookInBackground(intent, bundle);
    }

    public static void refreshRewardsStatic(TextViewerActivity activity) {
        activity.refreshRewards();
    }

    public static void addBookNoteStatic(TextViewerActivity activity, BookNoteBean bean, ChapterInfo chapterInfo) {
        activity.addBookNote(bean, chapterInfo);
    }

    public static void refreshBottomBarStatic(TextViewerActivity activity) {
        activity.refreshBottomBar();
    }

    private void updateMenu() {
        ReadMenuController controller = menuController;
        if (controller != null) {
            controller.update();
        }
    }

    public static void updateAdViewStatic(TextViewerActivity activity) {
        activity.updateAdView();
    }

    public static void removeBookNoteStatic(TextViewerActivity activity, BookNoteBean bean) {
        activity.removeBookNote(bean);
    }

    /**
     * Looks up the note database for a note inside the given range of the chapter.
     */
    public static boolean hasNoteInRange(long startOffset, int startParagraph, long endOffset, int endParagraph,
            int startChar, int endChar, ChapterInfo chapterInfo, BookState stateHolder) {
        // Without a chapter or book state there is nothing to query, so the answer is false.
        if (chapterInfo != null && stateHolder != null) {
            NoteDb noteDb = BookShelfDb.getNoteDb();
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
            BookShelfItem item) {
        activity.saveBookNote(bean, chapterInfo, item);
    }

    public static void loadChapterStatic(TextViewerActivity activity, ChapterInfo chapterInfo) {
        activity.loadChapter(chapterInfo, false);
    }

    public static void handleViewerMessageStatic(TextViewerActivity activity, Message message) {
        activity.handleViewerMessage(message);
    }

    public static void loadChapterWithFlagStatic(TextViewerActivity activity, ChapterInfo chapterInfo, boolean flag) {
        activity.loadChapter(chapterInfo, flag);
    }

    public static void updateProgressStatic(TextViewerActivity activity, int value) {
        activity.updateProgress(value);
    }

    public static void checkChapterEndStatic(TextViewerActivity activity) {
        activity.checkChapterEnd();
    }

    public static void dismissDialogsStatic(TextViewerActivity activity) {
        activity.dismissDialogs();
    }

    public static void setReadProgressStatic(TextViewerActivity activity, int value) {
        activity.setReadProgress(value);
    }

    public static void onPageChangedStatic(TextViewerActivity activity, TextPage page, int value) {
        activity.onPageChanged(page, value);
    }

    public static void refreshAdBarStatic(TextViewerActivity activity) {
        activity.refreshAdBar();
    }

    public static void shareBookNoteStatic(TextViewerActivity activity, BookNoteBean bean, ChapterInfo chapterInfo,
            NotePanel panel) {
        activity.shareBookNote(bean, chapterInfo, panel);
    }

    public static void showBookPushStatic(TextViewerActivity activity, ArrayList list) {
        activity.showBookPush(list);
    }

    public static int getReadTimeStatic(TextViewerActivity activity) {
        return activity.getReadTime();
    }

    public static void showGuideStatic(TextViewerActivity activity) {
        activity.showGuide();
    }

    public static void checkBuyNowStatic(TextViewerActivity activity) {
        activity.checkBuyNow();
    }

    public static void showRecommendStatic(TextViewerActivity activity, ProtocolData.Response_80009 response) {
        activity.showRecommend(response);
    }

    public static void onAdResultStatic(TextViewerActivity activity, AdLoader.Result result) {
        activity.onAdResult(result);
    }

    public static void setChapterLockStatic(TextViewerActivity activity, int value, boolean flag) {
        activity.setChapterLock(value, flag);
    }

    public static void hideLoadingStatic(TextViewerActivity activity) {
        activity.hideLoading();
    }

    public static void setAutoBuyStatic(TextViewerActivity activity, boolean flag) {
        activity.setAutoBuy(flag);
    }

    public static void showExitDialogStatic(TextViewerActivity activity) {
        activity.showExitDialog();
    }

    public static boolean hasNoteInRangeStatic(long startOffset, int startParagraph, long endOffset,
            int endParagraph, int startChar, int endChar, ChapterInfo chapterInfo, BookState stateHolder) {
        return hasNoteInRange(startOffset, startParagraph, endOffset, endParagraph, startChar, endChar,
                chapterInfo, stateHolder);
    }

    public static void buyChapterFromAdStatic(TextViewerActivity activity, ChapterInfo chapterInfo,
            ProtocolData.BuyChapterFromAd ad) {
        activity.buyChapterFromAd(chapterInfo, ad);
    }

    public static Bundle getExtrasStatic(Intent intent) {
        return getExtras(intent);
    }

    public static void handleReadActionStatic(TextViewerActivity activity, ReadAction action) {
        activity.handleReadAction(action);
    }

    public static boolean checkNoteRangeStatic(long startOffset, int startParagraph, long endOffset,
            int endParagraph, int startChar, int endChar, ChapterInfo chapterInfo, BookState stateHolder) {
        return checkNoteRange(startOffset, startParagraph, endOffset, endParagraph, startChar, endChar,
                chapterInfo, stateHolder);
    }

    public static void showCommentPopupStatic(TextViewerActivity activity, String text, Rect rect, String extra,
            ProtocolData.Response_31002_Item item, ProtocolData.Response_31003 response) {
        activity.showCommentPopup(text, rect, extra, item, response);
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
        activity.refreshReadState();
    }

    public static ReadSettings getSettingContent(TextViewerActivity activity) {
        return activity.settingContent;
    }

    public static void updateReadModeStatic(TextViewerActivity activity, boolean flag, int value) {
        activity.updateReadMode(flag, value);
    }

    public static ReadSettings getReadSettings(TextViewerActivity activity) {
        return activity.settingContent;
    }

    public static void onResponse500431Static(TextViewerActivity activity, ProtocolData.Response_500431 response) {
        activity.onResponse500431(response);
    }

    /**
     * The statics in this class only forward to the instance method of the same name, giving inner
     * and outer classes a single entry point.
     */
    public static void reportChapterTimeStatic(TextViewerActivity activity, ChapterInfo chapterInfo, long time) {
        activity.reportChapterTime(chapterInfo, time);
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
        controller.hide(animate);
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
                boolean showing = menuController.isShowing();
                readerToolbar.update(showing, settingContent.isFullScreen(), animate);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            ErrorReporter.report(e);
        }
        onMenuHidden();
    }

    public static void checkPendingDialogStatic(TextViewerActivity activity) {
        activity.checkPendingDialog();
    }
}
