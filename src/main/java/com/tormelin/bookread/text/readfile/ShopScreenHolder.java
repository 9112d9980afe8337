/*
 * Abstract base for a shop screen bound to a shop-screen response. bind picks one third-party pay
 * option and hands it to onBindPayInfo, which subclasses override along with onAttach,
 * onDelayedUpdate and onVideoFreeCard. Binds and clicks from the coin bundle, subscription, card
 * and VIP items come in through the public on and report methods. Most of these look up the
 * current model or pay option and forward to the ShopActionListener, and those forwards are
 * skipped when no listener is set. The chosen pay-option index is static, so all instances share
 * it.
 */
package com.tormelin.bookread.text.readfile;

import android.view.View;
import android.view.ViewStub;

import com.tormelin.frame.pay.PayManager;
import com.tormelin.netprotocol.data.CardFreeBearLimit;
import com.tormelin.netprotocol.data.CardInfo;
import com.tormelin.netprotocol.data.ChargeBonus;
import com.tormelin.netprotocol.ProtocolData.ChargeItem_3707;
import com.tormelin.netprotocol.data.LimitFreeCardAdReductionVo;
import com.tormelin.netprotocol.data.RechargeMixingAreaVo;
import com.tormelin.netprotocol.ProtocolData.Response_20002_NewShopScreen;
import com.tormelin.netprotocol.data.StoreSvipDto;
import com.tormelin.netprotocol.data.SubscribeModule;
import com.tormelin.netprotocol.data.SubscribeModuleBanner;
import com.tormelin.netprotocol.data.ThirdPayInfo;
import com.tormelin.zone.adapter.AsyncRecycleViewHolder2;
import com.tormelin.zone.adapter.creator.widget.OnPageChangeCallBack2;
import com.tormelin.zone.ndaction.RequestPayNdAction;
import com.tormelin.zone.ndaction.NdActionHandler;

import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;
import util.ThreadUtils;
import display.DensityUtil;
import l6.CardRewardRouter;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;

public abstract class ShopScreenHolder extends BaseStubHolder<Response_20002_NewShopScreen> implements OnPageChangeCallBack2.PageChangeListener {
    /**
     * Static, so a choice made on one shop screen carries over to every instance and later screen;
     * -1 means nothing has been chosen yet.
     */
    public static int selectedPayInfoIndex = -1;
    public final boolean isWidePhone;

    public ShopActionListener shopListener;

    /**
     * Returns null for a null or empty list. An out-of-range index falls back to the first entry:
     * with 3 options, index 1 gives item 1, while index -1 or 5 gives item 0.
     */
    public static ThirdPayInfo selectPayInfo(Response_20002_NewShopScreen data) {
        ThirdPayInfo payInfo = null;

        boolean hasPayInfo = data.payInfoList != null && !data.payInfoList.isEmpty();
        if (hasPayInfo) {
            if (selectedPayInfoIndex > -1 && selectedPayInfoIndex < data.payInfoList.size()) {
                payInfo = data.payInfoList.get(selectedPayInfoIndex);
            } else {
                payInfo = data.payInfoList.get(0);
            }
        }

        return payInfo;
    }

    public ShopScreenHolder(ViewStub viewStub) {
        super(viewStub, 0);
        int[] point = DensityUtil.getScreenSize();
        // Height-to-width style ratio of the two screen dimensions. For example, {1080, 2340}
        // gives 2.17 > 1.9, so the result is true; {1080, 1920} gives 1.78, so it is false.
        isWidePhone = 1.0f * point[1] / point[0] > 1.9f;
    }

    @Override
    public void bind(View view, Response_20002_NewShopScreen data) {
        // Each bind resolves the pay option again from the static index, so a selection survives
        // rebinding.
        onBindPayInfo(view, data, selectPayInfo(data));
    }

    public void onBindPayInfo(View view, Response_20002_NewShopScreen data, ThirdPayInfo payInfo) {

    }

    public void onAttach() {

    }

    public void onDelayedUpdate() {

    }

    public void postDelayedUpdate() {
        // The task holds the holder only weakly, so a pending update does not keep a discarded
        // holder alive. If the holder is collected within the 1000 ms delay, the update is
        // skipped.
        WeakReference<ShopScreenHolder> ref = new WeakReference<>(this);

        ThreadUtils.postDelayed(getHost(), new Runnable() {
            @Override
            public void run() {
                ShopScreenHolder target = ref.get();
                if (target != null) {
                    target.onDelayedUpdate();
                }
            }
        }, 1000L);
    }

    public ThirdPayInfo getThirdPayInfo() {
        ThirdPayInfo payInfo = null;
        return payInfo;
    }

