package com.tormelin.bookread.text;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.ArrayRes;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import bookdb.BookRecord;
import shelf.BookShelfManager;
import chapterload.ChapterLoadCallback;
import chapterload.ChapterLoader;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.advertise.AdvertiseConfig;
import com.tormelin.advertise.AdvertiseManager2;
import com.tormelin.advertise.view.ViewAdvertiseWareHouse;
import com.tormelin.bookplayer.BookPlayer;
import com.tormelin.bookread.text.advertise.AdTaskHandler;
import com.tormelin.bookread.text.advertise.AdvertiseEvents;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterListener;
import com.tormelin.bookread.text.readfile.ChapterStateListener;
import com.tormelin.bookread.text.readfile.PageListener;
import com.tormelin.bookread.text.readfile.ReadFileListener;
import com.tormelin.bookread.text.readfile.WatchAdToastHolder;
import com.tormelin.bookread.text.rewards.RewardDialog;
import com.tormelin.bookread.text.rewards.RewardUpdateListener;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.bookread.text.textpanel.TextPage;
import com.tormelin.common.BrightnessRegulator;
import com.tormelin.common.ImageSize;
import com.tormelin.common.StatusBarHeightHelper;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.ViewCallbacks;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.favorite.data.BookNoteBean;
import com.tormelin.frame.activity.NightModeActivity;
import com.tormelin.frame.activity.RefreshTask;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.mainutil.MainUtils;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.BaseNdData;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.AdmobAdDto20018;
import com.tormelin.netprotocol.data.BatteryCompartmentDto;
import com.tormelin.netprotocol.data.Response_20002_NewShopScreen;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.pay.PayTipController;
import com.tormelin.setting.ReadSettings;
import com.tormelin.setting.SettingMetrics;
import com.tormelin.viewmodel.TextViewerViewModel;
import com.tormelin.zone.novelzone.NovelChapterManager;
import com.tormelin.zone.personal.PrivateMessageObservable;
import util.ActivityUtil;
import util.ThreadUtils;
import pagetrack.PageId;
import pagestate.PageStateTracker;
import paracomment.ParaCommentPopup;
import readerhost.ReaderHost;
import readevent.ReadEventBus;
import app.reader.menu.ReadMenuController;
import readrequest.ReadRequest;
import com.tormelin.frameutil.ResourceUtils;
import strings.StringUtils;
import display.DensityUtil;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Future;

