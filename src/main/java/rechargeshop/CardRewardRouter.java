package rechargeshop;

import android.app.Activity;
import android.view.View;

import com.changdupay.business.PayHelper;
import com.tormelin.mainutil.mutil.NumberUtils;
import com.tormelin.netprotocol.ProtocolData.ChargeItem_3707;
import com.tormelin.netprotocol.data.CardInfo;
import com.tormelin.netprotocol.data.RechargeGroupVo;
import com.tormelin.netprotocol.data.StoreSvipDto;
import com.tormelin.netprotocol.data.ThirdPayInfo;
import com.tormelin.pay.PayLauncher;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.zone.ndaction.RequestPayNdAction;

import java.util.ArrayList;
import java.util.List;

import action.ActionHelper;
import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;
import price.PriceItemHelper;
import strings.StringUtils;

/**
 * Opens the pay flows of shop items and reward cards.
 */
public final class CardRewardRouter {

    private CardRewardRouter() {
    }

    /**
     * Opens the pay page of the card, with the pay source and page source left for the pay
     * request. A card without a pay link is ignored. payInfo is the pay channel already chosen, or
     * null to let the pay page ask.
     */
    public static void open(Activity activity, CardInfo card, ThirdPayInfo payInfo, String paySource,
                            SensorsConstants.PageSourceType pageSource) {
        if (activity == null || card == null || StringUtils.isEmpty(card.href)) {
            return;
        }
        RequestPayNdAction.paySource = paySource;
        RequestPayNdAction.prePageSource = pageSource == null ? null : pageSource.value;
        ActionHelper.execute(activity, card.href, null);
    }

    /** Pays for the coin item on the pay screen through the channel (Google Play when none is given). */
    public static void payChargeItem(Activity activity, ChargeItem_3707 item, ThirdPayInfo payInfo, String paySource,
                                     SensorsConstants.PageSourceType pageSource) {
        if (activity == null || item == null) {
            return;
        }
        RequestPayNdAction.prePageSource = pageSource == null ? null : pageSource.value;
        PayLauncher.pay(activity, payType(payInfo), PriceItemHelper.resolveItemId(item.itemId, item.allItemIdList),
                item.title, item.getActualPriceYuan(), null, paySource);
    }

    /** Same as {@link #payChargeItem}. */
    public static void payByChargeItem(Activity activity, ChargeItem_3707 item, ThirdPayInfo payInfo, String paySource,
                                       SensorsConstants.PageSourceType pageSource) {
        payChargeItem(activity, item, payInfo, paySource, pageSource);
    }

    /** The nd action that pays for the coin item (paypandacoin). */
    public static String getChargeItemPayUrl(ChargeItem_3707 item, String paySource,
                                             SensorsConstants.PageSourceType pageSource) {
        RequestPayNdAction.paySource = paySource;
        RequestPayNdAction.prePageSource = pageSource == null ? null : pageSource.value;
        return "ndaction:" + NdActionHandler.PAY_PANDA_COIN + "(itemid=" + item.itemId + ")";
    }

    /** Pays for the card on the pay screen through the channel (Google Play when none is given). */
    public static void payByCard(Activity activity, CardInfo card, ThirdPayInfo payInfo, String paySource,
                                 SensorsConstants.PageSourceType pageSource) {
        if (activity == null || card == null) {
            return;
        }
        RequestPayNdAction.prePageSource = pageSource == null ? null : pageSource.value;
        PayLauncher.pay(activity, payType(payInfo), PriceItemHelper.resolveItemId(card.itemId, card.allItemIdList),
                card.title, card.actualPriceYuan, null, paySource);
    }

    /** Same as {@link #payByCard}, for a bonus card. */
    public static void payBonus(Activity activity, CardInfo bonus, ThirdPayInfo payInfo, String paySource,
                                SensorsConstants.PageSourceType pageSource) {
        payByCard(activity, bonus, payInfo, paySource, pageSource);
    }

    /** The card's pay link, with the pay source and page source left for the pay request. */
    public static String createCardNdAction(CardInfo card, String paySource, SensorsConstants.PageSourceType pageSource) {
        RequestPayNdAction.paySource = paySource;
        RequestPayNdAction.prePageSource = pageSource == null ? null : pageSource.value;
        return card == null ? null : card.href;
    }

    /** Same as {@link #createCardNdAction}, for a bonus card. */
    public static String getBonusPayUrl(CardInfo bonus, String paySource, SensorsConstants.PageSourceType pageSource) {
        return createCardNdAction(bonus, paySource, pageSource);
    }

    /** Pays for the SVIP plan on the pay screen through the channel. */
    public static void payBySvip(Activity activity, StoreSvipDto svip, ThirdPayInfo payInfo, String paySource,
                                 SensorsConstants.PageSourceType pageSource) {
        RequestPayNdAction.prePageSource = pageSource == null ? null : pageSource.value;
        PayLauncher.startPay(activity, svip, payInfo, paySource, null);
    }

    /** The nd action that pays for the SVIP plan (paypandacoin). */
    public static String createNdAction(StoreSvipDto svip, String paySource, SensorsConstants.PageSourceType pageSource) {
        RequestPayNdAction.paySource = paySource;
        RequestPayNdAction.prePageSource = pageSource == null ? null : pageSource.value;
        return svip == null ? null : "ndaction:" + NdActionHandler.PAY_PANDA_COIN + "(itemid=" + svip.itemId + ")";
    }

    /** The card in its second, payable form (its toPayInfo channel), or null when it has none. */
    public static CardInfo toNormalCard(CardInfo card) {
        return card != null && card.toPayInfo != null ? card : null;
    }

    /** The SVIP plan in its second, payable form (its toPayInfo channel), or null when it has none. */
    public static StoreSvipDto toNormalSvip(StoreSvipDto svip) {
        return svip != null && svip.toPayInfo != null ? svip : null;
    }

    /** The groups whose cells the pay way may pay for: those naming no pay ways, or naming its code. */
    public static List<RechargeGroupVo> filterGroups(List<RechargeGroupVo> groups, ThirdPayInfo payInfo) {
        List<RechargeGroupVo> kept = new ArrayList<>();
        if (groups == null) {
            return kept;
        }
        for (RechargeGroupVo group : groups) {
            if (group.payCodes == null || group.payCodes.isEmpty()
                    || (payInfo != null && group.payCodes.contains(payInfo.code))) {
                kept.add(group);
            }
        }
        return kept;
    }

    /** Reports the pay ways shown (exposureOnly) or the one tapped, with the page's properties. */
    public static void trackPayWay(View view, ThirdPayInfo payInfo, String sensorsData, String pageName,
                                   boolean exposureOnly) {
        if (exposureOnly) {
            SensorsTracker.trackShow(view, sensorsData, pageName);
        } else {
            SensorsTracker.trackClick(view, payInfo == null ? null : payInfo.code, sensorsData, pageName);
        }
    }

    private static int payType(ThirdPayInfo payInfo) {
        return payInfo == null ? PayHelper.PAY_TYPE_GOOGLE : NumberUtils.parseInt(payInfo.code, PayHelper.PAY_TYPE_GOOGLE);
    }
}
