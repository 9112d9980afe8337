/*
 * String constants naming app events, each a lowercase snake case value.
 */
package app.adtracking;

public class EventNames {
    public static final String openAppEvent = "open_app";
    public static final String readBookEvent = "read_book";
    /**
     * Reading events split by content form: plain, comic, voice and sound comic.
     */
    public static final String readBookComicEvent = "read_book_comic";
    public static final String readBookVoiceEvent = "read_book_read_voice";
    public static final String readBookSoundComicEvent = "read_book_sound_comic";
    public static final String checkInEvent = "check_in";
    /**
     * Purchase names cross bulk or single chapter with plain, real voice or comic content, six in
     * all.
     */
    public static final String bulkChapterBuyEvent = "bulk_chapter_buy";
    public static final String singleChapterBuyEvent = "single_chapter_buy";
    public static final String bulkChapterBuyRealVoiceEvent = "bulk_chapter_buy_real_voice";
    public static final String singleChapterBuyRealVoiceEvent = "single_chapter_buy_real_voice";
    public static final String bulkChapterBuyComicEvent = "bulk_chapter_buy_comic";
    public static final String singleChapterBuyComicEvent = "single_chapter_buy_comic";
    /**
     * Charge, share, comment and activity events follow the purchase names.
     */
    public static final String chargeAmountEvent = "charge_amount";
    public static final String chargeSubscribeEvent = "charge_subscribe";
    public static final String shareEvent = "share";
    public static final String goChargeEvent = "go_charge";
    public static final String doCommentEvent = "do_comment";
    public static final String partyActivityEvent = "party_activity";
}
