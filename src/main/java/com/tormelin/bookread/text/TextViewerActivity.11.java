package com.tormelin.bookread.text;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.tormelin.ActivityRegistry;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.ShareUrlHelper;
import com.tormelin.bookdetail.ArrowMessageStub;
import com.tormelin.bookplayer.BookPlayer;
import com.tormelin.bookread.text.advertise.AdvertiseLoader;
import com.tormelin.bookread.text.advertise.ReadPageAdManager;
import com.tormelin.bookread.text.readfile.ChapterDataListener;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterListener;
import com.tormelin.bookread.text.readfile.PageListener;
import com.tormelin.bookread.text.readfile.ReadFileListener;
import com.tormelin.bookread.text.readfile.WatchAdToastHolder;
import com.tormelin.bookread.text.rewards.RewardCountDownManager;
import com.tormelin.bookread.text.rewards.RewardHelper;
import com.tormelin.bookread.text.rewards.RewardTaskManager;
import com.tormelin.bookread.text.rewards.RewardUpdateListener;
import com.tormelin.bookread.text.rewards.RewardsPanel;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.bookread.text.textpanel.TextPanelManager;
import com.tormelin.bookshelf.BookShelfRefresher;
import com.tormelin.common.BrightnessRegulator;
import com.tormelin.common.GlobalObserver;
import com.tormelin.common.StatusBarTrustee;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.data.ContextObjectPoolCenter;
import com.tormelin.common.widget.dialog.CdAlertDialog;
import com.tormelin.desk.ChangduAppWidgetManager;
import com.tormelin.desk.DeskWidgetHelper;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.activity.NightModeActivity;
import com.tormelin.frame.activity.RefreshTask;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.mainutil.ScreenConfigHelper;
import com.tormelin.pay.PayTipController;
import com.tormelin.realvoice.receiver.VoiceControlReceiver;
import com.tormelin.recharge.retention.RetentionHelper;
import com.tormelin.setting.ReadSetting;
import com.tormelin.setting.ReadSettings;
import com.tormelin.utils.dialog.ConfirmDialog;
import com.tormelin.viewmodel.TextViewerViewModel;
import com.tormelin.zone.ndaction.NdActionUrl;
import com.tormelin.zone.ndaction.PushToShelfNdAction;
import com.tormelin.zone.personal.PrivateMessageObservable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.io.IOException;
import java.util.Observer;
import advert.AdRecorder;
import app.advert.ShelfItemUtils;
import audio.AudioHolder;
import autoread.AutoReadHelper;
import app.reader.banner.ReadBannerController;
import events.EventHub;
import history.ReadRecord;
import loader.ChapterLoadListener;
import loader.ChapterLoader;
import loader.LoaderCallback;
import loader.PageLoader;
import logging.ErrorLogger;
import app.reader.menu.ReadMenuController;
import notice.NoticeListener;
import pagetrack.PageId;
import prefs.AppPrefs;
import progress.LoadingDialog;
import reader.ReaderStateListener;
import resume.ResumeDispatcher;
import resume.ResumeListener;
import shelf.BookShelfManager;
import skin.SkinHelper;
import app.adtracking.AppLinkManager;
import app.adtracking.ErrorReporter;
import app.adtracking.SensorsConstants;
import tts.VoiceController;

/**
 * Full-screen text reader. It is the listener for chapter loading, pay, reward, ad, setting and
 * global events, so onDestroy must unregister each registration before the activity goes away.
 */
