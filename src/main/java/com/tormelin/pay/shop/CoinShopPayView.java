/*
 * Renders the coin shop's payment page, bound from a generated layout binding once its content is
 * inflated: a two-column grid of recharge bundles, one of two pay-method lists, and a coupon
 * panel. onBindContent builds the adapters, decorations and click handlers. Each later onResponse
 * pushes a loaded view state into them and picks which pay panel is visible. Bundle clicks and
 * pay-method clicks go to the Callback2 listener, which drives purchasing and reloading, while
 * onShow and scroll-idle events fire exposure tracking. The visibility of the two pay panels is
 * shared state: getActiveAdapter and getFloatingView read it to decide which adapter and view are
 * live.
 */
package com.tormelin.pay.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.ApplicationInit;
import com.tormelin.ContextUtils;
import com.tormelin.R;
import com.tormelin.VoucherItem;
import com.tormelin.bookread.text.readfile.PayCoinBundleAdapter;
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator;
import com.tormelin.common.view.CountdownView;
import com.tormelin.databinding.LayoutCoinShop590LayoutBinding;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.ProtocolData.ChargeItem_3707;
import com.tormelin.netprotocol.data.RechargeMixingAreaVo;
import com.tormelin.netprotocol.data.ThirdPayInfo;
import com.tormelin.pay.ThirdPayInfoV726Adapter;
import com.tormelin.pay.PayTipHelper;
import com.tormelin.recharge.RechargeContext;
import com.tormelin.widgets.CustomCountDowView;
import com.tormelin.widgets.RecyclerViewScrollExposeCallBack;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.creator.RecyclerViewHelper;
import com.tormelin.zone.adapter.creator.ViewHolderCreator;
import com.tormelin.zone.adapter.creator.ViewHolderEventAdapter;
import com.tormelin.zone.adapter.creator.widget.CustomNestedScrollView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import util.ActivityUtil;

import display.DensityUtil;

import com.tormelin.frameutil.ResourceUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;

import rechargeshop.CardRewardRouter;
import rechargeshop.RechargeGroupItem;
import rechargeshop.RechargeViewState;

import viewutil.Backgrounds;

import drawable.DrawableUtils;
import viewutil.RecyclerBinder;

public class CoinShopPayView extends CoinShopView {

    /**
     * Receives the notification sent from onPanelClosed.
     */
    public interface CoinShopCloseListener {
        void onClose();
    }

    /**
     * May be null; onPanelClosed checks it before calling.
     */
    public final CoinShopCloseListener closeListener;
    /**
     * Null until onBindContent runs; onResponse, handleActivityResult and getFloatingView return
     * early while it is null.
     */
    public LayoutCoinShop590LayoutBinding layoutBinding;

    /**
     * Created in onBindContent, so it exists only after content has been bound.
     */
    public PayCoinBundleAdapter coinBundleAdapter;

    public PayWayAdapter payWayAdapter;

    public ThirdPayInfoV726Adapter thirdPayAdapter;

    /**
     * Only stores collaborators; views and adapters are built later in onBindContent, once the
     * stub's content is inflated.
     */
    public CoinShopPayView(Context context, AsyncViewStub viewStub, Callback2 listener, CoinShopCloseListener callback) {
        super(viewStub, 0);
        this.context = context;
        this.listener = listener;
        this.closeListener = callback;
    }

