package charge;

import android.app.Activity;

import com.changdupay.business.PayHelper;
import com.tormelin.mainutil.mutil.NumberUtils;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.CardInfo;
import com.tormelin.netprotocol.data.ThirdPayInfo;
import com.tormelin.pay.PayLauncher;

import price.PriceItemHelper;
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
