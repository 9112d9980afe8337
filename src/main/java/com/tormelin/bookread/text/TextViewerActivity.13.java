package com.tormelin.bookread.text;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import com.tormelin.AppConfig;
import com.tormelin.BookNoteHelper;
import com.tormelin.NetUrlBuilder;
import com.tormelin.R;
import com.tormelin.ShareUrlHelper;
import com.tormelin.bookdetail.ArrowMessageStub;
import com.tormelin.bookdetail.BookDetailActivity;
import com.tormelin.bookplayer.BookPlayer;
import com.tormelin.bookread.text.advertise.ReadPageAdManager;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterListener;
import com.tormelin.bookread.text.readfile.PageListener;
import com.tormelin.bookread.text.readfile.ReadFileListener;
import com.tormelin.bookread.text.readfile.ReadLine;
import com.tormelin.bookread.text.readfile.ReadingListener;
import com.tormelin.bookread.text.readfile.WatchAdToastHolder;
import com.tormelin.bookread.text.rewards.RewardManager;
import com.tormelin.bookread.text.rewards.RewardUpdateListener;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.common.LifecycleNotifier;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.widget.dialog.CdAlertDialog;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.favorite.data.BookNoteBean;
import com.tormelin.frame.activity.NightModeActivity;
import com.tormelin.frame.activity.RefreshTask;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.mainutil.share.ShareListener;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.zone.CDWebViewActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import pagetrack.PageId;
import audio.AudioHolder;
import app.reader.banner.ReadBannerController;
import battery.BatteryListener;
import clipboard.ClipboardHelper;
import display.DensityUtil;
import gesture.ReaderTouchHelper;
import pageturn.PageTurnDialog;
import util.ActivityUtil;
import util.ThreadUtils;
import prefs.AppPrefs;
import readsetting.ReaderSettingsListener;
import strings.StringUtils;
import viewer.ViewListener;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Observer;

@PageId(pageId = "10007")
public class TextViewerActivity extends ViewerActivity implements ReaderTouchHelper.ReaderTouchListener, Observer, ReaderSettingsListener, ReaderEvents.ReaderEventListener, PayManager.PayListener, ChapterListener, ShareListener, AdError2,

        ViewerCallback,
        RewardManager.RewardListener, RewardUpdateListener, NightModeActivity, BatteryListener, PageListener,

        ReadFileListener,
        ReadingListener, ViewListener, ReadPageHelper.Callback, LifecycleNotifier.Listener {
    public static final long PAGE_TURN_INTERVAL_MS = 200L;

    public static final int NOTE_REQUEST_CODE = 100009;
    public static final int NOTE_RESULT_CODE = 100010;


    public static final String ACTION_BUTTON = ShareUrlHelper.BUTTON_ACTION;

    public FrameLayout contentFrame;

    public PageTurnDialog pageTurnHelper;

    /**
     * 绘制区域，需要自己制作显示内容
     */
    public TextDraw textDraw = null;

    /**
     * 顶层区域
     */
    public View contentView = null;

    public AutoPlayer autoPlayer;

    /**
     * 音频管理
     */
    public AudioHolder audioHolder;


    /**
     * 翻页动画串
     */
    public Animation pageAnimation = null;

    public ReadBannerController adSwitcher;
    public ReadPageAdManager advertiseManager;
    public BookPlayer bookPlayer = null;
    public WatchAdToastHolder watchAdToast;
    public AdLoadResult dialogHolder;
    public ArrowMessageStub bookDetailHelper;

    public ReadMenuPopup popupWindow;
    public long lastEventTime;
    public boolean isInitialized = false;
    public boolean isFirstLoad = true;
    public HttpHelper httpHelper;
    public RefreshTask refreshTask;

    public final RefreshTask activityWork = new RefreshTask() {

        @Override
        public void run() {
            forwardPageEnd(TextViewerActivity.this);
        }
    };
    public RefreshTask pendingCallback = null;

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
                    forwardPushList(activity, response.bookPushInfoList);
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

    /**
     * 处理消息，统一在UI线程处理，防止多线程同处理多线程数据
     */
    public static class MessageHandler extends Handler {
        public final WeakReference<TextViewerActivity> activityRef;

        public MessageHandler(TextViewerActivity act) {
            activityRef = new WeakReference<>(act);
        }

        //每个Message都要调到这
        @Override
        public void handleMessage(final Message msg) {
            // The activity is held weakly so queued messages do not keep it alive after it closes;
            // messages that arrive after it finishes are discarded.
            super.handleMessage(msg);
            TextViewerActivity activity = activityRef.get();
            if (ActivityUtil.isFinished(activity))
                return;

            forwardMessage(activity, msg);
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


    public class ButtonBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Throws if the broadcast carries no action, since equals is called on the received
            // value.
            if (action.equals(ACTION_BUTTON)) {
                //通过传递过来的ID判断按钮点击属性
                int buttonId = intent.getIntExtra("ButtonId", 0);
                switch (buttonId) {
                    case 2:
                        if (bookPlayer != null) {
                            // Play state 2 is treated as playing: the button toggles to pause and
                            // switches to listen mode. Otherwise the player is started only if it
                            // has not started yet, and is marked as not paused.
                            if (getPlayState() == 2) {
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
                        forwardNoteLoad(TextViewerActivity.this, bookNote, readFile);
                        break;
                    case R.string.label_copy://复制
                        try {
                            forwardNoteSync(TextViewerActivity.this, bookNote, readFile, new TextCallback() {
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
                                            updateNoteBean(TextViewerActivity.this, bookNote);
                                        }
                                        // The chosen color also becomes the default for new notes,
                                        // even when there is no note to update.
                                        getSettingContentOf(TextViewerActivity.this).setColorIndex(which);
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
                        uploadBookNote(bookNote);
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
                        forwardNoteSync(TextViewerActivity.this, bookNote, readFile, new TextCallback() {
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
                        if (line != null && line.getText() != null) {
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
}
