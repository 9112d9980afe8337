/*
 * An Android screen shown when a book ends, with a scrolling list of recommended books under a
 * header that shows the book's remark and the tip and comment panels. The static openEndPage
 * fetches protocol 145 first: if the response carries a change-book reading link it routes there,
 * and otherwise it starts this activity with the book id, the store flag and the cache path.
 * onCreate asks the presenter to load while the layout inflates asynchronously, so showBookRemark
 * and showEndInfo park early data in pending fields, and onContentCreate replays it after
 * initView. Scroll callbacks from the list switch the top bar between a title mode and a menu
 * mode.
 */
package com.tormelin.mvp.endrecommend;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tormelin.ProtocolRequests;
import com.tormelin.R;
import com.tormelin.analytics.AnalyticsLogger;
import com.tormelin.analytics.CacheParams;
import com.tormelin.analytics.EventBuilder;
import com.tormelin.analytics.NetCacheParams;
import com.tormelin.changdulib.util.DeviceIdUtil;
import com.tormelin.common.NavigationUtils;
import com.tormelin.common.SmartBarUtils;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.data.DataCacheUtil;
import com.tormelin.common.data.ErrorWarner;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.ActivityUtils;
import com.tormelin.frameutil.ActionRouter;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.mainutil.tutil.MainUtil;
import com.tormelin.mvp.BaseMvpActivity;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.tracking.PageTracking;
import com.tormelin.widgets.ColorUtil;
import com.tormelin.widgets.DrawableUtil;
import com.tormelin.zone.EndPageInfo;
import com.tormelin.zone.bookstore.DtoFrameView;
import com.tormelin.zone.bookstore.H7AttachView;
import com.tormelin.zone.ndaction.NdActionHelper;
import com.tormelin.zone.ndaction.NdActionLauncher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import nettiming.RequestTimeListener;

