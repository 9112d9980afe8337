/*
 * Shows a VIP subscription page with a user header, two horizontal lists of charge cards, a rules
 * list and pay buttons, all filled by a VipContract presenter. onCreate finds the views and wires
 * the listeners, fills the header from the session, then asks the presenter to load VIP info for
 * the book id and pay-from extras. The presenter answers through showVipInfo, showChargeItems and
 * showPayChannels. Tapping a card calls buyItem, while a pay button or panel channel first sets
 * the pay channel and then calls doPay. Card exposure is re-checked on resume, after new items
 * arrive and once scrolling pauses.
 */
package com.tormelin.pay.vip;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.R;
import com.tormelin.UserHeadView;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.AnalyticsHelper;
import com.tormelin.analytics.AnalyticsTracker;
import app.adtracking.SensorsTracker;
import com.tormelin.changdulib.util.StringUtil;
import com.tormelin.common.view.NavigationBar;
import util.ActivityUtil;
import util.ThreadUtils;
import tools.PathFormatter;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.mvp.vipMember2.VipRulesAdapter;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.pay.AbsPayActivity;
import com.tormelin.pay.GooglePayPanel;
import com.tormelin.pay.VipAgreementHelper;
import com.tormelin.pay.shop.CoinShopActivity;
import com.tormelin.widgets.ColorStateUtil;
import com.tormelin.widgets.DrawableUtil;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.creator.AdapterCreator;
import com.tormelin.zone.adapter.creator.AdapterItemListener;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserSession;
import com.tormelin.zone.style.view.ExpandableHeightListView;
import com.changdupay.app.PayActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Serves as the view for its presenter, which createPresenter builds and getPresenter returns, and
 * as the click listener for the go_vip, wx_pay and ali_pay views.
 */
public class VipSubscribeActivity extends AbsPayActivity<VipContract.VipPresenter> implements VipContract.VipView, View.OnClickListener {
    /**
     * All view fields are assigned in initView, so they must not be touched before onCreate has
     * run it.
     */
    RecyclerView signCardsPlusList;
    TextView signCardsDesc;
    TextView signCardsPlusDesc;
    NavigationBar navigationBar;
    TextView signCardTitle;
    TextView signCardPlusTitle;
    TextView goVipView;
    UserHeadView avatarView;
    TextView nameText;
    TextView describeText;
    TextView wxPayView;
    TextView aliPayView;
    View categories;
    View vipBackground;
    NestedScrollView nestedScrollView;
    GooglePayPanel payPanel;

    RecyclerView signCardsList;

    /**
     * The two adapters are the same class but get view types 0 and 1 through setViewType; they
     * share one exposure listener and one item decoration.
     */
    VipCardAdapter signCardsAdapter;
    VipCardAdapter signCardsPlusAdapter;
    private VipRulesAdapter rulesAdapter;
    private ExpandableHeightListView rulesListView;
    /**
     * Built once in initView and reposted by restartScrollTimer on every scroll change.
     */
    private Runnable scrollEndRunnable;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fills the header from the local session before the server reply arrives; showVipInfo later
     * overwrites these views. With no session it returns and leaves the header untouched.
     */
    private void bindUserInfo() {
        UserSession session = SessionManager.getSession();
        if (session == null) {
            return;
        }
        avatarView.setHeadUrl(session.getHeadUrl());
        avatarView.setVip(session.isVip, session.headFrameUrl);
        nameText.setText(session.getNick());
        // The selected state switches the two-color state list that initView put on the name text.
        nameText.setSelected(session.isVip);
        goVipView.setSelected(session.isVip);
        // The go_vip view is measured here so that its width can be read before layout has run.
        goVipView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Reserves right padding on the name equal to the measured width of go_vip.
        nameText.setPadding(0, 0, goVipView.getMeasuredWidth(), 0);
    }

