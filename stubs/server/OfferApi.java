/*
 * The stand-in server's offers to a returning reader (500431, the reader's reward tasks): the VIP
 * offer of VipOfferApi when it applies, else a coin
 * offer made of the shop's smallest coin item on sale, payable with Google Play; none when no coin
 * item is on sale. The reader has no special task here.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Offers made to the stand-in's one user. */
class OfferApi {
    static final int REWARD_TASKS = 500431;
    /** Pay type of Google Play (the pay screen's PayChanelId). */
    static final String GOOGLE_PLAY = "3";

    private final StubServer server;

    OfferApi(StubServer server) {
        this.server = server;
    }

    JSONObject answer() {
        synchronized (server) {
            JSONObject vip = VipOfferApi.offer(server);
            if (vip != null) {
                return StubServer.ok().fluentPut("returnPush", vip);
            }
            PayApi.Item coin = null;
            for (PayApi.Item item : server.pay.items.values()) {
                if (item.kind == PayApi.COIN && (coin == null || item.price < coin.price)) {
                    coin = item;
                }
            }
            JSONObject answer = StubServer.ok();
            if (coin != null) {
                JSONObject chargeItem = new JSONObject()
                        .fluentPut("itemId", coin.id)
                        .fluentPut("title", "USD " + coin.price + ".00")
                        .fluentPut("code", "USD")
                        .fluentPut("price", coin.price)
                        .fluentPut("sumCoin", coin.coins + coin.gift)
                        .fluentPut("extStr", coin.gift > 0 ? "+" + coin.gift + " gift coins" : "");
                JSONArray channels = new JSONArray();
                channels.add(new JSONObject().fluentPut("code", GOOGLE_PLAY).fluentPut("payment_Channel", "Google Play"));
                answer.put("returnPush", new JSONObject().fluentPut("type", 1).fluentPut("chargeInfo", new JSONObject()
                        .fluentPut("title", "Welcome back: coins for your next chapters")
                        .fluentPut("paySource", "returnPush")
                        .fluentPut("payInfoList", channels)
                        .fluentPut("chargeItem", chargeItem)));
            }
            return answer;
        }
    }
}