@PageId(pageId = "10007")
public class TextViewerActivity extends ViewerActivity implements EventHub.Listener, Observer, LoaderCallback,
        ReadStateManager.Listener, PayManager.PayListener, ChapterListener,
        ScreenConfigHelper.Callback, AdError2, ReaderCallback, RewardTaskManager.Listener,
        RewardUpdateListener, NightModeActivity, ReaderStateListener, PageListener, ReadFileListener,
        ChapterDataListener, NoticeListener, ReaderEventBus.Subscriber, GlobalObserver.Listener {
    public static final String ACTION_BUTTON = ShareUrlHelper.BUTTON_ACTION;
    /**
     * Minimum gap between two volume-key page turns. A held key repeats onKeyDown, and this
     * throttle keeps it from skipping several pages at once.
     */
    public static final long PAGE_TURN_INTERVAL_MS = 200L;

    /**
     * Key for a flag that records that the close link has already run.
     */
    public static final String CLOSE_LINK_EXECUTED_KEY = "KEY_CLOSE_LINK_EXECUTED";
    public boolean isInitialized = false;
    public boolean isAutoBuying = false;
    public BookPlayer bookPlayer = null;
    /**
     * Posted with a delay from onFlingExitExcute. Any exception from forwardFinishLoad is logged
     * and reported, so it never reaches the message loop.
     */
    public final RefreshTask chapterLoadCallback = new RefreshTask() {
        @Override
        public void execute() {
            try {
                forwardFinishLoad(TextViewerActivity.this);
            } catch (Exception e) {
                ErrorLogger.log(e);
                ErrorReporter.report(e);
            }
        }
    };
    public ReadMenuController menuController;
    public boolean hasPendingAction;
    public Animation pageAnimation = null;
    public ChapterPayHelper chapterPayHelper;
    public Boolean pendingFlag = Boolean.FALSE;
    public AutoPlayer autoPlayer;
    public ReadBannerController adSwitcher;
    public HttpHelper httpHelper;
    public BrightnessRegulator brightnessRegulator;
    public StatusBarTrustee readerToolbar;
    public final RefreshTask activityWork = new RefreshTask() {
        @Override
        public void execute() {
            forwardActivityWork(TextViewerActivity.this);
        }
    };
    /**
     * Distinct from activityWork, which is final and always forwards to forwardActivityWork.
     */
    public RefreshTask activityCallback;
    public SpeechHelper speechHelper;
    public AudioHolder audioHolder;
    public PayTipController payHelper;
    public TextDraw textDraw = null;
    public ChapterInfo currentChapter;
    public boolean isPageTurnEnabled = true;

    public boolean playerActive = false;

    public VoiceController voiceController;

    public VoiceControlReceiver realVoiceReceiver;
    public ReadPageAdManager advertiseManager;
    public long lastEventTime;
    public View pageView;
    public ReaderPopupWindow popupWindow;


    public ViewGroup contentContainer;

    public ResumeListener resumeListener;

    public AdvertiseLoader.Listener adListener;
    public RewardsPanel rewardsPanel;
    public RetentionHelper retentionManager;
    public FrameLayout pageFrame;
    public DialogHolder dialogHolder;
    public ChapterLoadListener chapterLoadListener;

    public TextViewerViewModel viewModel;
    public androidx.lifecycle.Observer<ChapterInfo> chapterObserver;
    public ArrowMessageStub bookDetailHelper;

    public RewardHelper bookShelfInfo;

    public AutoReadHelper autoReadHelper;

    public WatchAdToastHolder watchAdToast;
    public ChapterLoader.LoadParams pendingLoadParams;
    public ChapterDownloader chapterDownloader;

    public ButtonBroadcastReceiver buttonReceiver;
    public ReadSetting.SettingObserver settingObserver;
    public boolean adLoaded = false;

    public ChapterLoader chapterLoader;
    public PageLoader pageLoader2;


    @Override
    public Dialog onCreateDialog(int id) {

        Dialog dialog = null;
        // Ids 457 and 458 share one confirm dialog. The click handler reads the captured id to
        // pick the action. 457 starts playback and 458 resumes it.
        if (id == 457 || id == 458) {
            CdAlertDialog.AlertDialogBuilder builder = new CdAlertDialog.AlertDialogBuilder(this);
            builder.setMessage(R.string.title_listen_dialog);
            ScrollView scrollView = new ScrollView(this);
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.common_black));
            textView.setTextSize(20);
            textView.setPadding(10, 10, 10, 10);
            textView.setText(getString(R.string.hint_other_audio_palying));
            textView.setScrollContainer(true);
            scrollView.addView(textView);
            builder.setView(scrollView);
            builder.setPositiveButton(R.string.common_btn_confirm, new DialogInterface.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // In readStyle 0 the view is aligned to its current offset before playback
                    // starts, so playback begins from an aligned scroll position.
                    if (id == 457) {
                        if (getSettingContent(TextViewerActivity.this).readStyle == 0
                                && !textDraw.isScrollAligned()) {
                            textDraw.scrollToOffset((int) textDraw
                                    .getScrollOffset());
                        }
                        bookPlayer.play(false, false);
                        clearFullscreenFlag();
                    } else if (id == 458) {
                        // Resume runs only when getBookPlayer reports a player. The call then goes
                        // through the field bookPlayer.
                        if (getBookPlayer(TextViewerActivity.this) != null) {
                            bookPlayer.resume();
                        }
                        clearFullscreenFlag();
                    }
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            dialog = builder.create();
        } else if (id != 462) {
            LoadingDialog progressDialog = new LoadingDialog(TextViewerActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.common_message_isLoading));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            dialog = progressDialog;
        } else {

            // Id 462 asks whether to add the book to the shelf on exit. The dialog is shown here
            // directly, and the method returns null for this id.
            ChapterInfo currentChapterInfo = getCurrentBookChapterInfo();
            // If there is no current chapter, -1 is passed as the chapter index to the shelf
            // action.
            final int shelfChapterIndex = currentChapterInfo == null ? -1 : currentChapterInfo.chapterIndex;
            ConfirmDialog dialog0 = new ConfirmDialog(this, 0, com.tormelin.R.string.hint_exit_bookshelf_tip,
                    com.tormelin.R.string.cancel, com.tormelin.R.string.join_the_bookshelf);
            // Showing a dialog on a finishing or destroyed activity throws, so the show is skipped
            // in that case. The listener is still attached below.
            if (!this.isFinishing() && !this.isDestroyed()) {
                dialog0.show();
            }

            // The listener is set after show(). This works because the buttons are only pressed
            // later.
            dialog0.buttonListener = new ConfirmDialog.ButtonListener() {

                @Override
                public void doButton2() {
                    // The shelf action is built and run, the add is logged, and then the exit
                    // dialog is shown.
                    NdActionUrl.ActionUrlBuilder actionUrlBuilder = PushToShelfNdAction.buildShelfAction(getBookID(),
                            shelfChapterIndex);
                    actionUrlBuilder.putParam("sa_element_id", SensorsConstants.ReadPage.ELEMENT_ADD_SHELF);
                    executeNdAction(actionUrlBuilder.toUrl());
                    AppLinkManager.getInstance()
                            .logEvent("AddToBookshelf");
                    showExitDialog();
                }

                @Override
                public void doButton1() {
                    forwardRefreshDraw(TextViewerActivity.this);
                }
            };
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        ShelfItemUtils.reset();
        ChangduAppWidgetManager.INSTANCE.resetGuideDialog();
        DeskWidgetHelper.INSTANCE.unregister(this);
        GlobalObserver.getInstance().remove(this);
        if (payHelper != null) {
            payHelper.onDestroy();
        }
        if (bookDetailHelper != null) {
            bookDetailHelper.release();
        }
        ReaderEventBus.unregister(this);
        RewardCountDownManager.unregister(this);
        if (resumeListener != null) {
            ResumeDispatcher.INSTANCE.removeListener(resumeListener);
            resumeListener = null;
        }
        cancelAdTask();
        if (zoneHelper != null) {
            zoneHelper.release();
            zoneHelper = null;
        }
        if (dialogHolder != null) {
            dialogHolder.dismiss();
            dialogHolder = null;
        }
        if (chapterDownloader != null) {
            chapterDownloader.destroy();
            chapterDownloader = null;
        }
        if (bookShelfInfo != null) {
            bookShelfInfo.destroy();
            bookShelfInfo = null;
        }
        if (chapterObserver != null) {
            if (viewModel != null) {
                viewModel.chapterLiveData.removeObserver(chapterObserver);
            }
            chapterObserver = null;
        }
        // The record and book id are read now, on the UI thread, before teardown. The save then
        // runs on the shelf executor, after this method returns.
        final ReadRecord params = getReadRecord();
        final String bookId = getBookID();
        BookShelfManager.execute(new Runnable() {
            @Override
            public void run() {
                saveReadRecord(params, bookId);
            }
        });
        if (menuController != null) {
            menuController.destroy();
        }
        if (pageLoader2 != null) {
            pageLoader2.cancel();
        }
        ReadTimeRecorder.getInstance().reset();
        if (chapterLoader != null) {
            chapterLoader.destroy();
            chapterLoader = null;
        }
        if (retentionManager != null) {
            retentionManager.release();
            retentionManager = null;
        }
        PrivateMessageObservable.getInstance().deleteObserver(this);
        if (adSwitcher != null) {
            adSwitcher.destroy();
        }
        // Any Throwable from PayManager.release is swallowed, so the rest of teardown still runs.
        try {
            PayManager.release();
        } catch (Throwable t) {
        }
        if (settingObserver != null) {
            ReadSetting.removeObserver(settingObserver);
        }
        TextPanelManager.getInstance().removeListener(this);
        try {
            AppPrefs.getInstance().putInt("lastVisitPage", R.id.changdu_tab_book_shelf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (realVoiceReceiver != null) {
            realVoiceReceiver.unregister();
            realVoiceReceiver = null;
        }
        if(voiceController != null){
            voiceController.release();
            voiceController = null;
        }
        ActivityRegistry.remove(this);
        // Playback is stopped here, early in teardown, and the player is destroyed further down.
        // Keep the two steps in this order.
        if (bookPlayer != null) {
            bookPlayer.stop(true, false);
        }
        cancelNotification();
        if (textDraw != null) {
            textDraw.release();
            textDraw = null;
        }
        chapterLoadListener = null;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (autoPlayer != null) {
            autoPlayer.stop();
        }
        if (brightnessRegulator != null) {
            brightnessRegulator.release();
            brightnessRegulator = null;
        }
        if (this.readerToolbar != null) {
            readerToolbar.release();
            readerToolbar = null;
        }
        if (bookPlayer != null) {
            bookPlayer.destroy(true);
            bookPlayer = null;
        }
        if (audioHolder != null) {
            audioHolder.release();
            audioHolder = null;
        }
        // The listener is removed before release, so release does not call back into this
        // activity.
        ReadStateManager.getInstance().removeListener(this);
        ReadStateManager.getInstance().release();
        if (httpHelper != null) {
            httpHelper.destroy();
            httpHelper = null;
        }
        // The receiver is unregistered but the field is not cleared. onDestroy therefore must not
        // run twice for the same instance.
        if (buttonReceiver != null) {
            unregisterReceiver(buttonReceiver);
        }
        PayManager.removeListener(this);
        ReadPayActions.unregister(this);
        clearPendingMessages();
        if (adListener != null) {
            AdvertiseLoader.INSTANCE.removeListener(adListener);
            adListener = null;
        }
        cancelDelayedTask();
        // If auto-buy was active when the reader closes, an ad record of 4 is logged.
        if (isAutoBuying) {
            AdRecorder.record(4);
        }
        ContextObjectPoolCenter.onDestroy(this);
        ScreenConfigHelper.unregister(this);
        if (advertiseManager != null) {
            advertiseManager.destroy();
            advertiseManager = null;
        }
        if (pageFrame != null) {
            pageFrame = null;
        }
        if (contentContainer != null) {
            contentContainer.removeAllViews();
            contentContainer = null;
        }

        // Everything that holds this activity is released before super.onDestroy. The reader cache
        // is cleared after it.
        super.onDestroy();
        ReaderCache.clear();
        releaseReader();
    }

    @Override
    public boolean onFlingExitExcute() {

        // Removing the callback first keeps only one callback pending. Repeated flings restart the
        // 300 ms delay.
        removeWork(chapterLoadCallback);
        if (!isExitPending()) {
            delayWork(chapterLoadCallback, 300L);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Once initialized, the menu key is consumed here and never opens the menu branch below.
        if (keyCode == KeyEvent.KEYCODE_MENU && isInitialized) {
            return true;
        }
        // Returning false leaves the headset hook key to the system or media session.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            return false;
        }
        // The player gets the key first. If it consumes the key, no reader handling runs.
        if (bookPlayer != null && bookPlayer.onKeyDown(keyCode, keyEvent)) {
            return true;
        }

        // Any non-volume key, while pendingFlag is false and page mode is non-zero, ends listening
        // and resets the page index to 0. Processing then goes on.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // volume keys are handled further below
        } else if (!pendingFlag
                && getPageMode() != 0) {
            ToastUtil.show(com.tormelin.R.string.display_end_listening);
            setPageIndex(0);
            isListening = false;
        }

        if (isWaiting()) {
            return true;
        }

        // During auto-play or rolling, only volume keys reach the handlers below. Every other key
        // just sets the draw flag and is consumed.
        if (isAutoPlaying() || isRollingActive()) {

            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            } else {
                setPageDrawFlag(true);
                return true;
            }
        }

        // Each step closes at most one overlay, in this order: player panel, brightness panel,
        // popup, other popups, then the menu. Hiding brightness does not return early.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (bookPlayer != null && bookPlayer.closePanel()) {
                return true;
            }
            if (brightnessRegulator != null && brightnessRegulator.isBrightnessShow()) {
                brightnessRegulator.hideBrightnessPanel();
            } else if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                textDraw.setPopWndShowing(false);
                return true;
            }

            if (closePopupWindow()) {
                return true;
            }

            if (menuController.isPanelShowing()) {
                loadPrevChapterIfNeeded();
            } else if (menuController.isSettingsShowing()) {
                cancelPageTurn();
            } else {
                showReaderSafely();
            }

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // While text is being selected, volume keys go to the default handler so they keep
            // adjusting volume.
            if (textDraw != null && textDraw.isSelectingText()) {
                return super.onKeyDown(keyCode, keyEvent);
            }
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume paging is off by default here. Returning false lets the system change the
            // volume.
            if (!ReadSettings.getInstance().volumeKeyPaging) {
                return false;
            }
            // The key is consumed, with no page turn, while text is selected, while pendingFlag is
            // false, while waiting, or during listening. This keeps the volume from changing.
            if ((textDraw != null && textDraw.isSelectingText()) || !pendingFlag || isWaiting() || isListening) {
                return true;
            }
            if (bookPlayer != null && bookPlayer.closePanel()) {
                return true;
            }
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                textDraw.setPopWndShowing(false);
                return true;
            }
            if (closePopupWindow()) {
                return true;
            }
            if (!menuController.isPanelShowing()) {
                try {
                    long now = System.currentTimeMillis();
                    // Example: presses at 1000 ms and 1150 ms turn only one page, because 150 ms
                    // is not more than 200 ms.
                    if (now - lastEventTime > PAGE_TURN_INTERVAL_MS) {
                        lastEventTime = now;
                        // readStyle 0 is scroll mode. The other styles turn pages, and at the
                        // first page the key is consumed without moving.
                        if (settingContent.readStyle == 0) {
                            textDraw.scrollPrevPage(true);
                        } else {
                            if (!textDraw.isFirstPage()) {
                                textDraw.turnPrevPage(true);
                            }
                        }
                    }
                } catch (IOException e) {
                    // A failed page turn is ignored, and the key still counts as handled.
                    e.getMessage();
                }
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (!ReadSettings.getInstance().volumeKeyPaging) {
                return false;
            }
            if ((textDraw != null && textDraw.isSelectingText()) || !pendingFlag || isWaiting() || isListening) {
                return true;
            }
            if (bookPlayer != null && bookPlayer.closePanel()) {
                return true;
            }

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                textDraw.setPopWndShowing(false);
                return true;
            }
            if (closePopupWindow()) {
                return true;
            }
            if (!menuController.isPanelShowing()) {
                try {
                    long now = System.currentTimeMillis();
                    if (now - lastEventTime > PAGE_TURN_INTERVAL_MS) {
                        lastEventTime = now;
                        if (settingContent.readStyle == 0) {
                            textDraw.scrollNextPage(true);
                        } else {
                            // At the last page, the key is consumed without turning.
                            if (!textDraw.isLastPage()) {
                                textDraw.turnNextPage(false, true);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                return true;
            }
        }

        // The right arrow key is not consumed. After the turn, the event still falls through to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (!menuController.isPanelShowing()) {
                // The touch state is reset so a half-finished gesture does not fight the
                // key-driven turn.
                textDraw.getTouchHelper().reset();
                if (settingContent.readStyle == 0) {
                    textDraw.scrollNextPage(true);
                } else {
                    textDraw.turnNextPage(false, true);
                }
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (!menuController.isPanelShowing()) {
                textDraw.getTouchHelper().reset();
                try {
                    if (settingContent.readStyle == 0) {
                        textDraw.scrollPrevPage(true);
                    } else {
                        textDraw.turnPrevPage(true);
                    }
                } catch (IOException e) {
                    e.getMessage();
                }
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While autoReadHelper is set, back is consumed and does nothing.
            if (autoReadHelper != null) {
                return true;
            }
            if (bookPlayer != null && bookPlayer.closePanel()) {
                return true;
            }
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                textDraw.setPopWndShowing(false);
                return true;
            }
            if (closePopupWindow()) {
                return true;
            }
            if (brightnessRegulator != null && brightnessRegulator.isBrightnessShow()) {
                brightnessRegulator.hideBrightnessPanel();
            } else if (menuController.isPanelShowing()) {
                loadPrevChapterIfNeeded();
            } else if (menuController.isSettingsShowing()) {
                cancelPageTurn();
            } else if (canClickBack(800L)) {
                setFontSize(3);
            }
            return true;
        }


        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Volume key-up is always consumed, so the system never adjusts the volume on release.
        // This applies even when key-down returned false.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
            return true;
        else
            return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The open menu panel is hidden before the new intent reloads content into this instance.
        if (menuController != null && menuController.isPanelShowing()) {
            hideMenuButton(false);
        }
        enterAnimation();
        super.onNewIntent(intent);
        // The new intent is parsed before setIntent. Later getIntent calls then see it.
        initFromIntent(intent, null);
        setIntent(intent);
    }

    @Override
    public void onPause() {
        if (chapterDownloader != null) {
            chapterDownloader.pause();
        }
        if (textDraw != null) {
            textDraw.pause();
        }
        if (rewardsPanel != null) {
            rewardsPanel.pause();
        }
        // Static flag that other components read to know the reader is no longer in front.
        ApplicationInit.readerInForeground = false;
        if (chapterPayHelper != null) {
            chapterPayHelper.pause();
        }

        if (speechHelper != null) {
            speechHelper.pause();
        }

        // If an ad loaded in this session, the bookshelf is refreshed once and the flag is
        // cleared.
        if (adLoaded) {
            BookShelfRefresher.refresh(this);
            adLoaded = false;
        }

        hideWaiting();
        if (textDraw != null) {
            textDraw.setWaiting(false);
        }
        if (bookPlayer != null) {
            bookPlayer.pause(true);
        }
        setPageDrawFlag(false);
        super.onPause();
        // The player is only paused before super.onPause. It is released afterwards, and only when
        // playerActive is set.
        if (playerActive && bookPlayer != null) {
            bookPlayer.release();
        }

        if (textDraw != null) {
            textDraw.stopAnimation();
            setRollingEnabled(false);
        }
        reloadChapterData();
        if (brightnessRegulator != null) {
            brightnessRegulator.pause();
        }
        // Uses the current intent, which onNewIntent keeps up to date.
        logLoadedChapters(getIntent().getStringExtra("key_primeval_url"));
        hasPendingAction = false;
    }

    @Override
    public void onResourceChange() {
        SkinHelper.apply(this);
        ReadPayActions.refresh();
        reloadCurrentChapter();
    }
}
