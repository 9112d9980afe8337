/*
 * Connects the reader's four menu views to the hosting TextViewerActivity: the top bar, the tool
 * list panel, the bottom panel and the setting panel. The constructor wraps each ViewStub in its
 * panel class and installs listeners that forward clicks to activity methods; most of them return
 * early once the activity is destroyed. The controller owns the top and bottom item lists.
 * buildBottomItems runs in the constructor, while buildTopItems runs only through refresh, so the
 * tool list has no items until refresh is called. A lifecycle observer refreshes the bottom panel
 * on resume and releases the top and bottom views on destroy. onDestroyView unregisters that
 * observer and clears the activity reference.
 */
package app.reader.menu;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.R;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.bookread.text.TextViewerActivityBottomAdapter;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.common.TopMenuPopup;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.setting.ReadSettings;
import com.tormelin.setting.SettingAll;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.zone.personal.MetaDetailActivity;
import com.tormelin.zone.personal.MetaDetailHelper;

import util.ActivityUtil;
import util.ThreadUtils;

import action.ActionHelper;
import com.tormelin.frameutil.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import account.LoginHolder;
import account.ReportRecord;
import account.ReportRecordBuilder;

import readaloud.ReadAloudDialog;

import shelf.BookShelfManager;

import strings.StringUtils;

import tts.TtsSupport;

import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;

public class ReadMenuController {

    /**
     * Set to null by onDestroyView. loadChapters, launchReadAction's callers and several listeners
     * below reach through it, so they belong before that call.
     */
    public TextViewerActivity activity;
    public ReadTopBar topBar;
    /**
     * Final, unlike the other panels, and assigned in the constructor before any of its own clicks
     * can arrive. The top bar's onMoreClick listener reads it to decide which way to toggle.
     */
    public final ReadToolPanel toolPanel;
    public ReadBottomPanel bottomPanel;
    public ReadSettingPanel settingPanel;

    /**
     * One instance is reused by every loadChapters call instead of being rebuilt. Its items field
     * is set to bottomItems itself, not a copy.
     */
    public ReadBottomPanel.State chapterInfo = new ReadBottomPanel.State();

    /**
     * Filled only by buildTopItems, which runs through refresh, and handed to the tool panel by
     * setItems. updateTopItem edits these same item objects and then asks the panel to refresh.
     */
    public List<TopMenuPopup.TopMenuItem> topItems = new ArrayList<>();
    /**
     * Built by buildBottomItems in the constructor. setListenMode and updateCommentItem change
     * items in place and then notify the bottom panel.
     */
    public List<TextViewerActivityBottomAdapter.BottomItem> bottomItems = new ArrayList<>();

