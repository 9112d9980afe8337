/*
 * Builds and wires the reader's menu panels (top bar, list panel, bottom grid panel and setting
 * panel), each created from a ViewStub in the constructor. Each panel's listener turns user clicks
 * into calls on the TextViewerActivity, usually after checking that the activity is still usable,
 * and some clicks also log analytics events. Two item lists are kept here and handed to the
 * panels: bottomItems is built once in the constructor, while topItems stays empty until
 * refreshTopItems is called. A lifecycle observer forwards resume and destroy events to the grid
 * panel until destroy() removes it and drops the activity reference.
 */
package com.tormelin.bookread.text.menu;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.R;
import com.tormelin.analytics.AnalyticsLogger;
import com.tormelin.analytics.AnalyticsParams;
import com.tormelin.bookread.epub.EpubRechargeActivity;
import com.tormelin.bookread.epub.EpubBookInfo;
import com.tormelin.bookread.epub.EpubBookLoader;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.bookread.text.TextViewerActivityBottomAdapter;
import com.tormelin.bookread.text.menu.font.FontDialog;
import com.tormelin.common.MenuAdapter;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.menu.icon.MenuConstants;
import com.tormelin.frame.ActivityUtils;
import com.tormelin.frameutil.ActivityLauncher;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.net.utils.NetExecutor;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.setting.ReadSettingOption;
import com.tormelin.setting.SettingAll;
import com.tormelin.setting.SettingManager;
import com.tormelin.zone.loder.LoaderUtil;
import com.tormelin.zone.ndaction.NdAction;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.zone.ndaction.ReaduserdoNdAction;
import com.tormelin.zone.personal.MetaDetailActivity;
import com.tormelin.zone.personal.MetaDetailHelper;
import com.tormelin.zone.sessionmanage.SessionBuilder;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Owns the four menu panels and keeps them in step with the reading activity; public methods let
 * the activity show, hide, restyle and refresh them.
 */
public class ReadMenuHelper {
    private TopBar topBar;
    private ListPanel listPanel;
    private GridPanel gridPanel;
    private SettingPanel settingPanel;
    /**
     * Cleared by destroy(), so methods that read it directly, such as updateReadInfo, must only
     * run before destroy().
     */
    private TextViewerActivity activity;

    /**
     * Entries for the list panel, filled by buildTopItems; ids 2 to 8 select the branch taken in
     * the list panel's onItemClick.
     */
    private List<MenuAdapter.MenuItem> topItems = new ArrayList<>();
    /**
     * Entries for the grid panel; their type selects the branch in the grid panel's onItemClick,
     * and setAudioState and setCommentText change them in place.
     */
    private List<TextViewerActivityBottomAdapter.BottomItem> bottomItems = new ArrayList<>();