    /**
     * Runs AdapterCreator's exposure check on both card lists, which can fire the exposure
     * listener from initView for cards now on screen.
     */
    private void refreshCardAdapters() {
        AdapterCreator.checkExposure(signCardsList);
        AdapterCreator.checkExposure(signCardsPlusList);
    }

    /**
     * Static, so the posted lambda captures only the weak reference; it skips the refresh when
     * ActivityUtil reports the activity destroyed.
     */
    private static void refreshCardsIfAlive(WeakReference<VipSubscribeActivity> activityRef) {
        VipSubscribeActivity activity = activityRef.get();
        if (ActivityUtil.isDestroyed(activity)) return;
        activity.refreshCardAdapters();
    }

    // Re-checks the cards once scrolling has been idle for two seconds
    private void restartScrollTimer() {
        if (null == nestedScrollView) return;

        // Dropping the pending runnable before reposting means each scroll event pushes the
        // refresh back a full two seconds, so it runs at most once per pause.
        nestedScrollView.removeCallbacks(scrollEndRunnable);
        nestedScrollView.postDelayed(scrollEndRunnable, 2_000);
    }

    @Override
    protected void onResumeFromPause() {
        super.onResumeFromPause();
        // Cards can scroll into or out of view while the page is paused, so exposure is checked
        // again on return.
        refreshCardAdapters();
    }

    @Override
    protected VipContract.VipPresenter createPresenter() {
        return new VipPresenterImpl(this);
    }

    private void initData() {
        // The extra defaults to true, so the navigation bar shows unless the caller passes false.
        navigationBar.setVisibility(getIntent().getBooleanExtra("show_navigation_bar", true) ? View.VISIBLE : View.GONE);
        categories.setVisibility(View.GONE);
    }