    /**
     * Not final because onDestroyView removes it from the lifecycle and then sets it to null.
     */
    public LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            // Lifecycle events other than ON_RESUME and ON_DESTROY match no case and do nothing.
            switch (event) {
                case ON_RESUME:
                    // The observer is registered before the panels are created. Lifecycle delivers
                    // catch-up events such as ON_RESUME to a newly added observer at once, so
                    // bottomPanel can still be null here.
                    if (bottomPanel != null) {
                        bottomPanel.refresh();
                    }
                    break;
                case ON_DESTROY:
                    if (bottomPanel != null) {
                        bottomPanel.release();
                    }
                    if (topBar != null) {
                        topBar.release();
                    }
                    break;
            }
        }
    };

    /**
     * Each stub is only stored by its panel here. The panel classes decide when to inflate it;
     * ReadToolPanel, for example, inflates its stub on the first show.
     */
    public ReadMenuController(TextViewerActivity activity, ViewStub topBarStub, ViewStub listStub, ViewStub bottomStub, ViewStub settingStub) {
        this.activity = activity;
        activity.getLifecycle().addObserver(lifecycleObserver);
        // 初始化顶部栏
        topBar = new ReadTopBar(topBarStub);
        topBar.setListener(new ReadTopBar.Listener() {
            @Override
            public void onMoreClick() {
                // Returns early on a destroyed activity, the guard most listeners below use.
                // onRefreshClick, onMessageClick, onPrevChapterClick and onMoreSettingClick have
                // no such check.
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                // If the tool list is showing, showMenu dismisses it and shows the top bar.
                // Otherwise hideMenu hides the top bar and opens the list, so the more button
                // switches between the two states.
                if (toolPanel.isShowing()) {
                    showMenu();
                } else {
                    hideMenu();
                }
            }

            @Override
            public void onRefreshClick() {
                // The same two calls, in the same order, as tool list item type 6.
                activity.loadPrevChapterIfNeeded();
                activity.refreshCurrentPage();
            }

            @Override
            public void onBookClick() {
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                activity.retryLoadBook();
            }

            @Override
            public void onRemoveAdClick(String url) {
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                // Adds a request_code parameter to the action url, then runs the url through
                // ActionHelper with this activity as its context.
                url = NdActionHandler.appendParam(url, "request_code", 178);
                ActionHelper.execute(activity, url, null);
            }

            @Override
            public void onMessageClick() {
                // openMessageCenter does its own destroyed check and hands the work to
                // BookShelfManager.execute.
                openMessageCenter();
            }

            @Override
            public void onPrevChapterClick() {
                activity.loadPrevChapterIfNeeded();
            }
        });

        // 初始化列表面板
        toolPanel = new ReadToolPanel(listStub);
        toolPanel.setListener(new TopMenuPopup.TopMenuItemClickListener() {
            @Override
            public void onMenuItemClick(TopMenuPopup.TopMenuItem menuItem) {
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                // Each type matched here (2, 3, 4, 5, 6, 7, 8) is one that buildTopItems can
                // assign, so every built item has a case. Any other type does nothing.
                switch (menuItem.type) {
                    case 2:
                        activity.startTextLoading();
                        break;
                    case 3:
                        activity.reloadCatalog();
                        break;
                    case 7:
                        activity.retryLoadBook();
                        break;
                    case 4:
                        // Exceptions from the bookmark toggle or the follow-up load are caught and
                        // printed so they do not escape the click callback. If toggleBookmark
                        // throws, loadPrevChapterIfNeeded is skipped.
                        try {
                            activity.toggleBookmark();
                            activity.loadPrevChapterIfNeeded();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 5:
                        activity.reportReadError();
                        break;
                    case 6:
                        // 刷新
                        activity.loadPrevChapterIfNeeded();
                        activity.refreshCurrentPage();
                        break;
                    case 8:
                        // 显示段评
                        activity.toggleParaComment();
                        break;
                }
            }
        });

        // Runs before the bottom panel exists, so bottomItems is ready when loadChapters later
        // passes it on. Whether it holds a COMMENT item depends on activity.supportsBookDetail()
        // at this moment.
        buildBottomItems();

        // 初始化底部栏
        bottomPanel = new ReadBottomPanel(bottomStub);
        bottomPanel.setListener(new ReadBottomPanel.Listener() {
            @Override
            public void onProgressChanged(float progress) {
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                activity.applyProgress(progress);
            }

            @Override
            public void onBottomItemClick(TextViewerActivityBottomAdapter.BottomItem item) {
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                switch (item.itemType) {
                    // AUDIO runs the same two steps as onAudioClick: first the tracking call in
                    // openAudioMode, then the activity's listen handler. Item types not listed in
                    // this switch do nothing.
                    case AUDIO:
                        openAudioMode();
                        activity.onListenClick();
                        break;
                    case COMMENT:
                        activity.reloadChapterSafely();
                        break;
                    case CONTENT:
                        activity.openChapterExternally();
                        break;
                    case DAY_MODE:
                        // 日夜间模式
                        activity.toggleSettingOption();
                        break;
                    case SETTING:
                        // 设置面板
                        activity.saveReadingStateAndHide();
                        break;
                }
            }

            @Override
            public void onScrollModeChanged(boolean isChecked) {
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                activity.scrollPage(isChecked);
            }

            @Override
            public void onPageStyleChanged() {
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                activity.refreshPageStyle();
            }

            @Override
            public void onFontSizeChanged(float value) {
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                activity.onFontSizeChanged(value);
            }

            @Override
            public void onSaveProgress() {
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                activity.saveReadProgress();
            }

            @Override
            public void onAddToShelf() {
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                // 加入书架
                activity.addCurrentChapterToShelf();
            }

            @Override
            public void onAudioClick() {
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                openAudioMode();
                activity.onListenClick();
            }
        });

        // 设置面板
        settingPanel = new ReadSettingPanel(settingStub);
        settingPanel.setListener(new ReadSettingPanel.ReadSettingListener() {
            @Override
            public void onLightingToggle(boolean isSystem) {
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                activity.setSystemLight(isSystem);
            }

            @Override
            public void onBrightnessChange(int progress) {
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                // Brightness is applied live on every change while dragging. saveBrightness runs
                // only on onBrightnessCommit.
                activity.setBrightnessProgress(progress);
            }

            @Override
            public void onBrightnessCommit(int progress) {
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                activity.saveBrightness(progress);
            }

            @Override
            public void onFontTypeClick() {
                // 替你朗读
                ReadAloudDialog dialog = new ReadAloudDialog(activity);
                dialog.callback = new ReadAloudDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        if (ActivityUtil.isDestroyed(activity)) {
                            return;
                        }
                        activity.pauseChapterLoader();
                    }
                };
                dialog.show();
            }

            @Override
            public void onTurnModeSelected(int mode) {
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                // 翻页方式
                activity.setTurnMode(mode);
            }

            @Override
            public void onScrollSwitch() {
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                activity.cancelPageTurn();
                activity.refreshReadingMode();
            }

            @Override
            public void onTraditionalClick() {
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                // 繁简转换
                activity.toggleTraditional();
            }

            @Override
            public void onMoreSettingClick() {
                // 更多设置
                Intent intent = new Intent(activity, SettingAll.class);
                // The result goes to the activity's onActivityResult under this request code, not
                // to this controller.
                activity.startActivityForResult(intent, 1655);
            }

            @Override
            public void onSchemeSelected(com.tormelin.setting.ReadScheme currentScheme) {
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                activity.applyScheme(currentScheme);
            }

            @Override
            public void onTextSizeChange() {
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                // Stops the page loader first, then applies the font change.
                activity.stopPageLoader();
                activity.onFontChanged();
            }
        });
    }

    /**
     * 设置底部面板是否允许操作
     *
     * @param enabled true可操作，false不可操作
     */
    public void setBottomPanelEnabled(boolean enabled) {
        if (bottomPanel != null) {
            bottomPanel.setEnabled(enabled);
        }
    }

    /**
     * 设置顶部栏是否允许操作
     *
     * @param enabled true可操作，false不可操作
     */
    public void setTopBarEnabled(boolean enabled) {
        // topBar is assigned in the constructor and is not null-checked here, unlike the bottom
        // panel in setBottomPanelEnabled.
        topBar.setEnabled(enabled);
    }

    /**
     * Pushes the chapter list to the top bar, then a refreshed state to the bottom panel, then
     * records a tracking event with isCurrent true. The state holds the chapter passed in, the
     * index and book id read from the activity at call time, and bottomItems. activity, topBar and
     * bottomPanel are all used without null checks.
     */
    public void loadChapters(ChapterInfo chapter, boolean hasPrev, ProtocolData.GetChaptersResponse chapters) {

        // 顶部栏更新
        topBar.loadChapters(hasPrev, chapters);

        // 底部面板更新
        chapterInfo.chapter = chapter;
        chapterInfo.items = bottomItems;
        chapterInfo.pageIndex = activity.getChapterIndex();
        chapterInfo.bookId = activity.getBookId();
        bottomPanel.setState(chapterInfo);

        // Goes through launchReadAction with an empty text, so the tracked event carries no
        // click_content pair.
        playChapterAudio(true);
    }

    public void hideMenu() {
        // Hides the top bar and opens the tool list with clear set to true.
        hideMenu(true);
    }

    /**
     * Hides only the top bar. The tool list is shown, and clear is forwarded to ReadToolPanel.show
     * and from there to showWithAnimation.
     */
    public void hideMenu(boolean clear) {
        // 顶部栏
        if (topBar != null) {
            topBar.setVisible(false);
        }
        // 列表
        if (toolPanel != null) {
            toolPanel.show(clear);
        }
    }

    /**
     * Builds a new SettingState on each call. Turn mode, font size and lighting come from the
     * ReadSettings singleton; brightness and scroll come from the caller. Nothing happens when
     * there is no setting panel.
     */
    public void setReadSettings(int brightness, boolean isScroll) {
        // 设置面板
        if (settingPanel != null) {
            ReadSettingPanel.SettingState state = new ReadSettingPanel.SettingState();
            state.turnMode = ReadSettings.getInstance().getTurnMode();
            state.brightness = brightness;
            state.fontSize = ReadSettings.getInstance().getFontSize();
            state.lightingOn = ReadSettings.getInstance().isLightingOn();
            state.scrollEnabled = isScroll;
            settingPanel.refreshState(state);
        }
    }

    public void setBookChapter(ChapterInfo chapterInfo) {
        // 底部面板
        if (bottomPanel != null) {
            bottomPanel.setChapter(chapterInfo);
        }
    }

    public void setProgress(float readPercent) {
        // 底部面板
        if (bottomPanel != null) {
            bottomPanel.setProgress(readPercent);
        }
    }

    /**
     * This is the only path that fills topItems. Calling it again rebuilds the list from the
     * activity's current capabilities and hands it to the tool panel.
     */
    public void refresh() {
        buildTopItems();
        if (toolPanel != null) {
            toolPanel.setItems(topItems);
        }
    }

    /**
     * Sets selected on the first item with a matching type and stops there. Type numbers are
     * unique as buildTopItems assigns them. If nothing matches, no item changes, but the panel is
     * still refreshed.
     */
    public void updateTopItem(int type, boolean selected) {
        for (TopMenuPopup.TopMenuItem item : topItems) {
            if (item.type == type) {
                item.selected = selected;
                break;
            }
        }
        if (toolPanel != null) {
            toolPanel.refresh();
        }
    }

    /**
     * topBar, toolPanel and bottomPanel are used without null checks. Only the setting panel is
     * checked, and it is told to re-read its theme rather than given isNight.
     */
    public void setNightMode(boolean isNight) {
        topBar.setNightMode(isNight);
        toolPanel.setNightMode(isNight);
        bottomPanel.setNightMode(isNight);
        if (settingPanel != null) {
            settingPanel.updateTheme();
        }
    }

    public void removeAd(ProtocolData.DelAdInfo response) {
        topBar.removeAd(response);
    }

    public void updateChapters(boolean isPrev, ProtocolData.GetChaptersResponse response) {
        // Chapter updates are dropped unless the top bar or the bottom panel is showing.
        // isPanelShowing dereferences both panels.
        if (topBar == null || !isPanelShowing()) {
            return;
        }
        topBar.updateChapters(isPrev, response);
    }

    public View getBottomPanelView() {
        if (bottomPanel == null) return null;
        View rootView = bottomPanel.rootView;
        // Returns the root only while it is visible. Callers get null both when the root is
        // missing and when the panel is hidden.
        return (rootView != null && rootView.getVisibility() == View.VISIBLE) ? rootView : null;
    }

    public GridView getBottomGridView() {
        if (bottomPanel == null || bottomPanel.gridView == null) return null;
        return bottomPanel.gridView;
    }

    public View getTopBarView() {
        if (topBar == null) return null;
        View rootView = topBar.rootView;
        if (rootView != null) {
            return rootView;
        }
        return null;
    }

    /**
     * Follows toolPanel, then listAdapter, then menuRecyclerView. The adapter is created only
     * after ReadToolPanel has initialised with items, so before the first show this returns null.
     */
    public RecyclerView getTopItemsView() {
        if (toolPanel == null) return null;
        TopMenuPopup adapter = toolPanel.listAdapter;
        if (adapter == null) return null;
        RecyclerView recyclerView = adapter.menuRecyclerView;
        if (recyclerView != null) {
            return recyclerView;
        }
        return null;
    }

    /**
     * Hides only the bottom panel. The top bar and the tool list are left as they are.
     */
    public void dismissPanels() {
        // 底部面板
        if (bottomPanel != null) {
            bottomPanel.hide();
        }
    }

    /**
     * 隐藏所有面板（顶部栏、列表、底部面板）
     */
    public void hideAll() {
        applyMenuState(false);
    }

    /**
     * 设置顶部和底部面板的显示/隐藏状态
     *
     * @param visible true 显示，false 隐藏
     */
    public void applyMenuState(boolean visible) {
        // The tool list is dismissed whether visible is true or false. Only the top bar and the
        // bottom panel follow the flag.
        topBar.setMenuState(visible);
        toolPanel.dismiss();
        bottomPanel.setVisible(visible);
    }

    /**
     * The reverse of hideMenu: closes the tool list, then shows the top bar.
     */
    public void showMenu() {
        if (toolPanel != null) {
            toolPanel.dismiss();
        }
        if (topBar != null) {
            topBar.setVisible(true);
        }
    }

    /**
     * Detaches the setting panel as onDestroyView does, but keeps the lifecycle observer and the
     * activity reference.
     */
    public void releaseSettings() {
        // 设置面板
        if (settingPanel != null) {
            settingPanel.onDetach();
        }
    }

    /**
     * 构建底部操作项列表
     */
    public final void buildBottomItems() {
        // Clearing first lets this run again without duplicate items. The order is content, day
        // mode, optional audio, optional comment, setting, which gives three to five items.
        bottomItems.clear();

        // 正文按钮
        TextViewerActivityBottomAdapter.BottomItem contentItem = new TextViewerActivityBottomAdapter.BottomItem();
        contentItem.itemType = TextViewerActivityBottomAdapter.ItemType.CONTENT;
        // Every item here puts the day drawable in selectedIcon and the night drawable in
        // normalIcon. defaultCount and count hold string resource ids, not numbers.
        contentItem.selectedIcon = R.drawable.day_read_bottom_content;
        contentItem.normalIcon = R.drawable.night_read_bottom_content;
        contentItem.defaultCount = R.string.label_content;
        bottomItems.add(contentItem);

        // 日间模式按钮
        TextViewerActivityBottomAdapter.BottomItem dayModeItem = new TextViewerActivityBottomAdapter.BottomItem();
        dayModeItem.itemType = TextViewerActivityBottomAdapter.ItemType.DAY_MODE;
        dayModeItem.selectedIcon = R.drawable.day_read_bottom_to_night;
        dayModeItem.normalIcon = R.drawable.night_read_bottom_to_day;
        dayModeItem.defaultCount = R.string.read_menu_night;
        // This is the only item that also sets count, giving it a second label resource next to
        // defaultCount.
        dayModeItem.count = R.string.read_menu_day;
        bottomItems.add(dayModeItem);

        // 听书按钮(stories)
        if (TtsSupport.isAvailable() && ResourceUtils.getBool(R.bool.is_stories_product)) {
            TextViewerActivityBottomAdapter.BottomItem audioItem = new TextViewerActivityBottomAdapter.BottomItem();
            audioItem.itemType = TextViewerActivityBottomAdapter.ItemType.AUDIO;
            audioItem.selectedIcon = R.drawable.day_read_bottom_audio;
            audioItem.normalIcon = R.drawable.night_read_bottom_audio;
            audioItem.defaultCount = R.string.label_reader_book;
            bottomItems.add(audioItem);
        }

        // 评论按钮
        if (!ActivityUtil.isDestroyed(activity) && activity.supportsBookDetail()) {
            TextViewerActivityBottomAdapter.BottomItem commentItem = new TextViewerActivityBottomAdapter.BottomItem();
            commentItem.itemType = TextViewerActivityBottomAdapter.ItemType.COMMENT;
            commentItem.selectedIcon = R.drawable.day_read_bottom_comment;
            commentItem.normalIcon = R.drawable.night_read_bottom_comment;
            commentItem.defaultCount = R.string.book_comment;
            bottomItems.add(commentItem);
        }

        // 设置按钮
        TextViewerActivityBottomAdapter.BottomItem settingItem = new TextViewerActivityBottomAdapter.BottomItem();
        settingItem.itemType = TextViewerActivityBottomAdapter.ItemType.SETTING;
        settingItem.selectedIcon = R.drawable.day_read_bottom_setting;
        settingItem.normalIcon = R.drawable.night_read_bottom_setting;
        settingItem.defaultCount = R.string.common_label_setting;
        bottomItems.add(settingItem);
    }

    /**
     * 构建顶部工具项列表
     */
    public final void buildTopItems() {
        // Clearing first lets refresh run again. At least two and up to seven items result. Detail
        // and thoughts are added if the activity allows them, notes and shortcut always. Update
        // and error report need online actions; refresh needs online actions and the
        // support_chapter_refresh resource. Each type number appears once.
        topItems.clear();
        // 书籍详情
        if (!ActivityUtil.isDestroyed(activity) && activity.supportsBookDetail()) {
            // Every item is built with 0 passed to the constructor. type is then set separately,
            // and it is the value the constructor's click switch matches on.
            TopMenuPopup.TopMenuItem detailItem = new TopMenuPopup.TopMenuItem(0);
            detailItem.type = 7;
            detailItem.iconUrl = "text_top_book_detail_selector";
            detailItem.title = ResourceUtils.getString(R.string.read_bookdetails);
            topItems.add(detailItem);
        }

        // 心声
        if (!ActivityUtil.isDestroyed(activity) && activity.isParaCommentSupported()) {
            TopMenuPopup.TopMenuItem thoughtItem = new TopMenuPopup.TopMenuItem(0);
            thoughtItem.type = 8;
            thoughtItem.iconUrl = "text_top_show_thought_selector";
            thoughtItem.title = ResourceUtils.getString(R.string.thoughts_close);
            thoughtItem.selectedTitle = ResourceUtils.getString(R.string.thoughts_open);
            // Starts selected when ReadSettings reports thoughts as not hidden. updateTopItem(8,
            // ...) can change this later.
            thoughtItem.selected = !ReadSettings.getInstance().isThoughtHidden();
            topItems.add(thoughtItem);
        }

        // 笔记和书签
        TopMenuPopup.TopMenuItem noteItem = new TopMenuPopup.TopMenuItem(0);
        noteItem.type = 4;
        noteItem.iconUrl = "text_top_book_note_selector";
        noteItem.title = ResourceUtils.getString(R.string.read_bookmarks_title1);
        noteItem.selectedTitle = ResourceUtils.getString(R.string.read_bookmarks_title2);
        // selected is not set here, so this item starts with TopMenuItem's default.
        // updateTopItem(4, ...) is how it changes.
        topItems.add(noteItem);

        // 快捷方式
        TopMenuPopup.TopMenuItem shortCutItem = new TopMenuPopup.TopMenuItem(0);
        shortCutItem.type = 2;
        shortCutItem.iconUrl = "text_top_createcut_selector";
        shortCutItem.title = ResourceUtils.getString(R.string.menu_short_cut);
        topItems.add(shortCutItem);

        if (!ActivityUtil.isDestroyed(activity) && activity.supportsOnlineActions()) {
            // 检查更新
            TopMenuPopup.TopMenuItem updateItem = new TopMenuPopup.TopMenuItem(0);
            updateItem.type = 3;
            updateItem.iconUrl = "text_top_updatetip_selector";
            updateItem.title = ResourceUtils.getString(R.string.menu_update);
            topItems.add(updateItem);

            // 报告错误
            TopMenuPopup.TopMenuItem errorItem = new TopMenuPopup.TopMenuItem(0);
            errorItem.type = 5;
            errorItem.iconUrl = "text_top_error_report";
            errorItem.title = ResourceUtils.getString(R.string.error_report);
            topItems.add(errorItem);

            // 刷新
            if (ResourceUtils.getBool(R.bool.support_chapter_refresh)) {
                String title = ResourceUtils.getString(R.string.chapter_refresh);
                TopMenuPopup.TopMenuItem item = new TopMenuPopup.TopMenuItem(0);
                item.type = 6;
                // Unlike the other items, the refresh icon comes from a skin config constant
                // rather than a literal name.
                item.iconUrl = com.tormelin.common.SkinConfig.Drawables.TopMenu.REFRESH;
                item.title = title;
                topItems.add(item);
            }
        }
    }

    public boolean isPanelShowing() {
        // Requires both topBar and bottomPanel to be non-null. updateChapters calls this before
        // touching the top bar.
        return topBar.isShowing() || bottomPanel.isShowing();
    }

    public boolean isSettingsShowing() {
        return (settingPanel != null) && settingPanel.isVisible();
    }

    /**
     * Builds the message-center intent inside BookShelfManager.execute, then posts the start back
     * through ThreadUtils.runOnUiThread. Only a weak reference to the activity is captured. The
     * reference is read again before each use, so the task does not keep the activity alive.
     */
    public final void openMessageCenter() {
        if (ActivityUtil.isDestroyed(activity)) {
            return;
        }
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        BookShelfManager.execute(new Runnable() {
            @Override
            public void run() {
                // activityRef.get() may already return null here; the task then ends, and the
                // start below is skipped if the activity goes later.
                Activity context = activityRef.get();
                if (context == null) {
                    return;
                }
                Intent intent = new Intent(context, MetaDetailActivity.class);
                // When there is no login record, one built by ReportRecordBuilder(0) is installed
                // first. If current is still null after that, the message center is not opened.
                if (LoginHolder.current == null) {
                    LoginHolder.setLoginInfo(new ReportRecordBuilder(0).build());
                }
                ReportRecord r = LoginHolder.current;
                if (r == null) {
                    return;
                }
                MetaDetailHelper.Entry e = new MetaDetailHelper.Entry();
                e.templet = MetaDetailHelper.Entry.Templet.auto;
                e.code = "Message";
                e.title = ResourceUtils.getString(R.string.userCenter_message);

                // The entry's icon is the login record's icon url. The entry goes into the intent
                // as the meta_data extra.
                e.iconResURL = r.getIconUrl();
                intent.putExtra("meta_data", e);
                intent.putExtra("newfans", false);
                intent.putExtra("isFriendModule", true);
                // activityRef.get() is passed here and may already be null. The inner run reads
                // the reference again and starts the activity only if it is still present.
                ThreadUtils.runOnUiThread(activityRef.get(), new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = activityRef.get();
                        if (activity != null) {
                            activity.startActivity(intent);
                        }
                    }
                });

            }
        });
    }

    public void startSettings() {
        // 设置面板
        if (settingPanel != null) {
            settingPanel.loadSchemes();
        }
    }

    public void onDestroyView() {
        // 设置面板
        if (settingPanel != null) {
            settingPanel.onDetach();
        }
        // The observer must be removed before activity is set to null, because removal goes
        // through activity.getLifecycle().
        activity.getLifecycle().removeObserver(lifecycleObserver);
        lifecycleObserver = null;
        activity = null;
    }

    /**
     * Only records the tracking event, with click_content set to the audio label. Playback starts
     * through the callers' activity.onListenClick.
     */
    public void openAudioMode() {
        // 听书
        launchReadAction(false, "听书");
    }

    public final void playChapterAudio(boolean isCurrent) {
        launchReadAction(isCurrent, "");
    }

    /**
     * Reports the current chapter info under the READ_MENU event code. An empty text adds no extra
     * pair. openAudioMode passes false and its label, which adds a click_content pair;
     * playChapterAudio passes an empty string, which adds none.
     */
    public final void launchReadAction(boolean isCurrent, final String text) {
        if (ActivityUtil.isDestroyed(activity)) {
            return;
        }
        ChapterInfo info = activity.getCurrentBookChapterInfo();
        SensorsTracker.track(activity, SensorsConstants.READ_MENU.code,
                null, info, null, isCurrent, StringUtils.isEmpty(text) ? null : new Pair<>("click_content", text));
    }


    /**
     * While the book is read aloud the audio item is disabled; leaving listen mode enables it
     * again.
     */
    public void setListenMode(boolean listening) {
        // Only the first AUDIO item is changed. If no audio item was built, because TTS is
        // unavailable or the stories flag is off, nothing changes but the panel is still notified.
        for (TextViewerActivityBottomAdapter.BottomItem item : bottomItems) {
            if (item != null && item.itemType == TextViewerActivityBottomAdapter.ItemType.AUDIO) {
                item.enabled = !listening;
                break;
            }
        }
        if (bottomPanel != null) {
            bottomPanel.notifyItemsChanged();
        }
    }

    /**
     * The string is stored as given, null included, and only while the bottom panel exists, since
     * the whole update sits inside that check. Without a COMMENT item the text is dropped, but the
     * panel is still notified.
     */
    public void updateCommentItem(String comment) {
        if (bottomPanel != null) {
            List<TextViewerActivityBottomAdapter.BottomItem> itemList = bottomItems;
            if (itemList != null) {
                for (TextViewerActivityBottomAdapter.BottomItem item : itemList) {
                    if (item != null && item.itemType == TextViewerActivityBottomAdapter.ItemType.COMMENT) {
                        item.commentCount = comment;
                        break;
                    }
                }
            }
            bottomPanel.notifyItemsChanged();
        }
    }
}
