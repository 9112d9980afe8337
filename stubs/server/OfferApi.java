/*
 * The stand-in server's offers: to a returning reader (500431, the reader's reward tasks) and on
 * the shelf (the start data's charge action, 40034). To the returning reader: the VIP offer of
 * VipOfferApi when it applies, else a coin offer made of the shop's smallest coin item on sale,
 * payable with Google Play, else the cheapest card on sale (offerCard). On the shelf: the coin
 * offer. The reader's special task in the same answer is ReadPageApi's.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Offers made to the stand-in's one user. */
class OfferApi {
    static final int REWARD_TASKS = 500431;
    /** Pay type of Google Play (the pay screen's PayChanelId). */
    static final String GOOGLE_PLAY = "3";

    private final StubServer server;
    /** Whether the start data offers coins on the shelf (ndaction:chargealert). */
    boolean shelfCoin;

    OfferApi(StubServer server) {
        this.server = server;
    }

    JSONObject answer() {
        JSONObject answer = StubServer.ok();
        synchronized (server) {
            JSONObject vip = VipOfferApi.offer(server);
            if (vip != null) {
                return answer.fluentPut("returnPush", vip);
            }
        }
        JSONObject offer = coinOffer("Welcome back: coins for your next chapters", "returnPush", "chargeItem");
        if (offer != null) {
            answer.put("returnPush", new JSONObject().fluentPut("type", 1).fluentPut("chargeInfo", offer));
        } else {
            synchronized (server) {
                offerCard(answer);
            }
        }
        return answer;
    }

    /** The start data's charge action: the shelf's coin offer when it is on, else none (""). */
    String chargeAction() {
        JSONObject offer = shelfCoin ? coinOffer("Coins for your shelf's books", "shelfCoin", "item") : null;
        if (offer == null) {
            return "";
        }
        return "ndaction:chargealert(type=coin&data="
                + URLEncoder.encode(offer.toJSONString(), StandardCharsets.UTF_8) + ")";
    }

    /** The smallest coin item on sale with its pay channel, the item under itemKey; null when none is on sale. */
    private JSONObject coinOffer(String title, String paySource, String itemKey) {
        synchronized (server) {
            PayApi.Item coin = null;
            for (PayApi.Item item : server.pay.items.values()) {
                if (item.kind == PayApi.COIN && (coin == null || item.price < coin.price)) {
                    coin = item;
                }
            }
            if (coin == null) {
                return null;
            }
            JSONObject chargeItem = new JSONObject()
                    .fluentPut("itemId", coin.id)
                    .fluentPut("title", "USD " + coin.price + ".00")
                    .fluentPut("code", "USD")
                    .fluentPut("price", coin.price)
                    .fluentPut("sumCoin", coin.coins + coin.gift)
                    .fluentPut("extStr", coin.gift > 0 ? "+" + coin.gift + " gift coins" : "");
            JSONArray channels = new JSONArray();
            channels.add(new JSONObject().fluentPut("code", GOOGLE_PLAY).fluentPut("payment_Channel", "Google Play")
                    .fluentPut("payParam", new JSONObject().fluentPut("PayChanelId", GOOGLE_PLAY).toJSONString()));
            return new JSONObject()
                    .fluentPut("title", title)
                    .fluentPut("paySource", paySource)
                    .fluentPut("payInfoList", channels)
                    .fluentPut(itemKey, chargeItem);
        }
    }

    /**
     * With no coin item on sale: the cheapest card on sale, on a sale that ends with the server's
     * day (its countdown shows); none when no card is on sale either.
     */
    private void offerCard(JSONObject answer) {
        PayApi.Item card = null;
        for (PayApi.Item item : server.pay.items.values()) {
            if ((item.kind == PayApi.CARD || item.kind == PayApi.CARD_PLUS) && (card == null || item.price < card.price)) {
                card = item;
            }
        }
        if (card == null) {
            return;
        }
        long now = System.currentTimeMillis();
        int leftToday = (int) ((PayApi.DAY - now % PayApi.DAY) / 1000);
        JSONObject cardInfo = new JSONObject()
                .fluentPut("itemId", card.id)
                .fluentPut("title", "USD " + card.price + ".00")
                .fluentPut("code", "USD")
                .fluentPut("priceTitleFloat", card.price)
                .fluentPut("actualPriceYuan", card.price)
                .fluentPut("activeData", new JSONObject().fluentPut("actLeftTime", leftToday).fluentPut("costKey", card.id));
        JSONArray channels = new JSONArray();
        channels.add(new JSONObject().fluentPut("code", GOOGLE_PLAY).fluentPut("payment_Channel", "Google Play"));
        answer.put("returnPush", new JSONObject().fluentPut("type", 2).fluentPut("chargeInfo", new JSONObject()
                .fluentPut("title", "Welcome back: " + card.title + ", " + card.coins + " coins and "
                        + card.gift + " gift coins")
                .fluentPut("paySource", "returnPush")
                .fluentPut("payInfoList", channels)
                .fluentPut("cardInfo", cardInfo)));
    }
}
