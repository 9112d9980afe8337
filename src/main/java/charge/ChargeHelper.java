package charge;

import android.app.Activity;

import com.changdupay.business.PayHelper;
import com.tormelin.mainutil.mutil.NumberUtils;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.CardInfo;
import com.tormelin.netprotocol.data.ThirdPayInfo;
import com.tormelin.pay.PayLauncher;

import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.ndaction.NdActionHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import logging.ErrorLogger;

import price.PriceItemHelper;
import sensors.SensorsHelper;
import tracking.TrackPages;

/** Pays a charge item of an offer through the pay screen, with the pay channel the user chose. */
public final class ChargeHelper {

    private ChargeHelper() {
    }

    /** The item as the chosen channel sells it; every channel sells it at the item's own price. */
    public static ProtocolData.ChargeItem_3707 update(ProtocolData.ChargeItem_3707 item, ThirdPayInfo channel) {
        return item;
    }

    /** Opens the pay screen for the item; without an item nothing happens. */
    public static void pay(Activity activity, ProtocolData.ChargeItem_3707 item, ThirdPayInfo channel,
                           String paySource, TrackPages page) {
        if (activity == null || item == null) {
            return;
        }
        int payType = channel == null ? PayHelper.PAY_TYPE_GOOGLE : NumberUtils.parseInt(channel.code, PayHelper.PAY_TYPE_GOOGLE);
        PayLauncher.pay(activity, payType, PriceItemHelper.resolveItemId(item.itemId, item.allItemIdList),
                item.title, item.getActualPriceYuan(), null, paySource);
    }

    /**
     * The action that buys the item when no channel pays it from the offer directly: the coin
     * shop, where the user picks the item again.
     */
    public static String createNdAction(ProtocolData.ChargeItem_3707 item, String paySource, TrackPages page) {
        return NdActionHandler.ActionUrlBuilder.formatActionUrl(NdActionHandler.TO_COIN_SHOP, "");
    }

    /** Reports that the pay channels were shown, or that one was tapped (with the chosen one). */
    public static void reportThirdPay(AbsRecycleViewAdapter<ThirdPayInfo, ?> adapter, String positionId, boolean isExpose) {
        JSONObject event = SensorsHelper.createEvent(positionId);
        List<ThirdPayInfo> selected = adapter.getSelectItems();
        if (!isExpose && selected != null && !selected.isEmpty()) {
            try {
                event.put("zffs", selected.get(0).payment_Channel);
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
        }
        SensorsHelper.track(adapter.getContext(), isExpose ? "element_expose" : "element_click", event);
    }

    /** The card as the chosen channel sells it; every channel sells it at the card's own price. */
    public static CardInfo update(CardInfo card, ThirdPayInfo channel) {
        return card;
    }

    /** Opens the pay screen for the card; without a card nothing happens. */
    public static void pay(Activity activity, CardInfo card, ThirdPayInfo channel, String paySource, TrackPages page) {
        if (activity == null || card == null) {
            return;
        }
        int payType = channel == null ? PayHelper.PAY_TYPE_GOOGLE : NumberUtils.parseInt(channel.code, PayHelper.PAY_TYPE_GOOGLE);
        PayLauncher.pay(activity, payType, PriceItemHelper.resolveItemId(card.itemId, card.allItemIdList),
                card.title, card.actualPriceYuan, null, paySource);
    }
}
