/*
 * The stand-in server's pay side: the coin shop's charge items, the VIP plans (10301) and sign
 * cards (1030) with the user's membership and card, the user's coupons, and the pay
 * gateway's orders (created by the pay module's PayActivity stand-in, which posts to
 * UrlConfig.paymentUrl on this server). An order is paid only when the client hands on a
 * purchase, which the billing stand-in makes only when a test says so; a paid order credits its
 * coins and gift coins, or adds its days to the membership or card, once.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Charge items, coupons and orders of the stand-in's one user. */
public class PayApi {
    public static final int CHARGE_ITEMS = 3703;
    public static final int COUPONS = 50037;
    public static final int VIP_INFO = 10301;
    public static final int SIGN_CARDS = 1030;
    public static final int MEMBER_CARDS = 1027;
    /** The pay gateway's own ids (com.changdupay.app.PayActivity). */
    public static final int ORDER_CREATE = 900001;
    public static final int ORDER_STATE = 900002;

    static final int COIN = 0, VIP = 1, SVIP = 2, CARD = 3, CARD_PLUS = 4;
    static final long DAY = 24L * 3600 * 1000;

    /** An item on sale: its kind, title, price (whole currency units), coins, gift coins and days. */
    static final class Item {
        final String id;
        final int kind;
        final String title;
        final int price;
        final int coins;
        final int gift;
        final int days;

        Item(String id, int kind, String title, int price, int coins, int gift, int days) {
            this.id = id;
            this.kind = kind;
            this.title = title;
            this.price = price;
            this.coins = coins;
            this.gift = gift;
            this.days = days;
        }
    }

    private final StubServer server;
    /** The items on sale, by id; a test may take one off sale. */
    final Map<String, Item> items = new LinkedHashMap<>();
    /** End times (ms) of the user's memberships and cards, by kind; 0 for none. */
    private final long[] until = new long[5];
    /** Orders by id: the item and whether it was paid. */
    private final Map<String, Object[]> orders = new LinkedHashMap<>();

    PayApi(StubServer server) {
        this.server = server;
        add(new Item("coin100", COIN, "100 coins", 1, 100, 0, 0));
        add(new Item("coin550", COIN, "550 coins", 5, 550, 0, 0));
        add(new Item("coin1200", COIN, "1200 coins", 10, 1200, 0, 0));
        add(new Item("vip30", VIP, "VIP 30 days", 5, 0, 0, 30));
        add(new Item("vip90", VIP, "VIP 90 days", 12, 0, 0, 90));
        add(new Item("svip30", SVIP, "SVIP 30 days", 9, 0, 0, 30));
        add(new Item("card30", CARD, "Sign card 30 days", 3, 300, 300, 30));
        add(new Item("cardplus30", CARD_PLUS, "Sign card plus 30 days", 6, 600, 900, 30));
    }

    private void add(Item item) {
        items.put(item.id, item);
    }

    /** Takes an item off sale (as the shop's operators may while a user looks at it). */
    public void stopSelling(String itemId) {
        synchronized (server) {
            items.remove(itemId);
        }
    }

    JSONObject answer(int act, Map<String, String> p, String base) {
        switch (act) {
            case CHARGE_ITEMS:
                return chargeItems();
            case VIP_INFO:
                return vipInfo();
            case SIGN_CARDS:
                return signCards();
            case MEMBER_CARDS:
                return memberCards();
            case COUPONS:
                return StubServer.ok().fluentPut("tickets", new JSONArray());
            case ORDER_CREATE:
                return createOrder(p, base);
            default:
                return orderState(p);
        }
    }

    /** The user's coins. */
    public int coinsOf() {
        synchronized (server) {
            return server.money;
        }
    }

    /** Whether the user is a VIP or SVIP now. */
    public boolean isVipNow() {
        synchronized (server) {
            return isVip();
        }
    }

    /** Whether the user is a VIP or SVIP now (called with the server's lock held). */
    boolean isVip() {
        return active(VIP) || active(SVIP);
    }

    private boolean active(int kind) {
        return until[kind] > System.currentTimeMillis();
    }

    private String end(int kind) {
        return active(kind) ? new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                .format(new java.util.Date(until[kind])) : "";
    }

    private JSONArray plans(int kind, String idKey, String titleKey, String priceKey) {
        JSONArray list = new JSONArray();
        for (Item item : items.values()) {
            if (item.kind == kind) {
                list.add(new JSONObject().fluentPut(idKey, item.id).fluentPut(titleKey, item.title)
                        .fluentPut(priceKey, item.price).fluentPut("bookMoney", item.coins)
                        .fluentPut("giftMoney", item.gift)
                        .fluentPut("itemWelfare", kind == SVIP ? "No ads, every VIP book, double sign-in coins"
                                : "No ads and every VIP book"));
            }
        }
        return list;
    }