    /**
     * Applies one loaded view state, which comes from the presenter's updateViewState, to the
     * already-built adapters and panels.
     */
    @Override
    public void onResponse(ProtocolData.Response_3707 response, RechargeViewState mixedState) {
        if (layoutBinding == null) {
            return;
        }

        // Stores the subscription effect minutes in the activity-scoped RechargeContext, the same
        // context handed to the bundle adapter in onBindContent.
        RechargeContext.of(ContextUtils.findActivity(getContentView())).setSubscribeEffectMinutes(response.subscribeEffectMinutes);

        // A pay panel appears only when there are at least two pay methods, and thirdNewStyle
        // picks which one, so at most one panel is visible. For example, three methods with
        // thirdNewStyle true show thirdPayPanel and hide payWayPanel, while a single method hides
        // both.
        if (response.payInfoList != null && response.payInfoList.size() > 1) {
            boolean isNewStyle = response.thirdNewStyle;
            layoutBinding.payWayPanel.setVisibility(isNewStyle ? View.GONE : View.VISIBLE);
            layoutBinding.thirdPayPanel.setVisibility(isNewStyle ? View.VISIBLE : View.GONE);
        } else {
            layoutBinding.payWayPanel.setVisibility(View.GONE);
            layoutBinding.thirdPayPanel.setVisibility(View.GONE);
        }

        boolean hasCoupon = response.hasCoupon;
        // The coupon count text is highlighted when the response reports a coupon and grey
        // otherwise.
        layoutBinding.couponNumText.setTextColor(Color.parseColor(hasCoupon ? "#ff577f" : "#666666"));
        layoutBinding.couponNumText.setText(response.couponNumRemark);

        // The coupon panel is hidden on every response, whatever hasCoupon says.
        layoutBinding.couponPanel.setVisibility(View.GONE);

        // A silent state follows a pay-method click, because the presenter's choosePayWay reloads
        // with silent set. In that case the pay lists keep the selection onPayWayClick already
        // applied, and only the bundle grid is refreshed.
        if (!mixedState.silent) {
            payWayAdapter.setDataArray(response.payInfoList);
            payWayAdapter.setSelectItem(mixedState.selectedPayInfo);

            thirdPayAdapter.setDataArray(response.payInfoList);
            thirdPayAdapter.setSelectItem(mixedState.selectedPayInfo);
        }

        // items must be non-null. An empty list hides the grid and leaves the adapter's previous
        // data in place.
        List<RechargeMixingAreaVo> bundleItems = mixedState.items;
        boolean empty = bundleItems.isEmpty();
        layoutBinding.coinBundleList.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            coinBundleAdapter.setDataArray(bundleItems);
        }
    }

    /**
     * When the voucher picker returns OK, reapplies the chosen voucher to every bundle's charge
     * item and redraws the whole grid.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (layoutBinding == null) {
            return;
        }

        if (requestCode == CoinShopActivity.voucherRequestCode && resultCode == Activity.RESULT_OK) {
            // With RESULT_OK the result Intent is read without a null check. Anything other than a
            // VoucherItem under "RESULT_DATA" is ignored.
            final Serializable serializable = data.getSerializableExtra("RESULT_DATA");
            if (serializable instanceof VoucherItem) {
                VoucherItem voucherItem = (VoucherItem) serializable;

                List<RechargeMixingAreaVo> dataArray = coinBundleAdapter.getItems();
                if (dataArray != null) {
                    // An id of zero or less counts as no coupon, which makes applyCoupon clear the
                    // coupon fields on every charge item.
                    boolean hasCoupon = voucherItem.iD > 0;
                    for (RechargeMixingAreaVo item : dataArray) {
                        if (item.chargeItem != null) {
                            applyCoupon(item.chargeItem, voucherItem, hasCoupon);
                        }
                    }
                    coinBundleAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Exposes the bundle grid only when content is inflated and a response has been loaded into
     * the view state.
     */
    public final void refreshExposure() {
        if (!isContentInflated()) return;

        RechargeViewState state = getViewState();
        if (state == null) return;

        if (state.response == null) {
            return;
        }

        RecyclerViewHelper.expose(layoutBinding.coinBundleList);

    }

    /**
     * A voucher attaches only if the bundle price meets the voucher's needCharge, a coupon is
     * present and the item allows coupons. Otherwise the fields are reset, so a voucher from an
     * earlier pick does not linger. For example, with needCharge 50, an item priced 30 is cleared
     * and one priced 60 takes the icon, remark and id.
     */
    public final void applyCoupon(ChargeItem_3707 bundleItem, VoucherItem voucherItem, boolean hasCoupon) {
        if (bundleItem.price >= voucherItem.needCharge && hasCoupon && bundleItem.canUseCoupon) {
            bundleItem.couponExtIcon = voucherItem.couponExtIcon;
            bundleItem.couponRemark = voucherItem.couponRemark;
            bundleItem.couponId = voucherItem.iD;
        } else {
            bundleItem.couponExtIcon = "";
            bundleItem.couponRemark = "";
            bundleItem.couponId = 0L;
        }
    }

    /**
     * Returns the third-party pay panel only while it is visible. Before binding, or when the
     * old-style panel or neither panel is shown, it returns null.
     */
    public View getFloatingView() {
        if (layoutBinding == null) return null;

        if (layoutBinding.thirdPayPanel.getVisibility() != View.VISIBLE) {
            return null;
        }

        return layoutBinding.thirdPayPanel;
    }

    /**
     * Chooses the adapter by panel visibility as set in onResponse, and returns null when both
     * panels are hidden. It reads layoutBinding directly, so it needs content to be bound.
     */
    public final AbsRecycleViewAdapter<ThirdPayInfo, ?> getActiveAdapter() {
        AbsRecycleViewAdapter adapter;
        if (layoutBinding.payWayPanel.getVisibility() == View.VISIBLE) {
            adapter = payWayAdapter;
        } else if (layoutBinding.thirdPayPanel.getVisibility() == View.VISIBLE) {
            adapter = thirdPayAdapter;
        } else {
            adapter = null;
        }

        return adapter;
    }

    /**
     * The ThirdPayInfo comes from the clicked view's tag under style_click_wrap_data, and one
     * click listener serves both pay adapters.
     */
    public final void onPayWayClick(@NonNull View itemView) {
        ThirdPayInfo payInfo = (ThirdPayInfo) itemView.getTag(R.id.style_click_wrap_data);
        AbsRecycleViewAdapter adapter = getActiveAdapter();
        if (adapter == null) {
            return;
        }

        // Work is done only when setSelectItem reports true. Otherwise the list, the listener and
        // tracking are left untouched.
        if (adapter.setSelectItem(payInfo)) {
            adapter.notifyDataSetChanged();
            if (listener != null) {
                // In the presenter, choosePayWay stores this method and re-filters the recharge
                // groups silently.
                listener.choosePayWay(payInfo);
            }

            trackPayWayExpose(itemView, payInfo, false);
        }
    }

    /**
     * Reads thirdSensorsData from the loaded response and tags the event with the CoinShopActivity
     * page name. exposureOnly separates list exposure from a click.
     */
    public void trackPayWayExpose(View itemView, ThirdPayInfo previous, boolean exposureOnly) {
        RechargeViewState state = getViewState();
        if (state == null) {
            return;
        }

        CardRewardRouter.trackPayWay(itemView, previous, state.response.thirdSensorsData, ResourceUtils.getString(R.string.CoinShopActivity), exposureOnly);
    }

    @Override
    public void onShow() {
        // Bundle exposure runs first. Pay-list exposure is skipped for silent states, which come
        // from a pay-method change.
        if (!isContentInflated()) return;

        refreshExposure();

        RechargeViewState state = getViewState();
        if (state == null) {
            return;
        }

        if (!state.silent) {
            RecyclerViewHelper.expose(layoutBinding.payWayList);
            RecyclerViewHelper.exposeChildren(layoutBinding.thirdPayList, false);

            trackPayWayExpose(layoutBinding.payWayList, null, true);
            trackPayWayExpose(layoutBinding.thirdPayList, null, true);
        }

    }

    /**
     * Runs once the stub's content is inflated. Every adapter and listener the other methods use
     * is created here.
     */
    @Override
    public void onBindContent(@NonNull View content) {
        layoutBinding = LayoutCoinShop590LayoutBinding.bind(content);
        // When the scroll view comes to rest, exposure runs again so items scrolled into view are
        // tracked.
        layoutBinding.scrollView.setOnScrollStateChangedListener(new CustomNestedScrollView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    expose();
                }
            }
        });

        // Rounded white background with a 1dp grey stroke and a 10dp corner radius for the coupon
        // panel.
        GradientDrawable backgroundDrawable = DrawableUtils.createRoundRectDrawable(context, Color.parseColor("#ffffff"), Color.parseColor("#DDDDDD"), DensityUtil.dp2px(1), ActivityUtil.dipToPx(ApplicationInit.appContext,10));
        Backgrounds.set(layoutBinding.couponPanel, backgroundDrawable);

        // A top-to-bottom gradient with one tinted stop followed by three white stops, so the tint
        // fades out over the top part of the third-party panel.
        backgroundDrawable = DrawableUtils.createGradientDrawable(context,
                new int[]{Color.parseColor("#F5F0FF"),
                        Color.parseColor("#ffffff"),
                        Color.parseColor("#ffffff"),
                        Color.parseColor("#ffffff")},
                GradientDrawable.Orientation.TOP_BOTTOM);

        Backgrounds.set(layoutBinding.thirdPayPanel, backgroundDrawable);

        new PayTipHelper(layoutBinding.payTipLayout.tipView).attach(context);
        if (listener != null) {
            listener.onTipShown(layoutBinding.tipContainer);
        }

        // Held weakly, so the countdown callback, which lives on in the bundle adapter, does not
        // keep the listener reachable.
        final WeakReference callbackRef = new WeakReference(listener);
        CountdownView.CountdownCallback<CustomCountDowView> countdownCallback = new CountdownView.CountdownCallback<CustomCountDowView>() {
            @Override
            public void onEnd(CustomCountDowView countDownView) {
                // If the countdown view is destroyed, nothing happens. Otherwise it is hidden and
                // the listener is told, through onPayComplete, that the countdown ended.
                if (ActivityUtil.isViewDestroyed(countDownView)) {
                    return;
                }
                countDownView.setVisibility(View.GONE);
                Callback2 callback = (Callback2) callbackRef.get();
                if (callback != null) {
                    callback.onPayComplete();
                }
            }

            @Override
            public void onTick(CustomCountDowView CustomCountDowView, long l) {
                ActivityUtil.isViewDestroyed(CustomCountDowView);
            }
        };

        // Two columns by default; the span lookup set below lets some items take the full row.
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);

        coinBundleAdapter = new PayCoinBundleAdapter(context, new ViewHolderEventAdapter<RechargeMixingAreaVo, PayCoinBundleAdapter.ViewHolder>() {

            // Maps the group type and card style of an item to its page source for tracking.
            public final SensorsConstants.PageSourceType resolveStyle(RechargeMixingAreaVo viewTag) {
                SensorsConstants.PageSourceType pageSourceType = SensorsConstants.RECHARGE_ITEM;
                if (viewTag instanceof RechargeGroupItem) {
                    // Group type 0 and unrecognised card styles fall back to a generic item or
                    // card source. For example, type 1 with style 3 gives
                    // RECHARGE_CARD_STYLE_THREE, while any type other than 0, 1 or 2 gives null.
                    switch (((RechargeGroupItem) viewTag).group.type){
                        case 0: {
                            pageSourceType = SensorsConstants.RECHARGE_ITEM;
                            break;
                        }
                        case 1: {
                            switch (viewTag.style) {
                                case 1: {
                                    pageSourceType = SensorsConstants.RECHARGE_CARD;
                                    break;
                                }
                                case 2: {
                                    pageSourceType = SensorsConstants.RECHARGE_CARD;
                                    break;
                                }
                                case 3: {
                                    pageSourceType = SensorsConstants.RECHARGE_CARD_STYLE_THREE;
                                    break;
                                }
                                case 4: {
                                    pageSourceType = SensorsConstants.RECHARGE_CARD_STYLE_FOUR;
                                    break;
                                }
                                default:
                                    pageSourceType = SensorsConstants.RECHARGE_CARD;
                                    break;
                            }
                            break;
                        }
                        case 2: {
                            pageSourceType = SensorsConstants.RECHARGE_GROUP_TYPE_TWO;
                            break;
                        }
                        default:
                            pageSourceType = null;
                            break;
                    }

                }

                return pageSourceType;
            }

            @Override
            public void onItemClick(PayCoinBundleAdapter.ViewHolder holder) {
                if (holder == null) {
                    return;
                }

                holder.getItemView();

                RechargeMixingAreaVo viewTag = holder.getData();
                SensorsConstants.PageSourceType pageSourceType = resolveStyle(viewTag);

                if (listener != null) {
                    if (viewTag.newBonus != null) {
                        listener.onCardPurchase(null,viewTag.newBonus, pageSourceType);
                    }

                    if (viewTag.vip != null) {
                        // vip and svip payloads both go to purchaseSvip.
                        listener.purchaseSvip(viewTag.vip, pageSourceType);
                    }

                    if (viewTag.svip != null) {
                        listener.purchaseSvip(viewTag.svip, pageSourceType);
                    }

                    if (viewTag.chargeItem != null) {
                        // The charge item is made the selection first, then retry pays it straight
                        // away.
                        listener.onChargeItemSelected(viewTag.chargeItem, pageSourceType);
                        listener.retry();
                    }
                }

            }

            @Override
            public void onItemExpose(PayCoinBundleAdapter.ViewHolder viewHolder) {
                if (viewHolder == null) {
                    return;
                }
                RechargeMixingAreaVo viewTag = viewHolder.getData();
                if (viewTag == null) return;

                SensorsConstants.PageSourceType pageSourceType = resolveStyle(viewTag);
                // A null page source is tracked as an empty string.
                SensorsTracker.trackRecharge(viewHolder.getItemView(), null, viewHolder.getItemPosition(), viewTag.getRechargeSensorsData(), pageSourceType == null ? "" : pageSourceType.value, true);
            }
        }, layoutManager, true);

        // The same activity-scoped context that onResponse writes the subscription minutes into.
        final RechargeContext rechargeContext = RechargeContext.of(ContextUtils.findActivity(getContentView()));
        coinBundleAdapter.setRechargeContext(rechargeContext);

        // Registers a view pool for this list, keyed by the adapter class.
        RecyclerBinder.registerViewPool(layoutBinding.coinBundleList, PayCoinBundleAdapter.class);
        coinBundleAdapter.setCountdownCallback(countdownCallback);
        layoutBinding.coinBundleList.setAdapter(coinBundleAdapter);
        layoutBinding.coinBundleList.setLayoutManager(layoutManager);

        // Keeps up to 10 recycled holders each for view types 5 and 0.
        RecyclerViewHelper.setMaxRecycledViews(layoutBinding.coinBundleList, 5, 10);
        RecyclerViewHelper.setMaxRecycledViews(layoutBinding.coinBundleList, 0, 10);

        // Full-span items fill the whole row and all others take one column. With 2 spans, a
        // full-span item returns 2 and an ordinary bundle returns 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RechargeMixingAreaVo item = coinBundleAdapter.getItem(position);
                int spanCount = layoutManager.getSpanCount();

                return coinBundleAdapter.isFullSpan(item) ? spanCount : 1;
            }
        });

        // A 10dp gap, used for both horizontal and vertical spacing (see verticalGap below), with
        // 15dp outer margins.
        final int horGap = ActivityUtil.dipToPx(ApplicationInit.appContext,10);
        SimpleHGapItemDecorator itemDecoration = new SimpleHGapItemDecorator(ActivityUtil.dipToPx(ApplicationInit.appContext,15.0f), horGap, ActivityUtil.dipToPx(ApplicationInit.appContext,15.0f)) {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Rows of view type 1000012 only get a top gap.
                if (parent.getChildViewHolder(view).getItemViewType() == 1000012) {
                    outRect.top = horGap;
                    outRect.bottom = 0;
                    outRect.right = 0;
                    outRect.left = 0;
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        };
        itemDecoration.verticalGap = horGap;
        layoutBinding.coinBundleList.addItemDecoration(itemDecoration);

        // Pay-method adapter whose holder-created hook does nothing.
        payWayAdapter = new PayWayAdapter(context, true, new ViewHolderCreator<PayWayAdapter.PayTabViewHolder>() {
            @Override
            public void onViewHolderCreated(PayWayAdapter.PayTabViewHolder viewHolder) {

            }
        });

        thirdPayAdapter = new ThirdPayInfoV726Adapter(context);

        // A horizontal strip whose scroll listener handles exposure while swiping.
        layoutBinding.payWayList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        layoutBinding.payWayList.setAdapter(payWayAdapter);
        layoutBinding.payWayList.addOnScrollListener(new RecyclerViewScrollExposeCallBack());

        layoutBinding.thirdPayList.setAdapter(thirdPayAdapter);
        layoutBinding.thirdPayList.addItemDecoration(new SimpleHGapItemDecorator(ActivityUtil.dipToPx(ApplicationInit.appContext,15.0f), ActivityUtil.dipToPx(ApplicationInit.appContext,13.0f), ActivityUtil.dipToPx(ApplicationInit.appContext,15.0f)));

        // Shared by both pay adapters. getActiveAdapter inside onPayWayClick decides which of them
        // the click updates.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onPayWayClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        payWayAdapter.setItemClickListener(clickListener);
        thirdPayAdapter.setItemClickListener(clickListener);

        // Asks the listener to open the voucher picker. The chosen voucher is handled in
        // handleActivityResult under CoinShopActivity's voucher request code.
        layoutBinding.couponPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CoinShopView.Callback2 callback = listener;
                if (callback != null) {
                    callback.openVoucher();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Forwards the panel close to closeListener, if one was given.
     */
    @Override
    public void onPanelClosed() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
}