    private void initView() {
        // The agreement helper wraps the vip_agreement view and binds itself to this activity.
        VipAgreementHelper agreementHelper = new VipAgreementHelper(findViewById(R.id.vip_agreement));
        agreementHelper.bind(this);
        navigationBar = findViewById(R.id.navigation_bar);
        nestedScrollView = findViewById(R.id.nest_scroll);

        // The runnable reaches the activity only through this weak reference and does nothing once
        // it is reported destroyed.
        WeakReference<VipSubscribeActivity> activityRef = new WeakReference<>(this);
        scrollEndRunnable = new Runnable() {
            @Override
            public void run() {
                VipSubscribeActivity activity = activityRef.get();
                if (ActivityUtil.isDestroyed(activity)) return;

                activity.refreshCardAdapters();
            }
        };

        // Every scroll offset change restarts the idle timer instead of checking exposure on each
        // frame.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                restartScrollTimer();
            }
        });

        avatarView = findViewById(R.id.avatar);

        avatarView.setBorderColor(Color.WHITE);
        avatarView.setBorderWidth(TUtil.dpToPx(1));
        vipBackground = findViewById(R.id.bg_vip);
        nameText = findViewById(R.id.name);
        signCardsDesc = findViewById(R.id.sign_cards_desc);
        ViewCompat.setBackground(signCardsDesc, DrawableUtil.createDrawable(getContext(), Color.parseColor("#f3f3f3"), 0, 0, TUtil.dpToPx(2)));
        signCardsPlusDesc = findViewById(R.id.sign_cards_plus_desc);
        ViewCompat.setBackground(signCardsPlusDesc, DrawableUtil.createDrawable(getContext(), Color.parseColor("#f3f3f3"), 0, 0, TUtil.dpToPx(2)));
        nameText.setTextColor(ColorStateUtil.createColorStateList(Color.parseColor("#333333"), Color.parseColor("#ffe6bb")));
        describeText = findViewById(R.id.describe);
        describeText.setTextColor(ColorStateUtil.createColorStateList(Color.parseColor("#999999"), Color.parseColor("#ffe6bb")));
        goVipView = findViewById(R.id.go_vip);
        goVipView.setOnClickListener(this);

        // The pay panel inflates from a ViewStub. A chosen channel is reported as position 9, then
        // set on the presenter before doPay, because doPay pays through whatever channel was set
        // last.
        payPanel = new GooglePayPanel((ViewStub) findViewById(R.id.panel_pay_google_huawei_stub), new GooglePayPanel.PayChannelListener() {
            @Override
            public void onChannelSelected(int channelId) {
                reportTrackPositionRelative(9);
                getPresenter().setPayChannel(channelId);
                getPresenter().doPay();
            }
        });
        payPanel.init();
        wxPayView = findViewById(R.id.wx_pay);
        wxPayView.setOnClickListener(this);
        categories = findViewById(R.id.categories);
        aliPayView = findViewById(R.id.ali_pay);
        aliPayView.setOnClickListener(this);
        signCardTitle = findViewById(R.id.sign_card_title);
        signCardPlusTitle = findViewById(R.id.sign_card_plus_title);

        signCardsList = findViewById(R.id.sign_cards);
        signCardsPlusList = findViewById(R.id.sign_cards_plus);

        // Shared by both card lists. It returns without tracking when the holder has no data or
        // its view type is anything other than 0 or 1.
        AdapterItemListener<VipCardAdapter.VipCardHolder> exposureListener = new AdapterItemListener<VipCardAdapter.VipCardHolder>() {
            @Override
            public void onItemExposed(VipCardAdapter.VipCardHolder holder) {
                ProtocolData.Response_10301_ChargeItem data = holder.getData();
                if (null == data) {
                    return;
                }

                String track = null;
                // View type 0 maps to the VIP card position and 1 to the VIP pay position,
                // matching the setViewType calls below.
                switch (holder.getItemViewType()) {
                    case 0:
                        track = AnalyticsConstants.VipCardPosition.POSITION;
                        break;
                    case 1:
                        track = AnalyticsConstants.VipPayPosition.POSITION;
                        break;
                }

                if (StringUtil.isEmpty(track)) {
                    return;
                }

                SensorsTracker.trackRecharge(holder.itemView, null, 0, data.rechargeSensorsData, track, true);
            }
        };

        signCardsAdapter = new VipCardAdapter(this, exposureListener);
        // Adds 12dp before the first card, 8dp before every other card and 12dp after the last.
        // For three cards, count is 2, so positions 0, 1 and 2 get (12,0), (8,0) and (8,12) dp. A
        // single card gets 12dp on both sides.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                int count = parent.getAdapter().getItemCount() - 1;
                int l, r;
                if (pos == 0) {
                    l = TUtil.dpToPx(12);
                } else {
                    l = TUtil.dpToPx(8);
                }

                if (pos == count) {
                    r = TUtil.dpToPx(12);
                } else {
                    r = 0;
                }
                outRect.set(l, 0, r, 0);
            }

            // Draws nothing; the decoration only supplies spacing.
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

            }
        };

        signCardsAdapter.setViewType(0);
        signCardsAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The charge item is read from the view tag under R.id.style_click_wrap_data. An
                // analytics event is sent with the page source id plus 8 and the item id before
                // the presenter is asked to buy it.
                ProtocolData.Response_10301_ChargeItem data = (ProtocolData.Response_10301_ChargeItem) v.getTag(R.id.style_click_wrap_data);
                AnalyticsTracker.track(AnalyticsHelper.buildTrackInfo(AnalyticsHelper.getSourceId(VipSubscribeActivity.this) + 8L, 4, data.itemId));
                getPresenter().buyItem(data);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        signCardsList.setAdapter(signCardsAdapter);
        signCardsList.setLayoutManager(createHorizontalLayoutManager(3, signCardsAdapter));
        signCardsList.addItemDecoration(itemDecoration);

        signCardsPlusAdapter = new VipCardAdapter(this, exposureListener);
        // The plus list differs from the regular list only in view type 1 and in the bool resource
        // that may hide it below.
        signCardsPlusAdapter.setViewType(1);
        signCardsPlusAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ProtocolData.Response_10301_ChargeItem data = (ProtocolData.Response_10301_ChargeItem) v.getTag(R.id.style_click_wrap_data);
                AnalyticsTracker.track(AnalyticsHelper.buildTrackInfo(AnalyticsHelper.getSourceId(VipSubscribeActivity.this) + 8L, 4, data.itemId));
                getPresenter().buyItem(data);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        signCardsPlusList.setAdapter(signCardsPlusAdapter);
        // When R.bool.support_vip_upgrade is false, the plus title and list are hidden, although
        // the adapter is still attached and filled.
        boolean enableVipUpgrade = ResourceUtils.getBoolean(R.bool.support_vip_upgrade);
        signCardPlusTitle.setVisibility(enableVipUpgrade ? View.VISIBLE : View.GONE);
        signCardsPlusList.setVisibility(enableVipUpgrade ? View.VISIBLE : View.GONE);
        signCardsPlusList.setLayoutManager(createHorizontalLayoutManager(3, signCardsPlusAdapter));
        signCardsPlusList.addItemDecoration(itemDecoration);

        rulesListView = findViewById(R.id.rules);
        // The rules list is set to expanded so that it can sit inside the NestedScrollView
        // alongside the cards.
        rulesListView.setExpanded(true);
        rulesAdapter = new VipRulesAdapter(this);
        rulesListView.setAdapter(rulesAdapter);
    }

    /**
     * Returns a horizontal, non-reversed LinearLayoutManager whose default child params use
     * MATCH_PARENT height, so each card fills the list's height.
     */
    private RecyclerView.LayoutManager createHorizontalLayoutManager(int columns, AbsRecycleViewAdapter adapter) {
        return new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                RecyclerView.LayoutParams params = super.generateDefaultLayoutParams();
                params.height = RecyclerView.LayoutParams.MATCH_PARENT;
                return params;
            }
        };
    }

    @Override
    protected String getPayFrom() {
        // Returns null when the starting intent has no such extra; the value is passed through
        // unchanged to loadVipInfo.
        return getIntent().getStringExtra(PayActivity.EXTRA_PAY_FROM);
    }

    @Override
    protected String getBookId() {
        return getIntent().getStringExtra(CoinShopActivity.EXTRA_BOOK_ID);
    }

    @Override
    public void showVipInfo(ProtocolData.Response_10301 info) {
        // Passing a null selection means the tips under both lists are shown only if a list holds
        // a null entry.
        signCardTitle.setText(info.vipTitle);
        signCardPlusTitle.setText(info.svipTitle);
        showChargeItems(info.vipItems, info.items, null);

        rulesAdapter.setDataArray(info.Rules);

        // Builds the status line. A VIP with both end dates gets two formatted lines joined by a
        // newline, and one with only an SVIP date gets one line with no leading newline. A non-VIP
        // gets noVipRemark, and with no userVipInfo the text is empty.
        String tips = "";
        if (info.userVipInfo != null) {
            if (info.userVipInfo.isVipOrSvip) {
                if (!StringUtil.isEmpty(info.userVipInfo.vipEndDate)) {
                    tips += PathFormatter.format(ResourceUtils.getString(R.string.coinshop_tab_info_6), TUtil.formatDate(info.userVipInfo.vipEndDate, true));
                }
                if (!StringUtil.isEmpty(info.userVipInfo.svipEndDate)) {
                    if (!StringUtil.isEmpty(tips)) {
                        tips += "\n";
                    }
                    tips += PathFormatter.format(ResourceUtils.getString(R.string.coinshop_tab_info_7), TUtil.formatDate(info.userVipInfo.svipEndDate, true));
                }
            } else {
                tips = info.userVipInfo.noVipRemark;
            }
        }
        describeText.setText(tips);

        // Server data overrides what bindUserInfo took from the session. The go_vip tag holds the
        // URL that onClick opens.
        if (info.userVipInfo != null) {
            avatarView.setHeadUrl(info.userVipInfo.headImg);
            avatarView.setVip(info.userVipInfo.isVipOrSvip, info.userVipInfo.headFrameUrl);
            nameText.setText(info.userVipInfo.nick);
            vipBackground.setSelected(info.userVipInfo.isVipOrSvip);
            nameText.setSelected(info.userVipInfo.isVipOrSvip);
            describeText.setSelected(info.userVipInfo.isVipOrSvip);
            goVipView.setTag(info.userVipInfo.toVipUrl);
        }
    }

    @Override
    protected void requestData() {
        // The presenter may not exist yet, so a reload requested through the base class before it
        // is created does nothing.
        if (getPresenter() == null) {
            return;
        }
        getPresenter().loadVipInfo(getBookId(), getPayFrom());
    }

    @Override
    public void showPayChannels(boolean isGoogleSupport, boolean isHuaweiSupport) {
        // Each channel's visibility is set independently, so any combination of the two can show.
        payPanel.setGooglePayVisible(isGoogleSupport);
        payPanel.setHuaweiPayVisible(isHuaweiSupport);
    }

    @Override
    public void showChargeItems(List<ProtocolData.Response_10301_ChargeItem> signCards, List<ProtocolData.Response_10301_ChargeItem> signCardsPlus, ProtocolData.Response_10301_ChargeItem select) {
        // The same selection is passed to both adapters, since the selected item can belong to
        // either list.
        signCardsAdapter.setDataArray(signCards);
        signCardsAdapter.setSelectItem(select);

        signCardsPlusAdapter.setDataArray(signCardsPlus);
        signCardsPlusAdapter.setSelectItem(select);

        // Show the tip under whichever list holds the selected item
        boolean isVipCardSelected = signCards.indexOf(select) > -1;
        // indexOf uses equals, so the tip shows under the list that contains the selected item,
        // and under both if both contain it.
        signCardsDesc.setVisibility(isVipCardSelected?View.VISIBLE:View.GONE);
        boolean isSvipCardSelected = signCardsPlus.indexOf(select) > -1;
        signCardsPlusDesc.setVisibility(isSvipCardSelected?View.VISIBLE:View.GONE);

        // Both tips get the selected item's text, but only the visible one shows it. With no
        // selection, any text set earlier is left in place.
        if (select != null) {
            signCardsDesc.setText(select.tip);
            signCardsPlusDesc.setText(select.tip);
        }

        WeakReference<VipSubscribeActivity> activityRef = new WeakReference<>(this);
        // Exposure is checked on a later post, after the adapters have had a chance to lay out the
        // new items.
        ThreadUtils.post(() -> refreshCardsIfAlive(activityRef));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 99 reloads the VIP info; any other result is
        // left to the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 99:
                    getPresenter().loadVipInfo(getBookId(), getPayFrom());
                    break;
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // When TUtil.isFastClick returns false for this view id with 500, the click is only
        // tracked and no action runs.
        if (!TUtil.isFastClick(id, 500)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switch (id) {
            case R.id.ali_pay:
                // Each pay button sets its own channel id before doPay, because doPay uses the
                // channel set last.
                getPresenter().setPayChannel(3);
                getPresenter().doPay();
                break;
            case R.id.wx_pay:
                getPresenter().setPayChannel(14);
                getPresenter().doPay();
                break;
            case R.id.go_vip:
                // The tag is set in showVipInfo; until that call sets a non-empty URL, tapping
                // go_vip does nothing but track.
                String url = (String) v.getTag();
                if (!StringUtil.isEmpty(url)) {
                    executeNdAction(url);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, since initData, bindUserInfo and the presenter callbacks all
        // use the views it finds.
        setContentView(R.layout.activity_vip_subscribe);
        initView();
        initData();
        bindUserInfo();
        // Loads the same data as requestData, but without its null-presenter guard.
        getPresenter().loadVipInfo(getBookId(), getPayFrom());
    }

    @Override
    public boolean isNeedExcuteFlingExit() {
        return false;
    }
}