    private static JSONArray rules(String... lines) {
        JSONArray list = new JSONArray();
        for (String line : lines) {
            list.add(new JSONObject().fluentPut("Content", line));
        }
        return list;
    }

    private JSONObject vipInfo() {
        boolean member = isVip();
        JSONObject user = new JSONObject().fluentPut("isVipOrSvip", member).fluentPut("vipEndDate", end(VIP))
                .fluentPut("svipEndDate", end(SVIP)).fluentPut("noVipRemark", "Not a member yet")
                .fluentPut("nick", server.nickName).fluentPut("headImg", "").fluentPut("toVipUrl", "ndaction:tovipcenter()");
        return StubServer.ok().fluentPut("vipTitle", "VIP").fluentPut("svipTitle", "SVIP")
                .fluentPut("vipItems", plans(VIP, "itemId", "title", "needMoney"))
                .fluentPut("items", plans(SVIP, "itemId", "title", "needMoney"))
                .fluentPut("Rules", rules("A membership starts when it is paid.", "Buying again adds the days."))
                .fluentPut("userVipInfo", user);
    }

    private JSONObject signCards() {
        JSONObject card = new JSONObject().fluentPut("HasMonthCard", active(CARD) || active(CARD_PLUS))
                .fluentPut("ExpireDate", end(CARD)).fluentPut("plusExpireDate", end(CARD_PLUS))
                .fluentPut("noMonthCardRemark", "No sign card yet");
        return StubServer.ok().fluentPut("Items", plans(CARD, "ItemId", "Title", "NeedMoney"))
                .fluentPut("PlusItems", plans(CARD_PLUS, "ItemId", "Title", "NeedMoney"))
                .fluentPut("Rules", rules("The coins of a card are paid when it is bought.", "A card lasts 30 days."))
                .fluentPut("SignCard", card);
    }

    /** The member card screen: the user's sign card and the cards on sale, each with its remark. */
    private JSONObject memberCards() {
        JSONArray cards = new JSONArray();
        for (Item item : items.values()) {
            if (item.kind == CARD || item.kind == CARD_PLUS) {
                cards.add(new JSONObject().fluentPut("itemId", item.id).fluentPut("title", item.title)
                        .fluentPut("needMoney", item.price).fluentPut("Tip", item.coins + " coins + " + item.gift + " gift coins")
                        .fluentPut("remarks", item.days + " days; the coins come at once, the gift coins with each day's sign-in"));
            }
        }
        return StubServer.ok().fluentPut("expireDate", end(CARD).isEmpty() ? end(CARD_PLUS) : end(CARD))
                .fluentPut("descTitle", "Member card").fluentPut("DescContent", "A card lasts 30 days.\\nBuying again adds the days.")
                .fluentPut("cards", cards);
    }

    private JSONObject chargeItems() {
        JSONArray list = new JSONArray();
        for (Item item : items.values()) {
            if (item.kind != COIN) {
                continue;
            }
            list.add(new JSONObject()
                    .fluentPut("itemId", item.id)
                    .fluentPut("title", item.title)
                    .fluentPut("detail", "$" + item.price)
                    .fluentPut("price", String.valueOf(item.price))
                    .fluentPut("extStr", item.coins > item.price * 100 ? "+" + (item.coins - item.price * 100) + " bonus" : "")
                    .fluentPut("canUseCoupon", false));
        }
        return StubServer.ok().fluentPut("items", list).fluentPut("remainingTime", 0)
                .fluentPut("isShowThirdPayment", true).fluentPut("tickets", new JSONArray());
    }

    /** An order of an item on sale; any other item is refused. */
    private JSONObject createOrder(Map<String, String> p, String base) {
        Item item = items.get(p.get("ItemId"));
        if (item == null) {
            return StubServer.error(10003, "This item is no longer on sale");
        }
        String id = "O" + (orders.size() + 1);
        orders.put(id, new Object[]{item, Boolean.FALSE});
        return StubServer.ok().fluentPut("OrderId", id).fluentPut("JumpUrl", base + "/pay/checkout?order=" + id);
    }

    /** The order's state; a purchase handed on with it pays it and credits its coins once. */
    private JSONObject orderState(Map<String, String> p) {
        Object[] order = orders.get(p.get("OrderId"));
        if (order == null) {
            return StubServer.error(10003, "no such order");
        }
        if (!(Boolean) order[1] && p.get("OrderId").equals(p.get("Purchase"))) {
            order[1] = Boolean.TRUE;
            Item item = (Item) order[0];
            server.money += item.coins;
            server.giftMoney += item.gift;
            if (item.kind != COIN) {
                until[item.kind] = Math.max(until[item.kind], System.currentTimeMillis()) + item.days * DAY;
            }
        }
        return StubServer.ok().fluentPut("Paid", order[1]);
    }
}