@PageId(pageId = "10007")
public class TextViewerActivity extends ViewerActivity implements ReaderHost.Callback, Observer, ChapterLoadCallback, ViewerController.Callback, PayManager.PayListener,
        ChapterListener, MainUtils.Listener, AdError2, ReaderListener,
        RewardDialog.Listener, RewardUpdateListener,
        NightModeActivity,
        PageStateTracker.Listener, PageListener, ReadFileListener, ChapterStateListener, ReadEventBus.Subscriber, ReadPageHelper.Callback, ViewCallbacks.Listener {
    public static final String TAG = "TextViewerActivity";

    public ParaCommentPopup pageTurnHelper;
    public ReadMenuController menuController;
    public boolean payResultReceived;
    public TextViewerViewModel viewModel;
    public WeakReference<TextViewerActivity> activityRef;
    public BrightnessRegulator brightnessRegulator;
    public WatchAdToastHolder watchAdToast;
    public PayTipController payHelper;
    public RefreshTask refreshWork;
    public ChapterLoader.LoadParams pendingLoadParams;
    public ChapterInfo currentChapter;
    public ViewAdvertiseWareHouse.AdHandle adWareHouse;
    public HttpHelper httpHelper;
    public ChapterLoader chapterLoader;
    public RefreshTask scheduledWork;
    public ReaderViewHelper viewHelper;
    public TextDraw textDraw = null;
    public View contentView = null;
    public BookPlayer bookPlayer = null;
    public Future<?> loadFuture = null;
    public final RefreshTask activityWork = new RefreshTask() {
        @Override
        public void doWork() {
            forwardPageEnd(TextViewerActivity.this);
        }
    };
    public boolean adLoaded = false;
    public RefreshTask pendingCallback = null;
    public Boolean lastPayState = null;
    public Boolean lrWizardShown = null;

    /**
     * 加载章节穿插广告
     */
    public final void loadPageInsertAd(ChapterInfo chapter) {
        // Any earlier insert-ad task is cancelled before every check, so even a call that returns
        // early leaves no stale load running.
        cancelAdTask();
        // Chapter insert ads are loaded only in scroll mode 1.
        if (ReadSettings.getInstance().scrollMode != 1) {
            return;
        }
        ViewAdvertiseWareHouse wareHouse = getWareHouse();
        if (wareHouse == null) {
            return;
        }
        if (chapter == null) {
            return;
        }
        if (chapter.isPlaceholder()) {
            return;
        }
        // Ad-free chapters clear the warehouse's ads; other chapters load only when they carry
        // insert-ad info that yields at least one ad unit.
        if (!chapter.isAdFree()) {
            ProtocolData.ReadPageInsertAdInfo info = chapter.getPageInsertAdInfo();
            if (info != null) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_SOURCE", "Core1");
                bundle.putString("position", "pageInsertLoad");
                List<AdvertiseConfig.Unit> list = AdvertiseManager2.toAdUnits(info.admobAdDList);
                if (list.isEmpty()) {
                    return;
                }
                adWareHouse = wareHouse.loadAds(list, bundle, null);
            }
        } else {
            wareHouse.clearAds();
        }
    }

    public final void enterListenMode(boolean initialShockTip) {

        // 进入听书模式
        if (bookPlayer != null) {
            // Reload is only forced when a player exists; the later lines still dereference
            // bookPlayer, so a null player fails there.
            if (initialShockTip) {
                bookPlayer.setNeedReload(true);
                reloadChapterContent();
            }
        }

        if (menuController.isPanelShowing()) {
            loadPrevChapterIfNeeded();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        textDraw.setListenSettingShow(true);
        // Playback starts from the page's current read position, taken after the listen settings
        // are shown.
        bookPlayer.setStartPosition(textDraw.getReadPosition());
        bookPlayer.start();
    }

    /**
     * 自动订阅功能开启与关闭
     */
    public final void setAutoPayEnabled(final boolean isOpen) {
        // The setting changes at once in memory; the shelf record is written in the background
        // with the book id captured now, so a later book switch does not redirect the write.
        ReadSettings.getInstance().setAutoPayState(isOpen ? 1 : 0);
        final String bookId = getBookID();
        BookShelfManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                BookShelfManager.getInstance().setAutoPay(isOpen, bookId);
            }
        });

        if (null != textDraw) {
            textDraw.refreshAutoPayState();
        }
    }

    public final void refreshTextViewer() {
        if (null == textDraw) {
            return;
        }
        // An empty page at index 0 with current colours replaces what is shown, giving a blank
        // repaint with up-to-date colours.
        TextPage txtPage = new TextPage(0);
        applyPageColors(txtPage);
        textDraw.getPageHolder().setPage(txtPage);
        updateFavoriteState();
    }

    public final void reloadChapter() {
        openChapterDetail();
    }

    public final void loadPanelPageInsertAd(TextPage txtPage) {
        if (txtPage == null) {
            return;
        }

        if (txtPage.hasAdvertise()) {
            // 初始化章节穿插
            loadPageInsertAd(txtPage.chapter);
        } else if (null != adWareHouse && adWareHouse.loaded && !adWareHouse.consumed) {
            loadPageInsertAd(txtPage.getChapter());
        }
    }

    /**
     * 显示段评
     */
    public void showParaComment(final String chapterId, final int paraIndex, final Rect rect, final String from) {

        // 防抖
        String key = "showParaComment" + chapterId + paraIndex;
        if (!DensityUtil.canTrigger(key.hashCode(), 1000)) {
            return;
        }

        if (TextUtils.isEmpty(getBookID())) {
            return;
        }

        if ((null == httpHelper)) {
            return;
        }

        final ChapterInfo paraChapter = null == chapterLoader ? null : chapterLoader.findChapter(chapterId);
        if (null == paraChapter) {
            return;
        }
        final ProtocolData.Response_31002_Item itemData = paraChapter.getParaCommentItem(paraIndex);
        if (null == itemData) {
            return;
        }

        // Page drawing is paused and a waiting view shown before the request; both success and
        // error paths go through forwardItemDialog, which gets null as the response on error so it
        // can still open the dialog with no page data.
        setPageDrawFlag(false);
        showWaiting(0);
        NetWriter netWriter = new NetWriter();
        netWriter.append("BookId", getBookID());    //bookId
        netWriter.append("ChapterId", chapterId);   //章节id
        netWriter.append("PIndex", itemData.pIndex);     //段落id
        // Comments are requested from the first page, with the page size the popup itself uses for
        // paging.
        netWriter.append("pi", 1);                  //当前页
        netWriter.append("ps", ParaCommentPopup.PAGE_SIZE);            //页码大小
        String url = netWriter.url(31003);
        final WeakReference<TextViewerActivity> weakActivity = activityRef;
        HttpHelper.Builder b = this.httpHelper.newBuilder();
        b.responseClass = ProtocolData.Response_31003.class;
        b.async = true;
        b.requestCode = 31003;
        b.url = url;
        b.callback = new ProtocolCallback<ProtocolData.Response_31003>(0) {
            @Override
            public void onPulled(@Nullable ProtocolData.Response_31003 pulled) {
                // The callback holds only a weak reference, so a finished or collected activity is
                // skipped instead of being kept alive by the request.
                TextViewerActivity activity = weakActivity.get();
                if (ActivityUtil.isInvalid(activity)) {
                    return;
                }
                forwardItemDialog(activity, chapterId, rect, from, itemData, pulled);
            }

            @Override
            public void onError(int code, @Nullable Throwable e) {
                TextViewerActivity activity = weakActivity.get();
                if (ActivityUtil.isInvalid(activity)) {
                    return;
                }

                // 错误回调rep传null
                forwardItemDialog(activity, chapterId, rect, from, itemData, null);
            }
        };
        b.request();
    }

    public final void applyChapterLoadState(ChapterInfo chapterInfo, ChapterLoader.LoadParams params) {
        if (null != chapterLoader) {
            // clearFirst empties the loader before the current chapter is set, so the new load
            // starts from nothing.
            if (null != params && params.clearFirst) {
                chapterLoader.clear();
            }
            // 设置章节信息
            chapterLoader.setCurrent(chapterInfo);
            // Order of precedence: no params or no flag means a default load; jumpToOffset wins
            // over backward.
            if (null == params) {
                chapterLoader.loadDefault();
            } else if (params.jumpToOffset) {
                chapterLoader.loadAt(chapterInfo, params.offset);
            } else if (params.backward) {
                chapterLoader.loadBackward();
            } else {
                chapterLoader.loadDefault();
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof PrivateMessageObservable) {
            String readNdAction = ((PrivateMessageObservable) o).getReadNdAction();
            // A non-empty read action turns the action on; an empty or null one turns auto-read
            // mode off.
            if (!TextUtils.isEmpty(readNdAction)) {
                ReadSettings.getInstance().hasReadNdAction = true;
                enableReadNdAction();
            } else {
                disableAutoReadMode();
            }
        }
    }

    public final SelectionMenuPopup showSelectionMenu(@ArrayRes int resId, BookNoteBean bookNote, ChapterInfo chapterInfo) {
        SelectionMenuPopup menu = new SelectionMenuPopup(this);

        int[] menuIds = ResourceUtils.getIntArray(resId);
        ArrayList<Integer> tempCopys = new ArrayList<>();

        if (null != menuIds) {
            for (int id : menuIds) {
                // The paragraph-comment entry is dropped when the build does not support it or
                // when no book id is set; other ids pass through unchanged.
                if (id == R.string.label_para_comment) {
                    if (!getResources().getBoolean(R.bool.support_para_comment)) {
                        continue;
                    }
                    if (StringUtils.isEmpty(getBookID())) {
                        continue;
                    }
                }
                tempCopys.add(id);
            }
        }

        menu.setItems(tempCopys, new NoteMenuListener(bookNote, chapterInfo));

        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        float offsetY = SettingMetrics.getMenuOffset();

        int selectionTop = (int) textDraw.toScreenY(textDraw.getSelectionTop());
        int height = menu.getHeight();
        int y = selectionTop - height - DensityUtil.dp2px(7f);
        int belowY;

        // 上方空间不足时，菜单显示在选中内容下方
        if (y < (ReadSettings.getInstance().isFullScreen() ? 0 : StatusBarHeightHelper.getStatusBarHeight(this)) - ActivityUtil.dpToPx(ApplicationInit.applicationContext, 10f)) {
            belowY = (int) (textDraw.toScreenY(textDraw.getSelectionBottom()) + ActivityUtil.dpToPx(ApplicationInit.applicationContext, ReadSettings.getInstance().getLineSpace()) + offsetY + ActivityUtil.dpToPx(ApplicationInit.applicationContext, 15f));
            y = ActivityUtil.dpToPx(ApplicationInit.applicationContext, 7f) + belowY;
            menu.contentPanel.setCenterMode(false);
        } else {
            belowY = 0;
        }

        // The popup is built and returned even when the activity is going away, so callers always
        // get a non-null menu, but it is never shown on a destroyed or finishing window.
        if (isDestroyed() || isFinishing()) {
            return menu;
        }

        // Showing a popup can throw if the window token is gone; the failure is printed and the
        // unshown menu is still returned.
        try {
            // 下方显示不够的话，整体居中显示
            if (y + height - ActivityUtil.dpToPx(ApplicationInit.applicationContext, ReadSettings.getInstance().getLineSpace()) > textDraw.getContentHeight()) {
                if (ImageSize.getInstance().available) {
                    y = ImageSize.getInstance().bottom - height;
                }

                if ((y - (belowY - ActivityUtil.dpToPx(ApplicationInit.applicationContext, 15f))) > 0 && (textDraw.getContentHeight() - y) > height) {
                    menu.contentPanel.setCenterMode(false);
                    menu.showAtLocation(textDraw.getRootView(), Gravity.TOP, 0, y);
                } else {
                    menu.contentPanel.setCenterMode(true);
                    menu.showAtLocation(textDraw.getRootView(), Gravity.CENTER, 0, 0);
                }

            } else {
                menu.showAtLocation(textDraw.getRootView(), Gravity.TOP, 0, y);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return menu;
    }

    public final void showReadPageActivity(final AdvertiseEvents.AdRefreshEvent adRefreshEvent) {
        // The dialog opens only for action 1 and only when the chapter list has cooling open and
        // activity info.
        if (adRefreshEvent.action != 1) {
            return;
        }
        NovelChapterManager manager = chapterManager;
        if (null == manager) {
            return;
        }
        ProtocolData.GetChaptersResponse response = manager.getChaptersResponse();
        if (null == response) {
            return;
        }
        ProtocolData.CoolingRule coolingRule = response.coolingRule;
        if (null == coolingRule || !coolingRule.isOpenCooling) {
            return;
        }

        ProtocolData.ReadPageActivityInfo readPageActivityInfo = response.readPageActivityInfo;
        if (null == readPageActivityInfo) {
            return;
        }
        ReadPageActivityDialog dialog
                = new ReadPageActivityDialog(this, readPageActivityInfo);
        dialog.show();
    }

    public void resetPanelState() {
        if (isAutoPlaying()) {
            setPageDrawFlag(false);
        }
        loadPreviousChapter();
    }

    /**
     * 请求当前章节内容
     */
    public final void requestChapterData() {
        ChapterInfo chapterInfo = currentChapter;
        if (chapterInfo == null) {
            return;
        }
        if (null != viewModel) {
            ReadRequest request = createReadRequest(true, 0);
            viewModel.loadChapter(chapterManager, request, chapterInfo.chapterIndex);
        }
    }

    /**
     * 段落评论
     */
    public void showParaCommentPopup(String chapterId, ProtocolData.Response_31002_Item itemData, BaseNdData.Pagination pagination, Rect rect, String action) {
        textDraw.highlightRect(rect);

        int[] screenXY = new int[2];
        textDraw.getLocationOnScreen(screenXY);
        int[] viewSize = new int[]{textDraw.getWidth(), textDraw.getHeight()};
        // One popup is reused across calls and only refreshed, so repeated taps do not stack
        // popups.
        if (null != pageTurnHelper) {
            pageTurnHelper.setViewSize(viewSize);
            pageTurnHelper.update(itemData, pagination, chapterId, itemData.pIndex, action);
        } else {
            pageTurnHelper = new ParaCommentPopup(this, itemData, pagination, getBookID(), chapterId, itemData.pIndex, action, viewSize);
        }

        // The popup is anchored at the centre of the paragraph rect, shifted down by the view's
        // screen offset, with two thirds of the rect height as its spacing.
        int xPosition = rect.left + (rect.right - rect.left) / 2;
        int yPosition = rect.top + (rect.bottom - rect.top) / 2;
        int height = rect.height();
        pageTurnHelper.showAt(xPosition, yPosition + screenXY[1], height * 2 / 3);
    }

    public final void updateChapterInfo(ChapterInfo info) {
        if (null == chapterManager) {
            return;
        }
        if (null == info) {
            return;
        }
        if (null != viewModel) {
            viewModel.updateChapter(chapterManager, info);
        }
    }

    @Override
    public void onPayFinished(PayManager.PayInfo payInfo) {
        payResultReceived = true;
    }

    public final void restoreFromIntent(final Intent intent, final Bundle saveInstance) {
        // A running book load is cancelled and forgotten first, so two parses never race to set
        // book info.
        if (loadFuture != null) {
            try {
                loadFuture.cancel(true);
            } catch (Throwable t) {
            }
            loadFuture = null;
        }
        // A missing intent or bundle, or a bundle marked as saved, is parsed directly; only a
        // bundle not marked saved goes through the background open task first.
        if (intent == null || saveInstance == null || saveInstance.getBoolean("SAVE_INSTANCE_SUCCESS", false)) {
            loadBookInBackground(intent, saveInstance);
            return;
        }
        // 实例状态未保存成功时，先交给后台任务处理
        WeakReference<TextViewerActivity> ref = activityRef;
        BookShelfManager.runInBackground(new ActivityOpenTask(this, intent, ref, saveInstance));
    }

    @MainThread
    public final void loadBookInBackground(Intent intent, final Bundle saveInstance) {
        final WeakReference<TextViewerActivity> weakActivity = activityRef;
        loadFuture = NetExecutors.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final BookOpenInfo bookInfo = BookInfoParser.parse(intent, saveInstance);
                // An interrupt from cancel stops the result from being delivered, so a superseded
                // load never sets book info.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                ThreadUtils.runOnUi(weakActivity.get(), new Runnable() {
                    @Override
                    public void run() {
                        TextViewerActivity activity = weakActivity.get();
                        if (ActivityUtil.isInvalid(activity)) {
                            return;
                        }
                        // The pending task is cleared before book info is set on the still-valid
                        // activity.
                        setPendingTask(activity, null);
                        activity.setBookInfo(bookInfo);
                    }
                });
            }
        });
    }

    public final void clearTextDrawing() {
        if (textDraw != null) {
            textDraw.clearDrawing();
        }
    }

    public final void showBatteryCompartment(BatteryCompartmentDto dto) {
        reportBatteryView(dto);
    }

    public final void scheduleDelayedRefresh(ChapterInfo info) {
        // A chapter with no id schedules nothing; a null chapter throws here.
        if (StringUtils.isEmpty(info.chapterId)) {
            return;
        }
        // Any queued refresh is removed first, so calls within 800 ms collapse into one refresh
        // after the last call; the task object is created once and then reused.
        if (null != pendingCallback) {
            removeWork(pendingCallback);
        }
        if (null == pendingCallback) {
            final WeakReference<TextViewerActivity> weakActivity = activityRef;
            pendingCallback = new RefreshTask() {
                @Override
                public void doWork() {
                    TextViewerActivity activity = weakActivity.get();
                    if (ActivityUtil.isInvalid(activity)) {
                        return;
                    }
                    refreshLayout(activity);
                }
            };
        }
        delayWork(pendingCallback, 800L);
    }

    public final void enableReadNdAction() {
        ReadSettings.getInstance().readNdActionEnabled = true;
        menuController.setTopBarEnabled(true);
        if (null != textDraw) {
            textDraw.refreshReadNdAction();
        }
    }

    @Override
    public void onAdAction(View view, AdmobAdDto20018 tag) {
        ChapterInfo info = getCurrentBookChapterInfo();
        if (null == info) {
            return;
        }
        if (isStyledPage(info)) {
            return;
        }
        if (null == tag || null == view) {
            return;
        }
        // Browse-task ads skip the watch-ad toast; the click is handled for every ad on a normal
        // page.
        if (!tag.isBrowseTask() && null != watchAdToast) {
            watchAdToast.show(view);
        }
        AdTaskHandler.INSTANCE.handleAdClick(this, tag, false, info);
    }

    public void reloadCurrentChapter() {
        TextViewerViewModel model = viewModel;
        if (model != null) {
            model.resetState();
        }
        ChapterInfo chapter = currentChapter;
        // A placeholder chapter cannot be refreshed in place, so the loader is cleared and the
        // book reloaded with params saved to jump to offset 0 once it loads.
        if (chapter != null && chapter.isPlaceholder()) {
            chapterLoader.clear();
            // 从章节开头重新加载
            ChapterLoader.LoadParams params = new ChapterLoader.LoadParams();
            params.jumpToOffset = true;
            params.offset = 0L;
            pendingLoadParams = params;
            viewModel.loadBook(chapterManager, 0, null);
        } else {
            ChapterLoader loader = chapterLoader;
            if (loader != null) {
                loader.refresh();
            }
        }
    }

    public final void requestBookExtraInfo() {
        if (httpHelper == null) {
            return;
        }
        String bookId = getBookId();
        if (StringUtils.isEmpty(bookId)) {
            return;
        }
        NetWriter netWriter = new NetWriter();
        netWriter.append("bid", bookId);
        String url = netWriter.url(80009);
        final WeakReference<TextViewerActivity> weakActivity = activityRef;
        HttpHelper.Builder b = this.httpHelper.newBuilder();
        b.requestCode = 80009;
        b.url = url;
        b.async = true;
        b.responseClass = ProtocolData.Response_80009.class;
        b.callback = new ProtocolCallback<ProtocolData.Response_80009>(0) {
            @Override
            public void onPulled(@Nullable ProtocolData.Response_80009 pulled) {
                TextViewerActivity activity = weakActivity.get();
                if (activity == null) {
                    return;
                }
                // Only result state 10000 is forwarded; errors and other states are ignored.
                if (pulled != null && pulled.resultState == 10000) {
                    forwardResponse80009(activity, pulled);
                }
            }

            @Override
            public void onError(int code, @Nullable Throwable e) {
            }
        };
        b.request();
    }

    public void showScrollToast(boolean start) {
        int mode = settingContent.getPageTurnStyle();
        if (settingContent.scrollMode == 1) {
            mode = 2;
        }
        int endRes = R.string.end_scroll;
        // Every branch shows the same start or end toast for modes 0 to 3, and scroll mode 1
        // counts as mode 2; other modes show nothing.
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2 || mode == 3) {
                    ToastUtil.show(start ? R.string.start_scroll : endRes);
                }
            } else {
                ToastUtil.show(start ? R.string.start_scroll : endRes);
            }
        } else {
            ToastUtil.show(start ? R.string.start_scroll : endRes);
        }
    }

    public void startTextLoading() {
        requestChapterShare(this, bookOpenInfo);
    }

    public final void handleChapterIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        ChapterInfo info = currentChapter;
        NovelChapterManager manager = chapterManager;
        ProtocolData.GetChaptersResponse chapterList = null == manager ? null : manager.getChaptersResponse();
        if (null != chapterList) {
            // A chapter index from the intent moves the view model page only when it differs from
            // the current chapter and the list has a free card.
            int chapterIndex = intent.getIntExtra("chapterIndex", -1);
            if (chapterIndex != -1) {
                if (info == null || info.chapterIndex != chapterIndex) {
                    if (chapterList.hasFreeCard) {
                        updateViewModelPage(chapterIndex, 1);
                    }
                }
            }
        }

        Intent curIntent = getIntent();
        if (curIntent != null) {
            // The current intent's receptpage value is copied onto the new intent, defaulting to
            // 0.
            intent.putExtra("receptpage", curIntent.getIntExtra("receptpage", 0));
        }
        initFromIntent(intent, null);
    }

    public final void loadBookSetting(final String bookId) {
        if (StringUtils.isEmpty(bookId)) {
            return;
        }
        BookShelfManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(bookId)) {
                    BookRecord bookInfo = BookShelfManager.getInstance().getBook(bookId);
                    // A missing book record counts as auto-pay off.
                    ReadSettings.getInstance().setAutoPayState(null != bookInfo && bookInfo.autoPay ? 1 : 0);
                }
            }
        });
    }

    public void retryLoadBook() {
        try {
            openBookDetail(false);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    public void saveReadingStateAndHide() {
        ChapterInfo info = getCurrentBookChapterInfo();
        if (null == info) {
            return;
        }

        if (menuController != null && brightnessRegulator != null) {
            menuController.setReadSettings(brightnessRegulator.getBrightData(), info.isAdFree());
        }

        loadPrevChapterIfNeeded();

        if (null != textDraw) {
            textDraw.setAction(false);
            textDraw.setSettingPanelShow(true);
            textDraw.clearSelection();

            setRollingEnabled(false);
        }

        releaseMenuController();
    }

    @Override
    public void showPayTip(View validView, Response_20002_NewShopScreen data) {
        // The tip needs a view, a guide popup or bubble text, and the new style flag.
        final boolean isShowPayTipRule = data != null && (data.thirdGuidePop != null || !StringUtils.isEmpty(data.bubbleGuide));
        if (null != validView && isShowPayTipRule && data.thirdNewStyle) {
            if (payHelper != null) {
                payHelper.show(validView, data);
            }
        }
    }

    public final void releaseViewModel() {
        if (null != viewModel) {
            viewModel.release();
        }
    }
}
