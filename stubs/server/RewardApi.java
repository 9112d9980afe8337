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
 * also carries the chapter-end remove-ads prompt.
 */
final class RewardApi {
    static final int CARD_OFFER = 202;
    static final int CARD_CLAIM = 203;
    static final int FREE_SECONDS = 1800;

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

    /** Whether a claimed card's free time runs now. */
    synchronized boolean isFree() {
        return freeUntil > System.currentTimeMillis();
    }
}
