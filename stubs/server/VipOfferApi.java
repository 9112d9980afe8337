/*
 * The stand-in server's VIP offer to a returning reader (in the reward tasks' answer, 500431): a
 * user who is no member and holds more coins than the shop's smallest coin item gives (coins are
 * not what such a reader lacks) is offered the cheapest VIP plan on sale, payable with Google Play.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** The VIP offer made to the stand-in's one user, or none. */
final class VipOfferApi {
    /** Offer type of a VIP plan (ReturnPush.TYPE_VIP). */
    static final int TYPE_VIP = 3;

    private VipOfferApi() {
    }

    /** The offer (called with the server's lock held); null when the user gets none. */
    static JSONObject offer(StubServer server) {
        if (server.pay.isVip()) {
            return null;
        }
        PayApi.Item coin = null;
        PayApi.Item plan = null;
        for (PayApi.Item item : server.pay.items.values()) {
            if (item.kind == PayApi.COIN && (coin == null || item.coins < coin.coins)) {
                coin = item;
            } else if ((item.kind == PayApi.VIP || item.kind == PayApi.SVIP) && (plan == null || item.price < plan.price)) {
                plan = item;
            }
        }
        if (plan == null || coin == null || server.money + server.giftMoney <= coin.coins) {
            return null;
        }
        JSONObject svipItem = new JSONObject()
                .fluentPut("itemId", plan.id)
                .fluentPut("allItems", new JSONArray().fluentAdd(plan.id))
                .fluentPut("title", plan.title)
                .fluentPut("subTitle", plan.kind == PayApi.SVIP ? "No ads, every VIP book, double sign-in coins"
                        : "No ads and every VIP book")
                .fluentPut("cornerMark", "Welcome back")
                .fluentPut("btnText", "USD " + plan.price + " for " + plan.days + " days")
                .fluentPut("code", "USD")
                .fluentPut("price", plan.price)
                .fluentPut("priceTitleFloat", plan.price)
                .fluentPut("ruleText", "The membership starts when the payment goes through and lasts "
                        + plan.days + " days.");
        JSONArray channels = new JSONArray();
        channels.add(new JSONObject().fluentPut("code", OfferApi.GOOGLE_PLAY).fluentPut("payment_Channel", "Google Play"));
        return new JSONObject().fluentPut("type", TYPE_VIP).fluentPut("chargeInfo", new JSONObject()
                .fluentPut("title", plan.title)
                .fluentPut("paySource", "returnPush")
                .fluentPut("payInfoList", channels)
                .fluentPut("svipItem", svipItem));
    }
}