    public ReadMenuHelper(
            final TextViewerActivity activity,
            ViewStub topBar,
            ViewStub listPanel,
            ViewStub gridPanel,
            ViewStub setting) {
        this.activity = activity;
        LifecycleOwner owner = activity;
        // The observer field is initialised before this constructor body runs, so it is already
        // non-null when registered here.
        owner.getLifecycle().addObserver(lifecycleObserver);
        this.topBar = new TopBar(topBar);
        this.topBar.setListener(new TopBar.TopBarListener() {
            @Override
            public void onRechargeClick() {
                activity.hideMenu();
                // The dialog with id 460 is shown only while the activity is neither finishing nor
                // destroyed; otherwise nothing opens in that branch, and when the dialog is not
                // wanted, showRecharge is called instead.
                if (LoaderUtil.shouldShowRechargeDialog()) {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.showDialog(460);
                    }
                } else {
                    activity.showRecharge();
                }
            }

            @Override
            public void onBuyClick() {
                if (ActivityUtils.isActivityInvalid(activity))
                    return;

                AnalyticsLogger.logEventId(50240000L);
                // EPUB books are bought through EpubRechargeActivity, while other books go through
                // the activity's NdAction URL.
                if (activity.isEpub()) {
                    EpubBookInfo bookInfo = EpubBookLoader.get(activity.getFilePath()).getBookInfo();
                    // A missing book info is treated like a book that needs no purchase, so the
                    // user gets the already-downloaded toast and no screen opens.
                    if (bookInfo == null || !bookInfo.needsPurchase()) {
                        ToastUtil.show(activity.getString(R.string.book_is_downloaded));
                    } else {
                        Intent intent = new Intent(activity,
                                EpubRechargeActivity.class);
                        intent.putExtra("BookId", bookInfo.getBookId());
                        activity.startActivity(intent);
                        hideMenus();
                    }
                } else {
                    // With an empty NdAction URL the click does nothing; with a URL but no next
                    // chapter, only the last-chapter toast is shown.
                    if (!TextUtils.isEmpty(activity.getNdactionURL())) {
                        if (!activity.hasNextChapter()) {
                            ToastUtil.show(activity
                                    .getString(R.string.last_chapter));
                        } else {
                            openNdAction(
                                    activity.getNdactionURL(),
                                    activity.getString(R.string.text_button_pay));
                        }
                    }
                }
            }

            @Override
            public void onLinkClick(String url) {
                if (ActivityUtils.isActivityInvalid(activity))
                    return;

                // Adds a request_code parameter of 178 before launching, so the launched page is
                // tagged with that code.
                String new_link = NdAction.appendParam(url, "request_code", 178);

                ActivityLauncher.launch(activity, new_link, null);
            }

            @Override
            public void onMessageClick() {
                openMetaDetail();
            }

            @Override
            public void onMoreClick() {
                if (ActivityUtils.isActivityInvalid(activity))
                    return;

                if (ReadMenuHelper.this.listPanel != null) {
                    AnalyticsLogger.logEvent(AnalyticsParams.build(
                            50030000L,
                                activity.getBookId(),
                                0
                    ));
                    // Acts as a toggle: an open list panel is closed and the top bar collapsed,
                    // otherwise the top bar is expanded and the list shown.
                    if (ReadMenuHelper.this.listPanel.isShowing())
                        showMenus();
                    else {
                        showAllMenus();
                    }
                }
            }
        });