    public void reportCoinBundleExpose(PayCoinBundleAdapter.CoinBundleHolder vGroup) {
        if (vGroup == null) {
            return;
        }

        View itemView = vGroup.getRootView();
        RechargeMixingAreaVo vo = vGroup.getRechargeVo();
        if (vo == PayCoinBundleAdapter.NONE) {
            return;
        }

        if (vo == PayCoinBundleAdapter.EMPTY || vo == PayCoinBundleAdapter.EMPTY_ACTION) {
            onCoinBundleEmptyClick(itemView);
            return;
        }

        ChargeItem_3707 chargeItem = vo.chargeItem;
        if (chargeItem != null) {
            onChargeItemClick(itemView, chargeItem);
        }

        StoreSvipDto svip = vo.svip;
        if (svip != null) {
            onStoreSvipClick(itemView, svip, vGroup.getPosition());
        }

        StoreSvipDto vip = vo.vip;
        if (vip != null) {
            onStoreSvipClick(itemView, vip, vGroup.getPosition());
        }

        CardInfo newBonus = vo.newBonus;
        if (newBonus != null) {
            onNewBonusClick(itemView, newBonus);
        }
    }

    public void reportCoinBundleClick(PayCoinBundleAdapter.CoinBundleHolder vGroup) {
        RechargeMixingAreaVo vo = vGroup.getRechargeVo();
        if (vo == null) {
            return;
        }

        // Null and the placeholder entries NONE, EMPTY and EMPTY_ACTION are compared by identity
        // and skipped, so only real items are reported.
        if (vo == PayCoinBundleAdapter.NONE) {
            return;
        }

        if (vo == PayCoinBundleAdapter.EMPTY || vo == PayCoinBundleAdapter.EMPTY_ACTION) {
            return;
        }

        reportSensorsExpose(vGroup.getClickView(), vo.getRechargeSensorsData(), vGroup.getPosition(), SensorsConstants.PAY_ITEM.value);
    }

    public void onChargeItemClick(View view, ChargeItem_3707 item) {
        if (item == null) {
            return;
        }

        ThirdPayInfo payInfo = getThirdPayInfo();

        if (shopListener != null) {
            // paySource falls back to an empty string when no response is bound.
            shopListener.onChargeItemClick(view, item, payInfo, this.data != null ? this.data.paySource : "");
        }

    }

    public void onSubscribeBind(PayInfoSubModuleAdapter.PayInfoSubModuleHolder<?> holder) {
        if (holder == null) {
            return;
        }

        SubscribeModule data = holder.getData();
        if (data == null) {
            return;
        }

        // Stops before any reporting when SensorsTracker says the item view should not be exposed.
        if (!SensorsTracker.shouldExpose(holder.itemView)) {
            return;
        }

        ChapterInfo chapterInfo = getChapterInfo();

        // Styles 0 and 1 report through the listener, styles 2 and 3 report straight to
        // SensorsTracker, and style 5 goes to onVideoFreeCard. Any other style reports nothing.
        switch (data.style) {
            case 1:
                reportSensorsExpose(holder.itemView, holder.getSensorsData(), holder.getExtraHeight(), SensorsConstants.PAY_ITEM.value);
                break;
            case 2: //轮播图
                SubscribeModuleBanner banner = data.banner;
                if (banner != null) {
                    SensorsTracker.reportExpose(holder.itemView, chapterInfo, 0, banner.sensorsData, SensorsConstants.PAY_BANNER.value);
                }
                break;
            case 3: //畅读卡
                CardFreeBearLimit cardFreeBearLimit = data.cardFree;
                if (cardFreeBearLimit != null) {
                    // Sets the shared static source type on RequestPayNdAction to PAY_ITEM before
                    // the reports below.
                    RequestPayNdAction.sourceType = SensorsConstants.PAY_ITEM.value;

                    String rechargeSensorsData = "";

                    // Any failure while parsing the href or decoding the rechargesensorsdata
                    // parameter is swallowed, leaving the empty string. The recharge exposure is
                    // then still reported.
                    try {
                        NdActionHandler.ActionUrl url = NdActionHandler.ActionUrl.parseWithPrefix(cardFreeBearLimit.href, null);
                        rechargeSensorsData = URLDecoder.decode(url.getParam("rechargesensorsdata"), "UTF-8");
                    } catch (Throwable e) {
                    }

                    SensorsTracker.reportRechargeExpose(holder.itemView, chapterInfo, 0, rechargeSensorsData, SensorsConstants.PAY_ITEM.value, false);

                    // A second, general exposure follows with the card's own sensors data.
                    SensorsTracker.reportExpose(holder.itemView, chapterInfo, 0, data.cardFree.sensorsData, SensorsConstants.PAY_ITEM.value);
                }
                break;
            case 5:
                LimitFreeCardAdReductionVo videoFreeCard = data.videoFreeCard;
                if (videoFreeCard != null) {
                    onVideoFreeCard(videoFreeCard, true);
                }
                break;
            case 0:
                reportSensorsExpose(holder.itemView, holder.getSensorsData(), holder.getExtraHeight(), SensorsConstants.PAY_ITEM.value);
                break;
        }
    }

