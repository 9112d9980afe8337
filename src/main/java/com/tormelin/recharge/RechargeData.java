package com.tormelin.recharge;

import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.CardInfo;
import com.tormelin.netprotocol.data.StoreSvipDto;
import com.tormelin.netprotocol.data.ThirdPayInfo;

import java.util.List;

/** What a recharge pop-up offers: an SVIP plan, a card and a coin item; each may be missing. */
public class RechargeData {
    public StoreSvipDto svipDto;
    public CardInfo cardInfo;
    public ProtocolData.ChargeItem_3707 chargeItem;
    /** The pop-up's title. */
    public String title;
    /** The pay channels the offer may be paid with. */
    public List<ThirdPayInfo> payInfoList;
    /** The tracking properties of the offer, reported with its pay channels. */
    public String sourceInfo;
    /** The tracking properties of the page, kept by the screen's RechargeContext. */
    public String pageInfo;
    /** The tag a payment of the offer is reported with. */
    public String discount;
    /** The pay channel chosen (see withPayInfo). */
    public ThirdPayInfo payInfo;

    /** The SVIP plan, the same as svipDto. */
    public StoreSvipDto getSvipItem() {
        return svipDto;
    }

    public void setSvipItem(StoreSvipDto svipItem) {
        svipDto = svipItem;
    }

    /** A copy of data (an empty offer when null) with the pay channel chosen. */
    public static RechargeData withPayInfo(RechargeData data, ThirdPayInfo payInfo) {
        RechargeData copy = new RechargeData();
        if (data != null) {
            copy.svipDto = data.svipDto;
            copy.cardInfo = data.cardInfo;
            copy.chargeItem = data.chargeItem;
            copy.title = data.title;
            copy.payInfoList = data.payInfoList;
            copy.sourceInfo = data.sourceInfo;
            copy.pageInfo = data.pageInfo;
            copy.discount = data.discount;
        }
        copy.payInfo = payInfo;
        return copy;
    }

    /** The time-limited sale of the item paid for: the SVIP plan, else the card, else the coin item. */
    public ProtocolData.ActiveData getActiveData() {
        if (svipDto != null) {
            return svipDto.activeData;
        }
        if (cardInfo != null) {
            return cardInfo.activeData;
        }
        return chargeItem == null ? null : chargeItem.activeData;
    }

    /** The offer's type as 3721 takes it: 1 coins, 2 card, 3 VIP. */
    public int chargeType() {
        return svipDto != null ? 3 : cardInfo != null ? 2 : 1;
    }

    /** What the payment is reported as: svip, card or coin. */
    public String paymentType() {
        return svipDto != null ? "svip" : cardInfo != null ? "card" : chargeItem != null ? "coin" : null;
    }

    /** The title of the item paid for. */
    public String productName() {
        return svipDto != null ? svipDto.title : cardInfo != null ? cardInfo.title
                : chargeItem == null ? null : chargeItem.title;
    }

    public String bannerText() {
        return title;
    }

    /** The discount tag of the item paid for (its corner mark or extra percentage), or null. */
    public String tagText() {
        return svipDto != null ? svipDto.cornerMark : cardInfo != null ? cardInfo.extPercent
                : chargeItem == null ? null : chargeItem.cornerMark;
    }

    /** The coin item's tip under its price, or null. */
    public String discountTip() {
        return svipDto == null && cardInfo == null && chargeItem != null ? chargeItem.tipStr : null;
    }

    /** The price paid: the item's actual price. */
    public float price() {
        return svipDto != null ? svipDto.getActualPriceYuan() : cardInfo != null ? cardInfo.actualPriceYuan
                : chargeItem == null ? 0f : chargeItem.getActualPriceYuan();
    }

    /** The price before the discount, or 0 when the item gives none. */
    public float originalPrice() {
        return svipDto != null ? svipDto.originalTitleFloat : cardInfo != null ? cardInfo.originalTitleFloat : 0f;
    }
}
