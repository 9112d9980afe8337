/*
 * Shows a "buy now" charge panel, inflated from a ViewStub, that lists purchase options in a
 * vertical RecyclerView with one option selected at a time. bindItem fills the adapter and picks
 * the starting selection. updateSelectedItem keeps the action button label and the adapter's
 * selected row in step whenever the user taps a row. The action button starts a pay request
 * through PayHelper and navigates to the selected option's href; the pay result and the close
 * animation both end in calls on TextViewerActivity. Callbacks reach the holder only through
 * WeakReference and do nothing once it has been cleared, and a trackSent flag limits the
 * position-click report to one until onPartHidden resets it.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.R;
import com.tormelin.ViewActivities;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.AnalyticsTracker;
import com.tormelin.analytics.ExposureTracker;
import com.tormelin.bookread.ndb.util.html.HtmlTextUtil;
import com.tormelin.bookread.text.BookReadReceiver;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.bookshelf.BookShelfTableLayout;
import com.tormelin.changdulib.util.StringUtil;
import com.tormelin.common.view.SpannableUtils;
import util.ActivityUtil;
import com.tormelin.frame.UiHandler;
import com.tormelin.frame.pay.PayHelper;
import com.tormelin.frame.window.PopRulePopup;
import com.tormelin.frameutil.ActionNavigator;
import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.ProtocolData.BuyNowItemInfo;
import com.tormelin.netprotocol.ProtocolData.ChargeBuyNowInfo;
import com.tormelin.setting.SettingManager;
import com.tormelin.widgets.DrawableUtil;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;
import com.tormelin.zone.adapter.creator.AdapterCreator;
import com.tormelin.zone.ndaction.NdAction;
import com.tormelin.zone.ndaction.RequestPayNdAction;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.List;

public class PayInfoBuyNowViewHolder extends BaseChargeHolder<ProtocolData.ChargeBuyNowInfo>
        implements WatchMultiAdPartHolder.Callback, WatchAdPartHolder.Callback, BookShelfTableLayout.Callback, View.OnClickListener {
    /**
     * View references are filled in initViews and stay null until it runs, which is why
     * updateSelectedItem checks actionButton before using it.
     */
    ImageView closeView;
    TextView actionButton;
    TextView subTitleView;
    TextView titleView;
    TextView hintView;
    View questView;

    RecyclerView itemsView;

    BuyNowAdapter adapter;

    /**
     * When true, bindItem cuts data.buyList down to its first element in place, so the caller's
     * info object itself loses the other options.
     */
    public boolean singleItemMode = false;

    public PayInfoBuyNowViewHolder(ViewStub viewStub) {
        super(viewStub);
    }

    @Override
    protected void bindItem(View view, ProtocolData.ChargeBuyNowInfo data) {
        if (singleItemMode) {
            BuyNowItemInfo itemInfo = data.buyList.get(0);
            data.buyList.clear();
            data.buyList.add(itemInfo);
        }

        adapter.setDataArray(data.buyList);

        // Fallback selection is the first option, or null for a null or empty list. The loop below
        // replaces it with the first option whose isDefault is set; for [A, B(default),
        // C(default)], B is chosen.
        BuyNowItemInfo selectTia = (data.buyList == null || data.buyList.isEmpty()) ? null : data.buyList.get(0);

        // 查找默认
        if (data.buyList != null) {
            for (ProtocolData.BuyNowItemInfo tia : data.buyList) {
                if (tia.isDefault) {
                    selectTia = tia;
                    break;
                }
            }
        }
        // The selection is also set inside updateSelectedItem, but that method returns early on a
        // null selection, so this call is what clears the adapter's selection when the list is
        // empty.
        adapter.setSelectItem(selectTia);
        adapter.notifyDataSetChanged();

        // The whole info object is stored as a tag so the quest branch of onClick can read
        // popWord.popRule. The view is shown only when popWord exists and its popRule is
        // non-empty.
        questView.setTag(R.id.style_click_wrap_data, data);
        questView.setVisibility(data.popWord == null || StringUtil.isEmpty(data.popWord.popRule) ? View.GONE : View.VISIBLE);

        // With no popWord the three text views keep whatever text they already had.
        if (data.popWord != null) {
            titleView.setText(HtmlTextUtil.fromHtml(data.popWord.batchBuyFavourable, null, null));
            subTitleView.setText(HtmlTextUtil.fromHtml(data.popWord.batchBuyStart, null, null));
            hintView.setText(HtmlTextUtil.fromHtml(data.popWord.popBuyNowNoDeduction, null, null));
        }

        updateSelectedItem(selectTia);
    }

    @Override
    protected boolean hasItems(ProtocolData.ChargeBuyNowInfo data) {
        // Returns true only for non-null data with a non-null, non-empty buyList.
        if (data == null) {
            return false;
        }
        if (data.buyList == null) {
            return false;
        }
        return !data.buyList.isEmpty();
    }

    @Override
    protected void initViews(View view) {
        closeView = view.findViewById(R.id.close);
        actionButton = view.findViewById(R.id.action);
        subTitleView = view.findViewById(R.id.sub_title);
        titleView = view.findViewById(R.id.title);
        hintView = view.findViewById(R.id.hint);
        questView = view.findViewById(R.id.quest);

        itemsView = view.findViewById(R.id.items);
        adapter = new BuyNowAdapter(view.getContext());
        itemsView.setAdapter(adapter);
        // Each row gets a fixed 67dp height and full width through the default layout params.
        itemsView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public LayoutParams generateDefaultLayoutParams() {
                RecyclerView.LayoutParams lp = super.generateDefaultLayoutParams();
                lp.height = TUtil.dp(67);
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                return lp;
            }
        });
        int dpMargin = TUtil.dp(13);
        itemsView.addItemDecoration(new SimpleHGapItemDecorator(dpMargin, dpMargin, 0));

        // Listeners capture only this weak reference, so the adapter and RecyclerView do not keep
        // the holder reachable; each callback returns early once it is cleared.
        WeakReference<PayInfoBuyNowViewHolder> holderRef = new WeakReference<>(this);

        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PayInfoBuyNowViewHolder holder = holderRef.get();
                if (holder == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                Object object = v.getTag(R.id.style_click_wrap_data);

                // Item views carry their BuyNowItemInfo under the same tag key. The order matters:
                // the one-time position click is sent first, then the selection changes, exposure
                // is recomputed, and the click and recharge exposure are reported for the newly
                // selected option.
                if (object instanceof ProtocolData.BuyNowItemInfo) {
                    holder.trackExposureOnce();
                    holder.updateSelectedItem((ProtocolData.BuyNowItemInfo) object);
                    holder.refreshExposure();
                    // 卡片点击上报
                    holder.trackSelectedItemClick();
                    holder.trackRechargeExposure();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        itemsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is recomputed only when scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    PayInfoBuyNowViewHolder holder = holderRef.get();
                    if (holder == null) {
                        return;
                    }
                    holder.refreshExposure();
                }
            }
        });

        actionButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        questView.setOnClickListener(this);

        setupAfterInflate();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // 防止重复点击
        int id = v.getId();

        // isFastClick returning false means the same view id was clicked again within 1000 ms. The
        // click is dropped but still handed to the Sensors tracker, as on every exit path of this
        // method.
        if (!TUtil.isFastClick(id, 1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // The pay callback and the animation listener can fire later, so they reach the holder
        // through this reference and skip their work once it is cleared.
        WeakReference<PayInfoBuyNowViewHolder> holderRef = new WeakReference<>(this);
        Activity activity = ViewActivities.getActivity(v);
        if (activity == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        trackExposureOnce();

        // Only the first selected option is paid for. The callback is registered first, then the
        // static pay source and scene are set, then the option's href is navigated to, and the
        // click is reported last.
        if (R.id.action == id) {
            if (adapter == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            List<BuyNowItemInfo> selectItemList = adapter.getSelectItems();

            if (selectItemList == null || selectItemList.isEmpty()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            BuyNowItemInfo itemInfo = selectItemList.get(0);
            PayHelper.requestPay(new PayHelper.PayCallback() {
                @Override
                public void onSuccess() {

                }

                // Only the result is acted on; success and cancel are left empty, and onPayResult
                // shows the result in the reader activity.
                @Override
                public void onResult(PayHelper.PayResult result) {
                    PayInfoBuyNowViewHolder holder = holderRef.get();
                    if (holder == null) {
                        return;
                    }

                    holder.onPayResult(result);
                }

                @Override
                public void onCancel() {

                }
            });

            // 记录充值来源
            RequestPayNdAction.paySource = AnalyticsConstants.SOURCE.VALUE;
            RequestPayNdAction.payScene = "chargeBuyNow";
            ActionNavigator.navigate(v, itemInfo.href);

            trackSelectedItemClick();

        } else if (R.id.close == id) {
            // The root is hidden at once and the hide animation is started on it. The reader
            // follow-up waits for onAnimationEnd.
            Animation anim = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.hide_anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    PayInfoBuyNowViewHolder holder = holderRef.get();
                    if (holder == null) {
                        return;
                    }

                    holder.onHideAnimationEnd();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rootView.setVisibility(View.GONE);
            rootView.startAnimation(anim);

        } else if (R.id.quest == id) {
            Object tag = v.getTag(R.id.style_click_wrap_data);
            if (tag instanceof ProtocolData.ChargeBuyNowInfo) {
                ProtocolData.ChargeBuyNowInfo info = (ProtocolData.ChargeBuyNowInfo) tag;

                // popWord is not checked again here. This branch relies on bindItem having shown
                // the quest view only when popWord and its popRule are present.
                PopRulePopup popup = new PopRulePopup(activity, info.popWord.popRule, SettingManager.getInstance().isNightMode());
                popup.setMaxWidth(TUtil.dp(30));

                popup.setOffset(TUtil.dp(5), 1.f);
                popup.show(questView, 0, TUtil.dp(3));
            }

            trackSelectedItemClick();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Clears the finished animation and puts the host into loading state. Then, if the activity is
     * a still-valid TextViewerActivity, it calls onHideFinished after a 300 ms delay. A null root
     * or a missing or invalid activity stops it early.
     */
    private void onHideAnimationEnd() {
        if (rootView == null) {
            return;
        }
        rootView.clearAnimation();
        if (host != null) {
            host.setLoading(true);
        }
        Activity activity = ViewActivities.getActivity(rootView);

        if (activity == null) {
            return;
        }

        if (ActivityUtil.isInvalid(activity)) {
            return;
        }

        if (activity instanceof TextViewerActivity) {
            TextViewerActivity tvActivity = (TextViewerActivity) activity;

            UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvActivity.onHideFinished();
                }
            },300);
        }
    }

    /**
     * Forwards the pay result to TextViewerActivity.showPayResult. It does nothing if the root
     * view is null, there is no activity, or the activity is invalid or of another type.
     */
    private void onPayResult(PayHelper.PayResult result) {
        if (rootView == null) {
            return;
        }

        Activity activity = ViewActivities.getActivity(rootView);

        if (activity == null) {
            return;
        }

        if (ActivityUtil.isInvalid(activity)) {
            return;
        }

        if (activity instanceof TextViewerActivity) {
            TextViewerActivity tvActivity = (TextViewerActivity) activity;
            tvActivity.showPayResult(result);
        }
    }

    /**
     * Ignored before initViews (null button) or for a null selection. Otherwise it sets the button
     * label to the option's btnName and redraws every row, so backgrounds and discount badges
     * follow the new selection.
     */
    private void updateSelectedItem(BuyNowItemInfo selectTia) {
        if (actionButton == null) {
            return;
        }

        if (selectTia == null) {
            return;
        }

        actionButton.setText(selectTia.btnName);

        if (adapter != null) {
            adapter.setSelectItem(selectTia);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Set after the first position-click report and cleared in onPartHidden, so each showing of
     * the panel reports at most one position click.
     */
    private boolean trackSent = false;

    /**
     * trackSent stays false when getChargeInfo returns null, so a later call tries again.
     */
    private void trackExposureOnce() {
        if (trackSent) {
            return;
        }

        ChargeBuyNowInfo data = getChargeInfo();
        if (data == null) {
            return;
        }

        AnalyticsTracker.trackPositionClick(data.trackPosition);
        trackSent = true;
    }

    /**
     * Reports an element click with the charge info's sensorsData and the host's chapter info. It
     * needs a root view, a host and charge info, and otherwise sends nothing.
     */
    private void trackItemClick(String elementData, boolean forceSend) {
        if (rootView == null) {
            return;
        }
        if (host == null) {
            return;
        }

        ChargeBuyNowInfo data = getChargeInfo();
        if (data == null) {
            return;
        }

        String sensorsData = data.sensorsData;
        BookChapterInfo bookChapterInfo = host.getBookChapterInfo();

        ExposureTracker.reportElementClick(rootView, bookChapterInfo, 0, elementData, sensorsData, AnalyticsConstants.SOURCE.VALUE, forceSend);
    }

    /**
     * Reports the first selected option's eleSensorsData without forcing; it is silent when
     * nothing is selected.
     */
    private void trackSelectedItemClick() {
        if (adapter == null) {
            return;
        }
        List<BuyNowItemInfo> selectItemList = adapter.getSelectItems();

        if (selectItemList == null || selectItemList.isEmpty()) {
            return;
        }

        BuyNowItemInfo selectItem = selectItemList.get(0);
        if (selectItem == null) {
            return;
        }

        trackItemClick(selectItem.eleSensorsData, false);
    }


    /**
     * This panel never offers an ad, so the ad callbacks below are empty.
     */
    @Override
    public boolean isAdAvailable() {
        return false;
    }

    @Override
    public void onAdAttached(ViewGroup container) {

    }

    @Override
    public void onAdClicked() {

    }

    /**
     * Runs only while visible to the user. It resets trackSent, reports a position show, pauses a
     * TextViewerActivity, then sends a forced element report with no element data and the recharge
     * exposure. A missing or invalid activity returns early and skips those last two reports.
     */
    @Override
    public void onPartHidden() {
        if (!isVisibleToUser()) {
            return;
        }
        trackSent = false;

        if (data != null) {
            AnalyticsTracker.trackPositionShow(data.trackPosition, null);
        }

        Activity activity = ViewActivities.getActivity(rootView);

        if (activity == null) {
            return;
        }

        if (ActivityUtil.isInvalid(activity)) {
            return;
        }

        if (activity instanceof TextViewerActivity) {
            TextViewerActivity tvActivity = (TextViewerActivity) activity;
            tvActivity.onPaused();
        }

        trackItemClick(null, true);

        // 曝露上报
        trackRechargeExposure();
    }

    @Override
    public void onPageSelected() {
        if (!isVisibleToUser()) {
            return;
        }
    }

    @Override
    public void applyStyle() {
        boolean isNightMode = SettingManager.getInstance().isNightMode();

        SpannableUtils.applyTextStyle(actionButton, isNightMode, TUtil.dp(23));

        AdapterCreator.setupRecycler(itemsView);
    }

    /**
     * Delegates to updateVisibility(false); it also runs after a row tap and when scrolling stops.
     */
    @Override
    public void refreshExposure() {
        updateVisibility(false);
    }

    @Override
    public void refresh() {
        // Asks BookReadReceiver to reload the locked chapter instead of rebinding this panel
        // directly.
        BookReadReceiver.sendLockChapterReloadWithType(true, 1);
    }

    /**
     * Row for one purchase option. bindData fills its texts and re-applies the theme on every
     * bind.
     */
    public static class ViewHolder extends AbsRecycleViewHolder<ProtocolData.BuyNowItemInfo> {
        TextView titleView;
        View bgView;
        TextView extraView;
        TextView discountView;
        TextView discountBigView;

        public ViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            bgView = itemView.findViewById(R.id.bg);
            extraView = itemView.findViewById(R.id.extra);
            discountView = itemView.findViewById(R.id.discount);
            discountBigView = itemView.findViewById(R.id.discount_big);
        }


        /**
         * Builds the row background from two layers: a solid normal layer and a gradient selected
         * layer with a 2dp stroke, both with 8dp corners and day or night colours. The adapter
         * drives which state shows by toggling bgView's selected flag.
         */
        public void applyStyle() {
            if (itemView == null) {
                return;
            }
            boolean isNightMode = SettingManager.getInstance().isNightMode();

            com.tormelin.common.ThemeUtil.applyNightMode(itemView, isNightMode);


            Context context = itemView.getContext();
            discountView.setBackground(SpannableUtils.createCardBackground(context, isNightMode, TUtil.dp(10)));

            // 选中态背景色
            GradientDrawable selectedGd = DrawableUtil.createGradient(itemView.getContext(),
                    new int[]{Color.parseColor(isNightMode ? "#3a3a3a" : "#fff6f7"),
                            Color.parseColor(isNightMode ? "#3a3a3a" : "#fee3ef")}, GradientDrawable.Orientation.TL_BR);
            selectedGd.setStroke(TUtil.dp(2), Color.parseColor("#fd39a3"));
            selectedGd.setCornerRadius(TUtil.dp(8));

            GradientDrawable normalGd =
                    DrawableUtil.createSolid(itemView.getContext(), Color.parseColor(isNightMode ? "#3a3a3a" : "#fff6f7"), 0, 0, TUtil.dp(8));

            bgView.setBackground(DrawableUtil.layers(normalGd, selectedGd));
        }

        @Override
        public void bindData(ProtocolData.BuyNowItemInfo data, int position) {
            titleView.setText(data.title);

            // Rows without an extra reward hide that line, so they show only the title and
            // discount.
            boolean isExtraEmpty = StringUtil.isEmpty(data.extReward);
            extraView.setVisibility(isExtraEmpty ? View.GONE : View.VISIBLE);
            if (!isExtraEmpty) {
                extraView.setText(data.extReward);
            }

            // Both badges get the same percent text; the adapter decides which one is visible.
            discountView.setText(data.percent);
            discountBigView.setText(data.percent);

            applyStyle();
        }
    }

    /**
     * Inner class, so each adapter belongs to one holder instance.
     */
    private class BuyNowAdapter extends AbsRecycleViewAdapter<ProtocolData.BuyNowItemInfo, ViewHolder> {

        public BuyNowAdapter(Context context) {
            super(context);
        }

        @androidx.annotation.NonNull
        @Override
        public ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(inflate(R.layout.layout_chapter_pay_buy_now_item));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, ProtocolData.BuyNowItemInfo data, int position, int realPosition) {
            super.onBindViewHolder(holder, data, position, realPosition);

            boolean selected = isSelected(data);

            // 未选中且有折扣时显示小折扣标
            boolean isDiscountEmpty = StringUtil.isEmpty(data.percent) || "0".equals(data.percent);
            holder.discountView.setVisibility(selected || isDiscountEmpty ? View.GONE : View.VISIBLE);
            // 选中且有折扣时显示大折扣标
            holder.discountBigView.setVisibility(selected && !isDiscountEmpty ? View.VISIBLE : View.GONE);
            holder.bgView.setSelected(selected);
        }
    }

    /**
     * Reports recharge-button exposure for the first selected option, using the
     * rechargesensorsdata parameter read from its href. It needs an adapter, bound data and a
     * selection.
     */
    public void trackRechargeExposure() {
        if (adapter == null) {
            return;
        }
        if (data == null) {
            return;
        }
        List<BuyNowItemInfo> selectItemList = adapter.getSelectItems();

        if (selectItemList == null || selectItemList.isEmpty()) {
            return;
        }

        BuyNowItemInfo selectTia = selectItemList.get(0);

        if (selectTia == null) {
            return;
        }

        String source = AnalyticsConstants.SOURCE.VALUE;

        // 充值按钮曝露的自定义参数
        String rechargeSensorsData = null;
        NdAction.NdActionUrl actionUrl = NdAction.NdActionUrl.parse(selectTia.href, null);
        // Any decoding failure, including URLDecoder.decode rejecting a missing (null) parameter,
        // is caught and printed. The report is then still sent, with rechargeSensorsData null.
        try {
            rechargeSensorsData = URLDecoder.decode(actionUrl.getParam("rechargesensorsdata"), "UTF-8");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        ExposureTracker.reportRechargeShow(rootView, getChapterInfo(), 0, rechargeSensorsData, source);
    }
}