@PageTracking(pageId = "100364")
public class EndRecommenActivity extends BaseMvpActivity<EndRecommendContract.EndRecommendPresenterBase> implements EndRecommendContract.EndRecommendView,
        View.OnClickListener {
    /**
     * Intent extra keys that openEndPage writes and onCreate reads back.
     */
    public static final String EXTRA_BOOK_KEY = "book_key";
    public static final String EXTRA_IS_STORE = "is_store";
    public static final String EXTRA_CACHE_FILE_PATH = "cache_file_path";

    /**
     * Stays null until onContentCreate runs initView, which is why the presenter callbacks and the
     * lifecycle methods check it before use.
     */
    DtoFrameView dtoFrameView;

    /**
     * Wraps the header view inflated in initView and gives access to the description text and the
     * tip and comment panels.
     */
    EndPanelHolder bottomPanel;

    /**
     * 右上角 阅读结束操作区
     */
    TopMenuHolder topMenu;

    /**
     * Created in initView and released in onDestroy; refreshEndInfo binds it to the book that is
     * scrolled past and fades it in or out.
     */
    H7AttachView h7Attach;
    private View backView;
    private TextView titleView;
    private View changeView;

    private View shareTip;
    private String bookId = "";
    private boolean isStore;

    private View topBgView;
    private View topPaddingView;

    /**
     * Results the presenter delivered before the layout existed; onContentCreate replays them and
     * then sets them back to null.
     */
    private ProtocolData.Response145 pendingResponse;
    private EndPageInfo pendingPageInfo;
    private ProtocolData.DtoResult pendingResult;

    /**
     * Looks up the share, store and shelf buttons under the given root; refreshEndInfo hides the
     * whole root whenever the title bar is showing.
     */
    private static class TopMenuHolder {
        private View rootView;
        private View shareButton;
        private View storeButton;
        private View shelfButton;

        public TopMenuHolder(View v) {
            rootView = v;

            shareButton = v.findViewById(R.id.to_share);
            storeButton = v.findViewById(R.id.to_store);
            shelfButton = v.findViewById(R.id.to_shelf);
        }
    }

    /**
     * Finds the description text and the two panels in the inflated header and gives both panels
     * one shared stroke drawable with a transparent fill, a 1dp gray border and 22dp corners.
     */
    private static class EndPanelHolder {
        private TextView descView;
        private View tipPanel;
        private View commentPanel;

        public EndPanelHolder(View v) {
            Context context = v.getContext();

            descView = v.findViewById(R.id.ending_desc);

            tipPanel = v.findViewById(R.id.panel_tip);
            commentPanel = v.findViewById(R.id.panel_comment);

            GradientDrawable panelBg = DrawableUtil.createStrokeDrawable(context, Color.TRANSPARENT, Color.parseColor("#d8d8d8"), MainUtil.dpToPx(1.0F), MainUtil.dpToPx(22.0F));
            tipPanel.setBackground(panelBg);
            commentPanel.setBackground(panelBg);
        }
    }

    /**
     * Switches the top bar between two states: title, change button and fully opaque attach view,
     * or the right-hand menu. Title mode needs a non-null item and a position past a third of the
     * screen height. With a 1920px screen the threshold is 640, so position 700 shows the title
     * and 600 shows the menu. A null item, as passed by the change button, always goes back to
     * menu mode with an empty title.
     */
    private void refreshEndInfo(ProtocolData.EndChapterBookInfoDto item, int position) {
        titleView.setText(item == null ? "" : item.title);

        // Compares references, so the attach view is rebound only when a different object arrives
        // and not on every scroll event.
        if (item != null && h7Attach.getDto() != item) {
            h7Attach.setDto(item);
        }

        boolean showTop = false;

        if (item != null) {
            int[] wh = MainUtil.getScreenSize();

            // 滚动超过屏幕高度的三分之一时显示顶部标题
            if (position > wh[1] / 3) {
                showTop = true;
            }
        }

        h7Attach.setAlphaProgress(showTop ? 1F : 0F);
        titleView.setVisibility(showTop ? View.VISIBLE : View.INVISIBLE);
        changeView.setVisibility(showTop ? View.VISIBLE : View.GONE);
        topMenu.rootView.setVisibility(showTop ? View.GONE : View.VISIBLE);
    }

    /**
     * Does nothing while the activity is not resumed or before initView has built the list;
     * onResume calls it again with true.
     */
    private void updateFrameVisibility(boolean visible) {
        if (!isActivityResumed()) {
            return;
        }

        DtoFrameView target = dtoFrameView;

        if (target == null) {
            return;
        }

        target.setVisibleState(visible);
    }

    /**
     * Called from another activity before this page exists. The caller is held only weakly, so a
     * slow request does not keep it alive, and a finishing caller gets no navigation. The new
     * activity is started for a result with requestCode, so the result goes back to the caller's
     * onActivityResult.
     */
    public static void openEndPage(Activity context, String bookId, boolean isStore, int requestCode) {
        WeakReference<Activity> activityRef = new WeakReference<>(context);

        CacheParams cacheParams = new NetCacheParams(50000010L);
        NetWriter netWriter = new NetWriter();
        netWriter.append("BookId", bookId);
        String url = netWriter.url(145);

        ContentValues cacheValue = new ContentValues();
        // The flag is set before getNdDataPath because cacheParams is passed into that call to
        // compute the path.
        cacheParams.flag = 3;
        String cachePath = DataCacheUtil.getNdDataPath(145, cacheParams, cacheValue, ProtocolData.Response145.class);

        ProtocolRequests.newBuilder(HttpHelper.DEFAULT_CLIENT, ProtocolData.Response145.class)
                .protocol(145)
                .url(url)
                .cachePath(cachePath)
                .setCacheEnabled(Boolean.TRUE)
                .setSilent(Boolean.TRUE)
                .setShowLoading(Boolean.TRUE)
                .setTimeListener(new RequestTimeListener() {
                    // Only successful requests report their duration; the general timing callback
                    // is left empty.
                    @Override
                    public void onRequestTime(long requestCostTime) {

                    }

                    @Override
                    public void onRequestSuccessTime(long requestCostTime) {
                        AnalyticsLogger.reportRequestTime(50000010L, requestCostTime);
                    }
                })
                .setCallback(new HttpCallback<ProtocolData.Response145>() {
                    @Override
                    public void onPulled(@Nullable ProtocolData.Response145 result) {
                        // The weak reference is read again here because the response can arrive
                        // after the caller has finished or been collected.
                        Activity context = activityRef.get();

                        if (ActivityUtils.isFinishing(context)) {
                            return;
                        }

                        if (result == null) {
                            return;
                        }

                        // Only result state 10000 leads to navigation; any other state shows the
                        // server's errMsg as a toast.
                        if (10000 == result.resultState) {
                            // When the response names a reading link for a change book, that link
                            // opens and this activity is never started.
                            if (result.changeBook != null && !DeviceIdUtil.isEmpty(result.changeBook.startReadingHref)) {
                                ActionRouter.getInstance().open(context, result.changeBook.startReadingHref);
                            } else {
                                Intent intent = new Intent(context, EndRecommenActivity.class);
                                intent.putExtra(EndRecommenActivity.EXTRA_BOOK_KEY, bookId);
                                intent.putExtra(EndRecommenActivity.EXTRA_IS_STORE, isStore);
                                // The new page gets the same cache path this request was set to
                                // use, and onCreate hands it to the presenter's loadInfo.
                                intent.putExtra(EndRecommenActivity.EXTRA_CACHE_FILE_PATH, cachePath);
                                context.startActivityForResult(intent, requestCode);
                            }
                        } else {
                            ToastUtil.show(result.errMsg);
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable t) {
                        // Network failures only show a message for the error code; nothing is
                        // opened.
                        ErrorWarner.showMessage(errorCode);
                    }
                })
                .start();
    }

    /**
     * Runs only from onContentCreate, once the asynchronously inflated layout exists, and assigns
     * every view field the other methods null-check.
     */
    private void initView() {
        // 推荐位
        dtoFrameView = findViewById(R.id.dto_frame);
        dtoFrameView.setReportNotFullScreen(false);

        // Inflated with no parent because it is added to the list as a header view instead of
        // being attached to the activity layout.
        View h7InfoView = LayoutInflater.from(this).inflate(R.layout.text_browser_recommend_end_info, null);
        bottomPanel = new EndPanelHolder(h7InfoView);
        dtoFrameView.addHeaderView(h7InfoView);
        dtoFrameView.setDtoFrameListener(new DtoFrameView.DtoFrameListener() {
            @Override
            public void onLoad(ProtocolData.DtoResult entity) {
                getPresenter().loadEndInfo(true, true, entity);
            }

            @Override
            public void refresh() {
                getPresenter().loadRecommend(true, false);
            }

            @Override
            public void onScrolled(int dx, int dy) {

            }
        });
        dtoFrameView.setH7ScrollListener(new DtoFrameView.H7ScrollListener() {
            @Override
            public void onH7Scroll(ProtocolData.EndChapterBookInfoDto item, int position, int offset) {
                refreshEndInfo(item, position);
            }
        });
        dtoFrameView.setViewHolderCallBack(new DtoFrameView.ViewHolderCallBack() {
            @Override
            public void onRequest(int protocolCode, NetWriter writer, Class responseClass, HttpCallback callBack) {

            }

            @Override
            public void onReport(String data, int type) {
                // Type 461 events get a fixed position field added to their JSON before logging;
                // if the payload does not parse, nothing is logged for that event.
                if (type == 461) {

                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        jsonObject.put("position", 50100503L);
                        AnalyticsLogger.logEvent(jsonObject.toString());
                    } catch (Throwable e) {

                    }
                } else {
                    AnalyticsLogger.logEvent(data);
                }
            }

            @Override
            public void onBookListLoaded(ProtocolData.BookListViewDto item) {

            }

            @Override
            public void onRefresh() {

            }
        });

        // 推荐位旁边的浮窗
        h7Attach = new H7AttachView((ViewStub) (findViewById(R.id.view_h7_attach)), new H7AttachView.H7AttachListener() {
            @Override
            public void onDtoSelected(ProtocolData.EndChapterBookInfoDto entity) {
                if (dtoFrameView != null) {
                    dtoFrameView.showH7Info(entity);
                }
            }
        });

        // 右上 页面浮窗区
        // 分享、书城、书架按钮
        topMenu = new TopMenuHolder(findViewById(R.id.panel_right_top_menu));
        topMenu.shareButton.setOnClickListener(this);
        topMenu.storeButton.setOnClickListener(this);
        topMenu.shelfButton.setOnClickListener(this);

        shareTip = findViewById(R.id.share_tip);

        // Without a book id there is nothing to share, so the share tip starts hidden;
        // hideShareTip can also hide it later.
        if (DeviceIdUtil.isEmpty(bookId)) {
            shareTip.setVisibility(View.GONE);
        }

        topBgView = findViewById(R.id.bg_top);
        topPaddingView = findViewById(R.id.bg_top_padding);

        this.backView = findViewById(R.id.back);
        this.titleView = findViewById(R.id.h7_title);
        this.changeView = findViewById(R.id.change);

        changeView.setBackground(DrawableUtil.createStrokeDrawable(this, 0, ColorUtil.withAlpha(ResourceUtils.getColor(R.color.uniform_button_normal), 0.5F), MainUtil.dpToPx(1.0F), MainUtil.dpToPx(12.0F)));

        // Sizes the padding view to the navigation bar padding so the top bar content sits below
        // that area.
        topPaddingView.getLayoutParams().height = SmartBarUtils.getNavigationBarPaddingTop(this);

        this.backView.setOnClickListener(this);
        this.changeView.setOnClickListener(this);

        // 注册打赏事件
        bottomPanel.tipPanel.setOnClickListener(this);

        // 注册评论事件
        bottomPanel.commentPanel.setOnClickListener(this);
    }

    /**
     * Reads the extras and sets store mode before loading starts. If the book id extra is absent,
     * bookId becomes null and replaces the empty default. loadInfo runs while the layout is still
     * inflating, so its results may arrive before initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bookId = getIntent().getStringExtra(EXTRA_BOOK_KEY);
        isStore = getIntent().getBooleanExtra(EXTRA_IS_STORE, false);
        getPresenter().setStoreMode(isStore);

        // 加载布局并初始化外框
        inflateAsync(R.layout.textbrowser_recommend, null);

        String cacheFilePath = getIntent().getStringExtra(EXTRA_CACHE_FILE_PATH);
        getPresenter().loadInfo(bookId, cacheFilePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (h7Attach != null) {
            h7Attach.release();
        }
    }

    @Override
    public boolean onFlingExitExcute() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key closes this page instead of opening a menu.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // onPause can run before the asynchronous layout has created the list, so a null list is
        // skipped.
        if (dtoFrameView == null) {
            return;
        }

        dtoFrameView.pauseDisplay();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Timing and page-start events are reported on every resume, not only the first.
        reportTimingOnCreate(50000010L);
        AnalyticsLogger.logPageStart(EventBuilder.build(50100100L, bookId, 0), null);

        updateFrameVisibility(true);
    }

    @Override
    public void onUserVisibleChanged(boolean visible) {

    }

    /**
     * Parks the response when the list is not built yet. The remark goes into the header
     * description, or a default string when it is empty, and then the reward action in the
     * response is handled.
     */
    @Override
    public void showBookRemark(ProtocolData.Response145 response) {
        if (response == null)
            return;

        if (dtoFrameView == null) {
            pendingResponse = response;

            return;
        }

        // Guards the header views separately, since the list can exist before initView has
        // finished creating bottomPanel.
        if (null == bottomPanel || null == bottomPanel.descView) {
            return;
        }

        if (!TextUtils.isEmpty(response.bookRemark)) {
            bottomPanel.descView.setText(response.bookRemark);
        } else {
            bottomPanel.descView.setText(R.string.show_end_tip);
        }

        NdActionHelper.handleReward(response.rewardNdAction);
    }

    /**
     * Parks both values when the list is missing; otherwise binds them to the list and makes the
     * list visible if the activity is resumed.
     */
    @Override
    public void showEndInfo(EndPageInfo data, ProtocolData.DtoResult result) {
        if (dtoFrameView == null) {
            pendingPageInfo = data;
            pendingResult = result;

            return;
        }

        dtoFrameView.bindEndInfo(data, result, false);

        updateFrameVisibility(true);
    }

    @Override
    protected EndRecommendContract.EndRecommendPresenterBase createPresenter() {
        return new EndRecommendPresenter(this);
    }

    /**
     * initView must run first so that the replayed calls find the list and take the binding path
     * instead of parking the data again.
     */
    @Override
    protected void onContentCreate(View contentView) {
        this.initView();

        if (null != pendingResponse) {
            // The field is cleared before the replay, so the response is held only by this local
            // during the call.
            ProtocolData.Response145 tempResponse = pendingResponse;
            pendingResponse = null;

            showBookRemark(tempResponse);
        }

        // Replays when either value arrived, so the other one may be passed as null.
        if (null != pendingPageInfo || null != pendingResult) {
            showEndInfo(pendingPageInfo, pendingResult);

            pendingResult = null;
            pendingPageInfo = null;
        }
    }

    @Override
    public void hideShareTip() {
        if (shareTip != null) {
            shareTip.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the parent activity when this one is embedded and otherwise mContext; either way the
     * result is cast to Activity for the launcher.
     */
    @Override
    public void openAction(String action) {
        Context context = getParent();
        if (null == context) {
            context = mContext;
        }

        NdActionLauncher.open((Activity) context, action, "", null, null);
    }

    @Override
    public void openStore() {
        NavigationUtils.toStore(this, -1);
    }

    public String getBookId() {
        return bookId;
    }

    @Override
    public void openShelf() {
        NavigationUtils.toShelf(this);
    }

    /**
     * Clicks that MainUtil.checkClickInterval rejects are only tracked and not handled. Accepted
     * clicks log their event where one applies, hand the action to the presenter, and are tracked
     * once at the end.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (!MainUtil.checkClickInterval(-1655831541, 1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

            return;
        } else {

            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.to_store: {
                    // 书城
                    AnalyticsLogger.logEvent(EventBuilder.build(50160000L, bookId, 0));
                    getPresenter().openStore();
                }
                break;
                case R.id.to_shelf: {
                    // 书架
                    AnalyticsLogger.logEvent(EventBuilder.build(50150000L, bookId, 0));
                    getPresenter().openShelf();
                }
                break;
                case R.id.to_share: {
                    // 分享
                    AnalyticsLogger.logEvent(EventBuilder.build(50140000L, bookId, 0));
                    getPresenter().shareBook();
                }
                break;
                case R.id.sendreward:
                    getPresenter().sendReward();
                case R.id.panel_tip:

                    getPresenter().sendReward();
                    break;
                case R.id.panel_comment:
                    AnalyticsLogger.logEvent(EventBuilder.build(50120000L, bookId, 0));
                    getPresenter().openComment();
                    break;
                // Logs the book currently shown in the attach view, resets the top bar to menu
                // mode through refreshEndInfo with null, and scrolls the list back to the top.
                case R.id.change:
                    if (null != h7Attach) {
                        ProtocolData.EndChapterBookInfoDto dto = h7Attach.getDto();

                        if (dto != null) {
                            AnalyticsLogger.logEvent(EventBuilder.build(50100506L, String.valueOf(dto.bookId), 0));
                        }

                        refreshEndInfo(null, 0);
                    }

                    if (dtoFrameView != null) {
                        dtoFrameView.scrollToTop();
                    }

                    break;
                default:
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}