    public void onStoreSvipClick(View view, StoreSvipDto data, int position) {
        Response_20002_NewShopScreen model = getData();
        // Does nothing until a response is bound, because paySource comes from that response.
        if (model == null) {
            return;
        }

        ThirdPayInfo payInfo = getThirdPayInfo();

        if (shopListener != null) {
            shopListener.onStoreSvipClick(view, data, payInfo, model.paySource, position);
        }
    }

    public void onSvipItemClick(SvipItem item) {
        Response_20002_NewShopScreen model = getData();
        if (model == null) {
            return;
        }

        onStoreSvipClick(item.getView(), item.getDto(), item.getPosition());
    }

    public void onVipItemClick(SvipItem item) {
        // Reports the dto's recharge sensors data through the listener with the item's position; a
        // null dto is skipped.
        StoreSvipDto svipDto = item.getDto();
        if (svipDto == null) {
            return;
        }

        reportSensorsExpose(item.getView(), svipDto.rechargeSensorsData, item.getPosition(), SensorsConstants.PAY_ITEM.value);
    }

    public void onCoinBundleEmptyClick(View itemView) {
        if (shopListener != null) {
            shopListener.onCoinBundleEmptyClick(itemView);
        }
    }

    public void onNewBonusClick(View itemView, CardInfo data) {
        ThirdPayInfo payInfo = getThirdPayInfo();

        if (shopListener != null) {
            shopListener.onCardInfoClick(itemView, data, payInfo, this.data != null ? this.data.paySource : "");
        }
    }

    public void onCardInfoBind(AsyncRecycleViewHolder2<CardInfo, CardGroupHolder> holder) {
        if (holder == null) {
            return;
        }

        CardInfo data = holder.getData();
        if (data == null) {
            return;
        }

        // Reports the card's recharge sensors data with the holder's item position; a null holder
        // or null card is skipped.
        reportSensorsExpose(holder.itemView, data.rechargeSensorsData, holder.getItemPosition(), SensorsConstants.PAY_ITEM.value);
    }

    public void onThirdPayInfoSelected(ThirdPayInfo payInfo, int index) {
        // The index is stored before the model check, so later binds use it even when no response
        // is bound yet. For example, choosing 2 makes selectPayInfo return item 2 while the list
        // has at least 3 entries.
        selectedPayInfoIndex = index;
        Response_20002_NewShopScreen model = getData();
        if (model == null) {
            return;
        }

        // Rebinds with the chosen pay option directly instead of running selectPayInfo again.
        onBindPayInfo(rootView, model, payInfo);
    }

    public void onVideoFreeCard(LimitFreeCardAdReductionVo data, boolean fromSubscribe) {
    }

    public void reportSensorsExpose(View view, String data, int position, String type) {
        if (shopListener != null) {
            shopListener.onSensorsExpose(view, data, position, type);
        }
    }

    public void reportThirdPayExpose(View view, ThirdPayInfo data, boolean printed) {
        Response_20002_NewShopScreen model = getData();
        // thirdSensorsData comes from the bound response, so nothing is tracked without one.
        if (model == null) {
            return;
        }

        CardRewardRouter.trackThirdPay(view, data, model.thirdSensorsData, SensorsConstants.PageSourceType.THIRD_PAY.value, printed);
    }

    public void setShopListener(ShopActionListener listener) {
        this.shopListener = listener;
    }

    /**
     * Callbacks through which this holder hands shop clicks and exposures to its owner; it also
     * carries the callbacks of its two parent listener interfaces.
     */
    public interface ShopActionListener extends ChapterFloatingView.PayModuleListener, PayManager.PayListener {
        void onChargeBonusClick(View itemView, ChargeBonus data, ThirdPayInfo payInfo, String paySource);

        void onChargeItemClick(View itemView, ChargeItem_3707 data, ThirdPayInfo payInfo, String paySource);

        void onCardInfoClick(View itemView, CardInfo data, ThirdPayInfo payInfo, String paySource);

        void onStoreSvipClick(View itemView, StoreSvipDto data, ThirdPayInfo payInfo, String paySource, int position);

        void onCoinBundleEmptyClick(View view);

        void onSensorsExpose(View itemView, String data, int position, String type);

        void onSubscribeBannerClick(View view, SubscribeModuleBanner banner, int position);

        void onCardFreeClick(View view, CardFreeBearLimit data, int position);

        void onActionClick(View view);
    }
}
