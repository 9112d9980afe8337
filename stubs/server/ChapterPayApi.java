/*
 * Stand-in of the app's server (see StubServer): what a locked chapter's pay panels show.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 20018: the pay panel of a chapter (its price, the user's coins, the rows it offers: buy when the
 * coins cover it, else recharge, and the advert unlock; the auto-buy hint; the whole-book card).
 * 40122: what buying the rest of a book costs. 3707: the recharge items (the coin packs the pay
 * gateway sells, PayApi). 1033: a watched rewarded video unlocks the chapter.
 * Buying goes through StubServer's 10302 (one chapter) and 200190 (several chapters).
 */
final class ChapterPayApi {
    static final int CHARGE_HINT = 20018;
    static final int WHOLE_BOOK_INFO = 40122;
    static final int RECHARGE_ITEMS = 3707;
    static final int AD_REWARD = 1033;

    /** The ad unit whose rewarded video unlocks a chapter. */
    static final String REWARD_UNIT = "chapter-reward";

    private final StubServer server;

    ChapterPayApi(StubServer server) {
        this.server = server;
    }

    JSONObject answer(int act, Map<String, String> p) {
        StubData.Book b = StubData.find(StubServer.parseLong(p.get("BookId"), -1));
        if (act == RECHARGE_ITEMS) {
            return rechargeItems();
        }
        if (b == null) {
            return StubServer.error(10003, "no such book");
        }
        if (act == WHOLE_BOOK_INFO) {
            int cost = restCost(b);
            return StubServer.ok().fluentPut("bookName", b.title).fluentPut("price", cost)
                    .fluentPut("chapterNum", b.chapters.length).fluentPut("money", server.money)
                    .fluentPut("giftMoney", server.giftMoney)
                    .fluentPut("title", "Buy all chapters of " + b.title + " left for " + cost + " coins")
                    .fluentPut("buttonText", "Buy the book");
        }
        int index = StubData.indexOf(b, p.get("ChapterId"));
        if (index < 0) {
            return StubServer.error(10003, "no such chapter");
        }
        if (act == AD_REWARD) {
            return adReward(b, index, p.get("AdmobID"));
        }
        return chargeHint(b, index);
    }

    private JSONObject chargeHint(StubData.Book b, int index) {
        int price = StubData.price(b, index);
        boolean enough = server.money + server.giftMoney >= price;
        String chapterId = StubData.chapterId(b, index);
        JSONArray rows = new JSONArray();
        if (enough) {
            rows.add(row(1, "Buy this chapter", price + " coins", ""));
        } else {
            rows.add(row(2, "Recharge to read on", "",
                    "ndaction:openhalfcharge(bookid=" + b.id + "&chapterid=" + chapterId + ")"));
        }
        // a rewarded video of the ad SDK (AdSdkType ADMOB or MAX, AdType REWARDED_VIDEO by ordinal); once
        // watched, the chapter is asked for through 1033 (afterViewObtainType 3)
        rows.add(row(3, "Watch an advert to read this chapter", "",
                "ndaction:requestadvertise(bookId=" + b.id + "&chapterId=" + chapterId
                        + "&advertise=" + server.ads.sdk() + "|6|" + REWARD_UNIT + "&afterViewObtainType=3)"));
        JSONObject half = new JSONObject()
                .fluentPut("separator", b.chapters[index][0] + ": " + price + " coins")
                .fluentPut("halfScreenItemList", rows)
                .fluentPut("autoSubscribeNext", new JSONObject()
                        .fluentPut("status", server.autoBuy.contains(b.id) ? 1 : 0)
                        .fluentPut("remark", "Buy the next chapters automatically"));
        JSONObject answer = StubServer.ok().fluentPut("money", server.money).fluentPut("giftMoney", server.giftMoney)
                .fluentPut("isMoneyEnough", enough).fluentPut("userGroup", 0).fluentPut("sensorsData", "")
                .fluentPut("halfScreenItem", half);
        int rest = restCost(b);
        if (rest > price) {
            // the whole book costs a tenth less than its chapters; long books get the themed card
            answer.fluentPut("wholeBookBuyInfo", new JSONObject()
                    .fluentPut("price", rest * 9 / 10 + " coins").fluentPut("originalPrice", rest + " coins")
                    .fluentPut("description", "The whole book").fluentPut("style", b.chapters.length > 3 ? 1 : 0));
        }
        return answer;
    }

    /** 1033: the rewarded video of the chapter's unit was watched, so the chapter is the user's. */
    private JSONObject adReward(StubData.Book b, int index, String unit) {
        if (!REWARD_UNIT.equals(unit)) {
            return StubServer.error(10003, "no advert of this unit was watched");
        }
        server.bought(b.id).add(index);
        return StubServer.ok().fluentPut("rewardType", "1").fluentPut("rewardChapterIds", StubData.chapterId(b, index))
                .fluentPut("errMsg", "Chapter unlocked: thanks for watching");
    }

    /** Coins the paid chapters not bought yet cost. */
    private int restCost(StubData.Book b) {
        int cost = 0;
        for (int i = 0; i < b.chapters.length; i++) {
            if (!server.bought(b.id).contains(i)) {
                cost += StubData.price(b, i);
            }
        }
        return cost;
    }

    private static JSONObject row(int style, String title, String price, String link) {
        return new JSONObject().fluentPut("style", style).fluentPut("data", new JSONObject()
                .fluentPut("halfScreenBtn", new JSONObject().fluentPut("title", title).fluentPut("price", price)
                        .fluentPut("originalPrice", "").fluentPut("link", link)));
    }

    private JSONObject rechargeItems() {
        JSONArray items = new JSONArray();
        for (PayApi.Item item : server.pay.items.values()) {
            if (item.kind == PayApi.COIN) {
                items.add(new JSONObject().fluentPut("itemId", item.id).fluentPut("title", item.title)
                        .fluentPut("sumCoin", item.coins).fluentPut("price", item.price).fluentPut("code", "USD")
                        .fluentPut("detail", "USD " + item.price));
            }
        }
        // the coin shop's page: one group of coin items, paid with Google Play (pay type 3)
        JSONArray cells = new JSONArray();
        for (Object item : items) {
            cells.add(new JSONObject().fluentPut("chargeItem", item));
        }
        JSONObject googlePlay = new JSONObject().fluentPut("code", OfferApi.GOOGLE_PLAY).fluentPut("payment_Channel", "Google Play")
                .fluentPut("payParam", "google");
        return StubServer.ok().fluentPut("items", items)
                .fluentPut("rechargeGroups", new JSONArray().fluentAdd(new JSONObject().fluentPut("type", 0)
                        .fluentPut("items", cells)))
                .fluentPut("payInfoList", new JSONArray().fluentAdd(googlePlay));
    }
}