        this.listPanel = new ListPanel(listPanel);
        this.listPanel.setListener(new MenuAdapter.MenuItemListener() {
            @Override
            public void onItemClick(MenuAdapter.MenuItem item) {
                if (ActivityUtils.isActivityInvalid(activity))
                    return;

                    // Each case below matches one of the ids set in buildTopItems, and any other
                    // id is ignored.
                    switch (item.id) {
                        case 2:// 创建快捷方式
                            AnalyticsLogger.logEvent(AnalyticsParams.build(
                                    50030300L,
                                        activity.getBookId(),
                                        0
                            ));
                            // Item id 2 only logs its event and then calls startTextLoading.
                            activity.startTextLoading();
                            break;
                        case 7:// 详情
                            AnalyticsLogger.logEvent(AnalyticsParams.build(
                                    50060000L,
                                        activity.getBookId(),
                                        0
                            ));
                            // Item id 7 logs its event and then calls retryLoadBook.
                            activity.retryLoadBook();
                            break;
                        case 8:// 段评开关
                            activity.toggleParaComment();
                            // The logged flag is read after toggleParaComment returns, so it is 1
                            // when isShowThoughts is true at that point. The try block keeps a
                            // failure while logging or reading settings from leaving the click
                            // handler.
                            try {
                                AnalyticsLogger.logEvent(AnalyticsParams.build(
                                        50030100L,
                                            activity.getBookId(),
                                            SettingManager.getInstance().isShowThoughts() ? 1 : 0
                                ));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:// 更新
                            AnalyticsLogger.logEvent(AnalyticsParams.build(
                                    50030400L,
                                        activity.getBookId(),
                                        0
                            ));
                            activity.reloadCatalog();
                            break;
                        case 4:// 书签
                            AnalyticsLogger.logEvent(AnalyticsParams.build(
                                    50030200L,
                                        activity.getBookId(),
                                        0
                            ));
                            // If toggleBookmark throws, hideMenu is skipped and the menu stays
                            // open; the exception is only printed.
                            try {
                                activity.toggleBookmark();
                                activity.hideMenu();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;

                        case 5:// 错误反馈
                            AnalyticsLogger.logEvent(AnalyticsParams.build(
                                    50030500L,
                                        activity.getBookId(),
                                        0
                            ));
                            activity.reportReadError();
                            break;
                        case 6:// 章节刷新
                            // The menu is hidden before the page is refreshed, so the refresh runs
                            // with the menu closed.
                            activity.hideMenu();
                            activity.refreshCurrentPage();
                            break;
                        default:
                            break;
                    }
            }
        });
        // The bottom items must exist before the grid panel is bound; updateReadInfo later hands
        // this same list to the panel.
        buildBottomItems();
        this.gridPanel = new GridPanel(gridPanel);
        this.gridPanel
                .setListener(new GridPanel.GridPanelListener() {
                            @Override
                            public void onItemClick(
                                    TextViewerActivityBottomAdapter.BottomItem item) {
                                if (ActivityUtils.isActivityInvalid(activity))
                                    return;

                                // Only the five item types added by buildBottomItems are handled,
                                // and any other type is ignored.
                                switch (item.type) {
                                    case CONTENT:// 目录
                                        activity.openChapterExternally();
                                        break;
                                    case DAY_MODE:// 昼夜模式
                                        activity.toggleSettingOption();
                                        break;
                                    case SETTING:// 设置
                                        // The setting entry hides the menu first and then calls
                                        // saveReadingStateAndHide.
                                        activity.hideMenu();
                                        activity.saveReadingStateAndHide();
                                        break;
                                    case AUDIO:
                                        activity.onListenClick();
                                        break;
                                    case COMMENT:
                                        activity.reloadChapterSafely();
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onBrightnessChange(float brightness) {
                                if (ActivityUtils.isActivityInvalid(activity))
                                    return;

                                activity.applyBrightness(brightness);
                            }

                            @Override
                            public void onNightModeChange(boolean nightMode) {
                                if (ActivityUtils.isActivityInvalid(activity))
                                    return;

                                activity.applyNightMode(nightMode);
                            }

                            @Override
                            public void onAutoBrightnessClick() {
                                if (ActivityUtils.isActivityInvalid(activity))
                                    return;

                                activity.toggleAutoBrightness();
                            }

                            @Override
                            public void onSizeChange(float size) {
                                if (ActivityUtils.isActivityInvalid(activity))
                                    return;

                                activity.onFontSizeChanged(size);
                            }

                            @Override
                            public void onPreviousChapterClick() {
                                if (ActivityUtils.isActivityInvalid(activity))
                                    return;

                                activity.loadPreviousChapter();
                            }

                            @Override
                            public void onNextChapterClick() {
                                if (ActivityUtils.isActivityInvalid(activity))
                                    return;

                                activity.loadNextChapter();
                            }
                        });

        this.settingPanel = new SettingPanel(setting);
        this.settingPanel
                .setListener(new SettingPanel.SettingPanelListener() {
                    @Override
                    public void onResetClick() {
                        if (ActivityUtils.isActivityInvalid(activity))
                            return;

                        activity.hideSettingPanel();
                        activity.resetSettings();
                    }

                    @Override
                    public void onFontClick() {
                        // A new FontDialog is created on each click; its change callback still
                        // checks that the activity is usable, because the dialog can outlive the
                        // click.
                        FontDialog fontDialog = new FontDialog(
                                activity);
                        fontDialog
                                .setListener(new FontDialog.FontDialogListener() {
                                    @Override
                                    public void onFontChanged() {
                                        if (ActivityUtils.isActivityInvalid(activity))
                                            return;

                                        activity.onFontChanged();
                                    }
                                });
                        fontDialog.show();
                    }

                    @Override
                    public void onAutoPageClick() {
                        if (ActivityUtils.isActivityInvalid(activity))
                            return;

                        activity.requestAutoFlip();
                    }

                    @Override
                    public void onFullScreenChange(boolean enable) {
                        if (ActivityUtils.isActivityInvalid(activity))
                            return;

                        activity.setFullScreen(enable);
                    }

                    @Override
                    public void onPageModeChange(int mode) {
                        if (ActivityUtils.isActivityInvalid(activity))
                            return;

                        activity.setPageMode(mode);
                    }

                    @Override
                    public void onLineSpaceChange(int value) {
                        if (ActivityUtils.isActivityInvalid(activity))
                            return;

                        activity.applyLineSpace(value);
                    }

                    @Override
                    public void onAllSettingsClick() {
                        // Opens the full settings screen with request code 1655, so its result
                        // returns to the activity's onActivityResult.
                        Intent setting = new Intent(activity,
                                SettingAll.class);
                        activity.startActivityForResult(setting,
                                1655);
                    }

                    @Override
                    public void onColorChange(int color) {
                        if (ActivityUtils.isActivityInvalid(activity))
                            return;

                        activity.applyColor(color);
                    }

                    @Override
                    public void onOptionChange(ReadSettingOption option) {
                        if (ActivityUtils.isActivityInvalid(activity))
                            return;

                        activity.applyOption(option);
                    }

                    @Override
                    public void onTextSizeChange() {
                        if (ActivityUtils.isActivityInvalid(activity))
                            return;

                        // A text size change stops the page loader, unlike onSizeChange on the
                        // grid panel, which reports the new size.
                        activity.stopPageLoader();
                    }
                });
    }

    /**
     * Clears first, so a rebuild never duplicates entries. The order is always content, day mode,
     * optional audio, optional comment, then setting, giving three to five items; for example,
     * without audio support but with online actions the list is content, day mode, comment,
     * setting.
     */
    private void buildBottomItems(){
        bottomItems.clear();
        TextViewerActivityBottomAdapter.BottomItem bottomItem = new TextViewerActivityBottomAdapter.BottomItem();
        bottomItem.type = TextViewerActivityBottomAdapter.ItemType.CONTENT;
        bottomItem.dayIcon = R.drawable.day_read_bottom_content;
        bottomItem.nightIcon = R.drawable.night_read_bottom_content;
        bottomItem.label = R.string.label_content;
        bottomItems.add(bottomItem);

        bottomItem = new TextViewerActivityBottomAdapter.BottomItem();
        bottomItem.type = TextViewerActivityBottomAdapter.ItemType.DAY_MODE;
        bottomItem.dayIcon = R.drawable.day_read_bottom_to_night;
        bottomItem.nightIcon = R.drawable.night_read_bottom_to_day;
        bottomItem.label = R.string.read_menu_night;
        // Day mode is the only bottom item with an alternate label.
        bottomItem.altLabel = R.string.read_menu_day;
        bottomItems.add(bottomItem);

        // The audio entry is added only when audio playback is supported.
        if (audio.AudioSupport.isSupported()) {
            bottomItem = new TextViewerActivityBottomAdapter.BottomItem();
            bottomItem.type = TextViewerActivityBottomAdapter.ItemType.AUDIO;
            bottomItem.dayIcon = R.drawable.day_read_bottom_audio;
            bottomItem.nightIcon = R.drawable.night_read_bottom_audio;
            bottomItem.label = R.string.label_reader_book;
            bottomItems.add(bottomItem);
        }

        // The comment entry needs a usable activity that supports online actions.
        if (!ActivityUtils.isActivityInvalid(activity) && activity.supportsOnlineActions()) {
            bottomItem = new TextViewerActivityBottomAdapter.BottomItem();
            bottomItem.type = TextViewerActivityBottomAdapter.ItemType.COMMENT;
            bottomItem.dayIcon = R.drawable.day_read_bottom_comment;
            bottomItem.nightIcon = R.drawable.night_read_bottom_comment;
            bottomItem.label = R.string.book_comment;
            bottomItems.add(bottomItem);
        }

        bottomItem = new TextViewerActivityBottomAdapter.BottomItem();
        bottomItem.type = TextViewerActivityBottomAdapter.ItemType.SETTING;
        bottomItem.dayIcon = R.drawable.day_read_bottom_setting;
        bottomItem.nightIcon = R.drawable.night_read_bottom_setting;
        bottomItem.label = R.string.common_label_setting;
        bottomItems.add(bottomItem);
    }

    /**
     * Clears and rebuilds the list panel entries. Ids 4 and 2 are always added; 7, 3 and 5 need
     * online actions, 8 needs paragraph comment support, and 6 also needs the chapter refresh flag
     * to be true. This gives two to seven items, for example only 4 and 2 when the activity is
     * invalid.
     */
    private void buildTopItems() {
        MenuAdapter.MenuItem menuItem;
        topItems.clear();
        if (!ActivityUtils.isActivityInvalid(activity) && activity.supportsOnlineActions()) {
            menuItem = new MenuAdapter.MenuItem();
            menuItem.id = 7;
            menuItem.iconName = "text_top_book_detail_selector";
            menuItem.title = ResourceUtils.getString(R.string.read_bookdetails);
            topItems.add(menuItem);
        }

        if (!ActivityUtils.isActivityInvalid(activity) && activity.isParaCommentSupported()) {
            menuItem = new MenuAdapter.MenuItem();
            menuItem.id = 8;
            menuItem.iconName = "text_top_show_thought_selector";
            menuItem.title = ResourceUtils.getString(R.string.thoughts_close);
            menuItem.altTitle = ResourceUtils.getString(R.string.thoughts_open);
            // The item is marked checked when thoughts are not shown, so a later check change
            // comes from setTopItemChecked.
            menuItem.checked = !SettingManager.getInstance().isShowThoughts();

            topItems.add(menuItem);
        }

        menuItem = new MenuAdapter.MenuItem();
        menuItem.id = 4;
        menuItem.iconName = "text_top_book_note_selector";
        menuItem.title = ResourceUtils.getString(R.string.read_bookmarks_title1);
        menuItem.altTitle = ResourceUtils.getString(R.string.read_bookmarks_title2);
        topItems.add(menuItem);

        menuItem = new MenuAdapter.MenuItem();
        menuItem.id = 2;
        menuItem.iconName = "text_top_createcut_selector";
        menuItem.title = ResourceUtils.getString(R.string.menu_short_cut);
        topItems.add(menuItem);

        if (!ActivityUtils.isActivityInvalid(activity) && activity.supportsOnlineActions()) {
            menuItem = new MenuAdapter.MenuItem();
            menuItem.id = 3;
            menuItem.iconName = "text_top_updatetip_selector";
            menuItem.title = ResourceUtils.getString(R.string.menu_update);
            topItems.add(menuItem);

            menuItem = new MenuAdapter.MenuItem();
            menuItem.id = 5;
            menuItem.iconName = "text_top_error_report";
            menuItem.title = ResourceUtils.getString(R.string.error_report);
            topItems.add(menuItem);

            // Chapter refresh (id 6) is added only inside the online branch, and only when the
            // support_chapter_refresh flag is true.
            boolean supportRefresh = ResourceUtils.getBoolean(R.bool.support_chapter_refresh);
            if (supportRefresh) {
                //是否支持章节重新下载
                String refresh_label = ResourceUtils.getString(R.string.chapter_refresh);
                menuItem = new MenuAdapter.MenuItem();
                menuItem.id = 6;
                menuItem.iconName = MenuConstants.CHAPTER_REFRESH_ICON;
                menuItem.title = refresh_label;
                topItems.add(menuItem);
            }
        }
    }

    /**
     * Forwards only resume and destroy to the grid panel; every other lifecycle event is ignored.
     */
    private LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            switch (event) {
                case ON_RESUME:
                    if (gridPanel != null)
                        gridPanel.onResume();
                    break;

                case ON_DESTROY:
                    if (gridPanel != null)
                        gridPanel.onDestroy();
                    break;
            }
        }
    };

    private void openNdAction(final String ndActionUrl, final String token) {
        // Runs the action with the given URL and token, no extra data, and -1 as the last
        // argument; the button label from onBuyClick is passed as the token.
        NdActionHandler.execute(activity, ndActionUrl, token, null, new ReaduserdoNdAction.ReadUserDoListener() {
            @Override
            public void onReadUserDoFail(ProtocolData.Response_7001 response_70011) {

            }

            @Override
            public void onReadUserDoSuccess(ProtocolData.Response_7001 response_70011) {

            }
        }, -1);
    }

    /**
     * Prepares the message detail screen off the main thread, because the session may have to be
     * built first, then starts it on the UI thread.
     */
    private void openMetaDetail() {
        if (ActivityUtils.isActivityInvalid(activity))
            return;

        // The background task holds the activity only through a weak reference, so a closed
        // activity can be collected before the task runs; each later step checks that the
        // reference is still set.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);

        NetExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Activity context = activityRef.get();
                if (context == null)
                    return;
                Intent intent = new Intent(context,
                        MetaDetailActivity.class);
                // Without a session a new one is built and stored; if there is still none
                // afterwards, the screen is not opened.
                if (SessionManager.getSession() == null) {
                    UserSession userSession = new SessionBuilder().build();
                    SessionManager.setSession(userSession);
                }
                UserSession userSession = SessionManager.getSession();
                if (null == userSession) {
                    return;
                }
                // The entry passed as meta_data uses the auto template with code "Message", the
                // message title and the user's icon URL.
                MetaDetailHelper.Entry entry = new MetaDetailHelper.Entry();
                entry.templet = MetaDetailHelper.Entry.Templet.auto;
                entry.code = "Message";
                entry.title = ResourceUtils.getString(R.string.userCenter_message);
                entry.iconResURL = userSession.getIconUrl();
                intent.putExtra("meta_data", entry);
                intent.putExtra("newfans", false);
                intent.putExtra("isFriendModule", true);

                // The intent is started on the UI thread, and the reference is checked again
                // there, since the activity may be gone by then.
                if (activityRef.get() != null) {
                    activityRef.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = activityRef.get();
                            if (activity != null)
                                activity.startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * Expands the top bar in every case; showList decides whether the list panel is shown or
     * hidden.
     */
    public void setMenusVisible(boolean showList) {
        if (topBar != null) {
            topBar.setListCollapsed(false);
        }
        if (listPanel != null) {
            listPanel.show(showList);
        }
    }

    /**
     * Combines page mode, text size and line spacing from SettingManager with the brightness
     * progress and auto-brightness flag given by the caller, then pushes them to the setting panel
     * in one call.
     */
    public void updateSettings(int progress, boolean enableAutoBrightness) {
        if (settingPanel != null) {
            SettingPanel.SettingPanelParams params = new SettingPanel.SettingPanelParams();
            params.pageMode = SettingManager.getInstance().getPageMode();
            params.progress = progress;
            params.textSize = SettingManager.getInstance().getTextSize();
            params.lineSpace = SettingManager.getInstance().getLineSpace();
            params.autoBrightness = enableAutoBrightness;
            settingPanel.setParams(params);
        }
    }

    /**
     * Disables every audio bottom item while audio is playing and enables it again when playback
     * stops. Nothing changes when the grid panel is null.
     */
    public void setAudioState(boolean playing) {
        if (gridPanel != null) {
            if (bottomItems!=null) {
                for (TextViewerActivityBottomAdapter.BottomItem item : bottomItems) {
                    if (item.type == TextViewerActivityBottomAdapter.ItemType.AUDIO)
                        item.enabled = !playing;
                }
            }
            gridPanel.setAudioState(playing);
        }
    }

    public void setBrightness(float brightness) {
        if (this.gridPanel!=null)
            this.gridPanel.setBrightness(brightness);
    }

    /**
     * The list panel is always hidden, while hideTop is passed on to the top bar and grid panel;
     * hideMenus passes false.
     */
    public void setMenusHidden(boolean hideTop) {
        topBar.hide(hideTop);
        listPanel.hide();
        gridPanel.hide(hideTop);
    }

    public void showAllMenus() {
        setMenusVisible(true);
    }

    /**
     * Closes the list panel but keeps the top bar, collapsing it instead of hiding it.
     */
    public void showMenus() {
        if (listPanel != null) {
            listPanel.hide();
        }
        if (topBar != null) {
            topBar.setListCollapsed(true);
        }
    }

    public void hideMenus() {
        setMenusHidden(false);
    }


    /**
     * Must be called before the list panel shows any items, since the constructor never builds
     * topItems.
     */
    public void refreshTopItems() {
        buildTopItems();
        if (this.listPanel!=null)
            this.listPanel.setItems(this.topItems);
    }

    /**
     * Only the first item with a matching id changes. With no match nothing changes, but the list
     * panel is still refreshed.
     */
    public void setTopItemChecked(int itemId, boolean checked) {
        for (MenuAdapter.MenuItem item : topItems) {
            if (item.id == itemId) {
                item.checked = checked;
                break;
            }
        }
        if (this.listPanel!=null)
            this.listPanel.refresh();
    }

    /**
     * Top bar, list panel and grid panel are set in the constructor, so only the setting panel is
     * null-checked.
     */
    public void setNightMode(boolean nightModel) {
        this.topBar.setNightMode(nightModel);
        this.listPanel.setNightMode(nightModel);
        this.gridPanel.setNightMode(nightModel);
        if (this.settingPanel!=null)
            this.settingPanel.setNightMode(nightModel);
    }

    public void setAdInfo(ProtocolData.DelAdInfo adInfo) {
        this.topBar.setAdInfo(adInfo);
    }

    /**
     * Returns null when the panel or its grid view is not there, so callers must handle null.
     */
    public GridView getGridView() {
        if (gridPanel!=null && gridPanel.gridView!=null)
            return gridPanel.gridView;
        return null;
    }

    public View getTopBarView() {
        if (topBar!=null && topBar.rootView!=null)
            return topBar.rootView;
        return null;
    }

    /**
     * Returns null when any link from the panel through its adapter to the recycler view is null.
     */
    public RecyclerView getListView() {
        if (listPanel!=null && listPanel.adapter!=null && listPanel.adapter.recyclerView!=null)
            return listPanel.adapter.recyclerView;
        return null;
    }

    public void refreshBottomPanel() {
        if (this.gridPanel!=null)
            this.gridPanel.refresh();
    }

    public void dismissSettingPanel() {
        if (this.settingPanel!=null)
            this.settingPanel.dismiss();
    }

    /**
     * Only the top bar and grid panel count; an open list panel or setting panel alone returns
     * false.
     */
    public boolean isMenuShowing() {
        return this.topBar.isShowing() || gridPanel.isShowing();
    }

    public boolean isSettingShowing() {
        return settingPanel!=null && settingPanel.isShowing();
    }

    public void resumeSettingPanel() {
        if (this.settingPanel!=null)
            this.settingPanel.onResume();
    }

    /**
     * Call once, when the activity is done. The observer is removed before the fields are cleared,
     * and afterwards methods that read the activity, such as updateReadInfo, will fail.
     */
    public void destroy() {
        if (this.settingPanel!=null)
            this.settingPanel.onDestroy();

        activity.getLifecycle().removeObserver(lifecycleObserver);
        lifecycleObserver = null;
        activity = null;
    }

    /**
     * Stores the text on the first comment item only. When no comment item exists, the text is
     * dropped, but the grid panel is still notified.
     */
    public void setCommentText(String comment){
        if (gridPanel!=null) {
            if (bottomItems != null) {
                for (TextViewerActivityBottomAdapter.BottomItem item : bottomItems) {
                    if (item != null && item.type == TextViewerActivityBottomAdapter.ItemType.COMMENT) {
                        item.extraText = comment;
                        break;
                    }
                }
            }
            gridPanel.notifyItemsChanged();
        }
    }

    public void setBottomVisible(boolean visible){
        if (gridPanel!=null) {
            gridPanel.setBottomVisible(visible);
        }
    }

    public void setTopBarEnabled(boolean enabled){
        topBar.setActionEnabled(enabled);
    }

    /**
     * The grid panel gets this helper's bottomItems list plus the reading progress and book id
     * read from the activity at call time, so the activity must not have been cleared by
     * destroy().
     */
    public void updateReadInfo(boolean change, String desc) {
        topBar.setReadInfo(change, desc);
        GridPanel.GridPanelParams gridPanelParams = new GridPanel.GridPanelParams();
        gridPanelParams.items = bottomItems;
        gridPanelParams.progress = activity.getReadProgress();
        gridPanelParams.bookId = activity.getBookId();
        gridPanel.bindData(gridPanelParams);
    }
}
