/*
 * Stand-in of the app's server (see StubServer): the reader's limit-free card.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 202: the limit-free card offered on a locked chapter (none while a card's free time runs or
 * after the user's one card was claimed). 203: claims the card: every paid chapter reads free for
 * {@link #FREE_SECONDS}; StubServer's chapter list then shows them uncharged. The chapter list
 * also carries the chapter-end remove-ads prompt. 204 and 201: the extra chapters a reader earns by
 * reading long enough (the reader asks when its cooling time is over): 204 names the next paid
 * chapters not bought (at most {@link #EXTRA_CHAPTERS}), 201 makes them the user's.
 */
final class RewardApi {
    static final int CARD_OFFER = 202;
    static final int CARD_CLAIM = 203;
    static final int FREE_SECONDS = 1800;
    static final int EXTRA_REWARD = 204;
    static final int EXTRA_SEND = 201;
    static final int EXTRA_CHAPTERS = 2;

    /** When the claimed card's free time ends (ms); 0 while no card was claimed. */
    private long freeUntil;

    synchronized JSONObject answer(int act, Map<String, String> p) {
        if (act == CARD_CLAIM) {
            if (freeUntil != 0) {
                return StubServer.ok().fluentPut("sendSuccess", false)
                        .fluentPut("errMsg", "The free card was already claimed");
            }
            freeUntil = System.currentTimeMillis() + FREE_SECONDS * 1000L;
            return StubServer.ok().fluentPut("sendSuccess", true).fluentPut("limitFreeCardSeconds", FREE_SECONDS)
                    .fluentPut("errMsg", "Every chapter is free for " + FREE_SECONDS / 60 + " minutes");
        }
        if (freeUntil != 0 || StubData.find(StubServer.parseLong(p.get("BookId"), -1)) == null) {
            return StubServer.ok();
        }
        // an empty href claims the card without paying (203)
        return StubServer.ok().fluentPut("limitFreeCard", new JSONObject()
                .fluentPut("timesTitle", "Read every chapter free")
                .fluentPut("subTitle", "for " + FREE_SECONDS / 60 + " minutes, once")
                .fluentPut("btnTitle", "Claim the free card").fluentPut("href", ""));
    }

    /**
     * The prompt at a chapter's end to read without adverts: it opens the member cards (none for
     * a member, who reads without adverts already).
     */
    static JSONObject removeAdOffer(boolean member) {
        return member ? null : new JSONObject().fluentPut("delAdRemark", "Read without adverts: become a member")
                .fluentPut("delAdUrl", "ndaction:tovipcenter()");
    }

    static JSONObject extraChapters(StubServer server, int act, Map<String, String> p) {
        StubData.Book b = StubData.find(StubServer.parseLong(p.get("bookId"), -1));
        if (b == null) {
            return StubServer.error(10003, "no such book");
        }
        java.util.List<Integer> next = new java.util.ArrayList<>();
        for (int i = Math.max(0, StubData.indexOf(b, p.get("chapterId"))); i < b.chapters.length && next.size() < EXTRA_CHAPTERS; i++) {
            if (StubData.price(b, i) > 0 && !server.bought(b.id).contains(i)) {
                next.add(i);
            }
        }
        if (act == EXTRA_SEND) {
            server.bought(b.id).addAll(next);
            return next.isEmpty() ? StubServer.ok().fluentPut("sendSuccess", false) : StubServer.ok().fluentPut("sendSuccess", true)
                    .fluentPut("sendInfo", new JSONObject().fluentPut("readNdaction",
                            "ndaction:readonline(bookid=" + b.id + "&chapterindex=" + next.get(0) + ")"));
        }
        return StubServer.ok().fluentPut("hasGet", true).fluentPut("sendNum", next.size())
                .fluentPut("sendChapterId", next.isEmpty() ? "" : StubData.chapterId(b, next.get(0)))
                .fluentPut("sendDataType", 0).fluentPut("sensorsData", "{\"module\":\"extra_chapter_reward\"}");
    }

    /** Whether a claimed card's free time runs now. */
    synchronized boolean isFree() {
        return freeUntil > System.currentTimeMillis();
    }
}
