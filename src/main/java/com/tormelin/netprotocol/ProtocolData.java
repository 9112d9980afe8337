package com.tormelin.netprotocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Protocol response classes. Each response is an inner class built from the raw body bytes
 * (a JSON object keyed by field name) with {@code ProtocolData.getInstance().new X(bytes)}, which
 * is the (ProtocolData, byte[]) constructor that the data resolvers call reflectively; null bytes
 * give an empty response. Plain data items inside responses are static nested classes.
 */
public class ProtocolData {
    private static final ProtocolData instance = new ProtocolData();

    public static ProtocolData getInstance() {
        return instance;
    }

    /** Response whose only content is resultState/errMsg (reports and acknowledgements). */
    public class BaseResponse extends SuperByteNdData {
        public BaseResponse(byte[] data) {
            parse(data);
        }
    }

    /** User info, answered to auto-login and to user-info requests. */
    public class GetUserInfoResponse extends SuperByteNdData {
        public int adInitType;
        public long userId;
        public int money;
        public int giftMoney;
        public String account;
        public String nickName;
        public String userHeadImg;
        /** 2 makes the store the start tab. */
        public int defaultPage;
        public SearchEndEnter searchEndEnter;
        public boolean isOpenSignPush;
        /** True when the user has signed in today. */
        public boolean signIn;
        public boolean isVip;
        public int userGroupType;
        public boolean isShowNoviceEntrance;
        public boolean personalMainPage;
        public boolean lastFunction;
        public int myPageRedPoint;
        public int userShopType;
        public boolean showNewPeople;
        public BonusLink bonusLink;
        /** The floating activity banner: its image, the link it opens and its tracking data. */
        public String activityImg;
        public String activityUrl;
        public String activitySensorsData;

        public GetUserInfoResponse(byte[] data) {
            parse(data);
        }
    }

    /** 50035: the account that a registration with a phone number and its SMS code made. */
    public class RegPhoneAccountResponse extends GetUserInfoResponse {
        public RegPhoneAccountResponse(byte[] data) {
            super(data);
        }
    }

    /** 40101 the conversations (newest message with each partner) and 40102 the messages with one partner. */
    public class MessageListResponse extends SuperByteNdData {
        public String nickName;
        public ArrayList<com.tormelin.zone.personal.MessageMetaData.Entry> messages;

        public MessageListResponse(byte[] data) {
            parse(data);
        }
    }

    /** A quick question of the service conversation; isRedNotice marks it as new. */
    public static class HotProblemRepInfo {
        public String name;
        public boolean isRedNotice;
    }

    /** 40104: the service conversation's quick questions. */
    public class GetHostProblemResponse extends SuperByteNdData {
        public ArrayList<HotProblemRepInfo> problemList;

        public GetHostProblemResponse(byte[] data) {
            parse(data);
        }
    }

    /** Entry shown at the end of the store search box. */
    public static class SearchEndEnter {
        public String iconUrl;
        public String ndAction;
    }

    /** Links of the user's bonus pages. */
    public static class BonusLink {
        public String userCenterActionPointCenter;
    }

    /** 601: client switches. */
    public class Response_601 extends SuperByteNdData {
        public boolean isHideGoogle;

        public Response_601(byte[] data) {
            parse(data);
        }
    }

    /** 10004: quick topic entries of the side drawer. */
    public class TopicQuickResponse extends SuperByteNdData {
        public ArrayList<TopicQuickItem> items;

        public TopicQuickResponse(byte[] data) {
            parse(data);
        }
    }

    public static class TopicQuickItem {
        public String title;
        public String iconUrl;
        public String ndAction;
    }

    /** 1304: time of day of the sign-in reminder push. */
    public class Response_1304 extends SuperByteNdData {
        public String pushTime;

        public Response_1304(byte[] data) {
            parse(data);
        }
    }

    /** 10011: coin shop page. */
    public class Response_10011 extends SuperByteNdData {
        public String coinShopTitle;

        public Response_10011(byte[] data) {
            parse(data);
        }
    }

    /** 1012: splash adverts. */
    public class Response_1012 extends SuperByteNdData {
        public ArrayList<PandaAdvInfo> pandaAdvInfoList;

        public Response_1012(byte[] data) {
            parse(data);
        }
    }

    /** One splash advert, shown between beginTime and endTime ("yyyy-MM-dd HH:mm:ss"). */
    public static class PandaAdvInfo implements Serializable {
        public String beginTime;
        public String endTime;
        public String imgSrc;
        public String href;
        /** Seconds on screen. */
        public int duration;
        /** 1 hides the bottom brand bar. */
        public int isFllScreen;
        public String sensorsData;
    }

    /** 1019: the SDK splash ad units to try before the cached splash image. */
    public class Response_1019 extends SuperByteNdData {
        public ArrayList<Response_1019_AdItem> adItems;

        public Response_1019(byte[] data) {
            parse(data);
        }
    }

    /**
     * One SDK splash ad unit. adType names the SDK: 1 Tencent, 2 Baidu, 3 Toutiao, 4 iFly,
     * 102 SDK_101.
     */
    public static class Response_1019_AdItem implements Serializable {
        public int adType;
        public String adId;
    }

    /** 141: first page of the store. */
    public class Response141 extends SuperByteNdData {
        public ArrayList<BookListViewDto> bookList;
        /** VIP header block; null when the page has none. */
        public Object vip;
        public BaseNdData.Pagination pagination;

        public Response141(byte[] data) {
            parse(data);
        }
    }

    /** 142: next pages of the store. */
    public class Response142 extends SuperByteNdData {
        /** The block that the next page adds. */
        public BookListViewDto bookList;
        public BaseNdData.Pagination pagination;

        public Response142(byte[] data) {
            parse(data);
        }
    }

    /** 143: store page of one channel. */
    public class Response143 extends SuperByteNdData {
        public ArrayList<BookListViewDto> bookList;
        public BaseNdData.Pagination pagination;

        public Response143(byte[] data) {
            parse(data);
        }
    }

    /** One block of a store page: a header and its books. */
    public static class BookListViewDto {
        public BookListHeaderInfoDto header;
        public ArrayList<BookInfoViewDto> books;
    }

    /** Header of a store block as the lists show it: rows of a grid and the block's tracking data. */
    public static class BookListHeaderInfoDto extends HeaderInfoDto {
        /** Rows of a horizontal grid of the block's books. */
        public int rows;
        /** Link of the header's button (the whole block). */
        public String buttonHref;
    }

    public static class HeaderInfoDto {
        public String title;
        /** The block's style code ("A2", "A5", "S5", ...): which rows show its books. */
        public String style;
        public String ndAction;
        /** Seconds until the block's offer ends; 0 or less means none. */
        public int countDown;
        /** Set by the app: absolute end time in milliseconds. */
        public long appCountDownEndTime;
        public String sensorsData;
    }

    /**
     * 145: the end-of-book page of a book: the book's closing remark, the actions of its buttons,
     * the recommended books (the H7 cards) and store blocks. changeBook, when it has a reading
     * link, replaces the page (the book goes on in another book).
     */
    public class Response145 extends SuperByteNdData {
        public String bookRemark;
        /** Reward for finishing the book, run when the page shows. */
        public String rewardNdAction;
        /** Tip (send a reward to) the author. */
        public String tipNdAction;
        public String commentNdAction;
        public String shareNdAction;
        public ChangeBookDto changeBook;
        public ArrayList<EndChapterBookInfoDto> books;
        public ArrayList<BookListViewDto> bookList;
        public BaseNdData.Pagination pagination;

        public Response145(byte[] data) {
            parse(data);
        }
    }

    /** The book that continues the finished one. */
    public static class ChangeBookDto {
        public long bookId;
        public String startReadingHref;
    }

    /** A book recommended at the end of a book (one H7 card). */
    public static class EndChapterBookInfoDto {
        public long bookId;
        public String title;
        public String author;
        public String introduce;
        public String img;
        public String firstChapterName;
        /** Opens the book at its first chapter. */
        public String startReadingHref;
    }

    /** 203: claim of a free limit-free card. */
    public class Response203 extends SuperByteNdData {
        /** The card was granted. */
        public boolean sendSuccess;
        /** How long the granted card lasts, in seconds. */
        public long limitFreeCardSeconds;

        public Response203(byte[] data) {
            parse(data);
        }
    }

    /** Store page content as shown by the page view. */
    public static class DtoResult {
        public ArrayList<BookListViewDto> bookList;
        public boolean hasNextPage;
    }

    public static class BookDto {
        public long bookId;
        public String title;
        public String author;
        public String introduce;
        public String img;
        public String firstChapterName;
        public String firstChapterUrl;
        public String ndAction;
        public CornerMarkDto cornerMarkDto;
    }

    /** Badge drawn on a book cover: its text and background colour (e.g. "#FF5A5A"). */
    public static class CornerMarkDto {
        public String text;
        public String bgColor;
    }

    /** A book as the store and detail pages show it. */
    public static class BookInfoViewDto extends BookDto {
        /** Opens the book (its detail page). */
        public String href;
        public ArrayList<com.tormelin.netprotocol.data.TagInfo> tags;
        public String sensorsData;
    }

    /** 40053: hot words of the search page, and its block of hot books. */
    public class Response_40053 extends SuperByteNdData {
        public ArrayList<com.tormelin.netprotocol.data.Response_40053_Item> words;
        public String sensorsData;
        public BookListViewDto bookList;

        public Response_40053(byte[] data) {
            parse(data);
        }
    }

    /** 151: books of the return popup. */
    public class Response151 extends SuperByteNdData {
        public BookInfo bookInfo;

        public Response151(byte[] data) {
            parse(data);
        }
    }

    public static class BookInfo {
        public String title;
        public ArrayList<BookDto> books;
    }

    /** 300: popup configuration. */
    public class Response300 extends SuperByteNdData {
        public PushBookPopupCfg pushBookPopupCfg;

        public Response300(byte[] data) {
            parse(data);
        }
    }

    public static class PushBookPopupCfg {
        public int maxPopTimes;
        public int firstPopTimes;
        public int intervalTimes;
        public long unreadSeconds;
    }

    /** A message of the user's inbox. */
    public static class MsgInfo {
        public long msgId;
        public String title;
        public String msg;
        public String ndAction;
    }

    /** 3709: reward result of a book. */
    public class Response_3709 extends SuperByteNdData {
        public int rewardCount;
        public String rewardMsg;
        /** Action of the retain reward; when empty the retention card is offered instead. */
        public String ndAction;
        public com.tormelin.netprotocol.data.CardInfo rightBonusRetention;
        public String paySource;
        public String sensoresData;

        public Response_3709(byte[] data) {
            parse(data);
        }
    }

    /**
     * 3907: pop of a chapter on the reading page (a reading task or offer: text, button and the
     * action it opens), with the app-rating prompt the server wants shown.
     */
    public class Response_3907 extends SuperByteNdData {
        /** Whether the pop shows on the chapter. */
        public boolean isShow;
        public String title;
        public String content;
        public String buttonText;
        /** Action opened by a tap on the pop. */
        public String ndAction;
        public String sensorsData;
        public AppEvaluateInfo appEvaluateInfo;

        public Response_3907(byte[] data) {
            parse(data);
        }
    }

    /** 1202: deep link of the install, asked for at start with the web user agent as body. */
    public class Response_1202 extends SuperByteNdData {
        /** Action to open; empty when the install came with none. */
        public String defaultNdaction;
        /** Above 0 when the install came from a Facebook campaign. */
        public int Type;
        /** Seconds from start after which the default action opens. */
        public long OpenSeconds;
        /** Time allowed for the UAC (12021) answer; 0 or less: no UAC request. */
        public long uACTimeOutMilliseconds;

        public Response_1202(byte[] data) {
            parse(data);
        }
    }

    /** 12021: UAC deep link of the install. */
    public class Response_12021 extends SuperByteNdData {
        public String link;

        public Response_12021(byte[] data) {
            parse(data);
        }
    }

    /** 90185: adds a book to the cloud shelf and answers its shelf entry. */
    public class Response90185 extends SuperByteNdData {
        public BookShelfInfo bookShelfInfo;

        public Response90185(byte[] data) {
            parse(data);
        }
    }

    /** A book's entry on the cloud shelf. */
    public static class BookShelfInfo {
        public long bookId;
        public String bookName;
        public String author;
        public String imgUrl;
        /** Chapter the reader is at, counted from 1; 0 for none. */
        public int chapterIndex;
        public int chapterNum;
        public String lastChapterName;
        /** Milliseconds of the last change. */
        public long updateTime;
    }

    /** 40037: advert configuration: the ad units of each ad position. */
    public class Response_40037 extends SuperByteNdData {
        public ArrayList<AdPositionConfig> positions;

        public Response_40037(byte[] data) {
            parse(data);
        }
    }

    /** 1033: chapters unlocked for a watched advert (rewardType 1: rewardChapterIds, comma separated). */
    public class Response_1033 extends SuperByteNdData {
        public String rewardType;
        public String rewardChapterIds;

        public Response_1033(byte[] data) {
            parse(data);
        }
    }

    /** The ad units of one ad position, in the order to try them. */
    public static class AdPositionConfig implements Serializable {
        public int positionId;
        public ArrayList<AdmobAdDto> adList;
    }

    /** 1031: ways of earning gift money. */
    public class Response_1031 extends SuperByteNdData {
        public ArrayList<Response_1031_Item> items;

        public Response_1031(byte[] data) {
            parse(data);
        }
    }

    /** One way of earning gift money, run through its actionUrl (an ndaction). */
    public static class Response_1031_Item {
        public String icon;
        public String title;
        public String subTitle;
        public String buttonText;
        public String actionUrl;
        public boolean isActive;
    }

    /** 7001: download statistics report; only its resultState is read. */
    public class Response_7001 extends SuperByteNdData {
        public Response_7001(byte[] data) {
            parse(data);
        }
    }

    /** 40067: keys of the web games. */
    public class Response_40067 extends SuperByteNdData {
        public ArrayList<CpGameInfo> cpGameMap;

        public Response_40067(byte[] data) {
            parse(data);
        }
    }

    /** A web game's key and the channel of its package. */
    public static class CpGameInfo {
        public int gameId;
        public String key;
        public String packageId;
        public String channel;
    }

    /** 12042: the app's remote configuration, key/value pairs. */
    public class Response_12042 extends SuperByteNdData {
        public ArrayList<KeyValue> datas = new ArrayList<>();

        public Response_12042(byte[] data) {
            parse(data);
        }
    }

    /** One entry of the remote configuration. */
    public static class KeyValue {
        public String key;
        public String value;
    }

    /** 1036: how the app updates itself in the store (UpdateConstants: 1 no in-app check, 2 immediate, else flexible). */
    public class Response1036 extends SuperByteNdData {
        public int updateMethod;

        public Response1036(byte[] data) {
            parse(data);
        }
    }

    /** 11023: whether a web game is played in the page or is an app to download and open. */
    public class Response_11023 extends SuperByteNdData {
        public boolean IsPlay;
        public String DownloadUrl;
        public String PackageName;

        public Response_11023(byte[] data) {
            parse(data);
        }
    }

    /** 200186: buy info of a chapter shown on its reader page. */
    public class Response_200186 extends SuperByteNdData {
        /** The buy-now entrance shown on the rewards panel of the chapter page, or null. */
        public com.tormelin.netprotocol.data.BuyNowEntranceVo buyNowEntrance;

        public Response_200186(byte[] data) {
            parse(data);
        }
    }

    /** Buy response of a chapter, cached next to the chapter file. */
    public class BuyResponse extends SuperByteNdData {
        public Response_20002_AmountNotEnough forAmountNotEnough;
        public int giftMoney;
        public int userGroup;
        public int uiType;
        public int money;
        public String sensorsData;
        public SignCardEntranceInfo newSignCardEntranceInfo;
        /** Speed-up (VIP) offer of the half-screen pay panel, or null. */
        public SpeedDescriptionInfo speedDescriptionNew;
        /** Rows of the half-screen pay panel, or null. */
        public HalfScreenItem halfScreenItem;
        /** Whole-book purchase card, or null when the book is not sold whole. */
        public WholeBookBuy wholeBookBuyInfo;

        public BuyResponse(byte[] data) {
            parse(data);
        }
    }

    /** 20018: charge hint of a chapter, cached next to the chapter file. */
    public class Action_20018_Response extends SuperByteNdData {
        public Response_20002_AmountNotEnough forAmountNotEnough;
        public int giftMoney;
        public int userGroup;
        public int uiType;
        public int money;
        public boolean isMoneyEnough;
        public String sensorsData;
        public SignCardEntranceInfo newSignCardEntranceInfo;
        /** Speed-up (VIP) offer of the half-screen pay panel, or null. */
        public SpeedDescriptionInfo speedDescriptionNew;
        /** Rows of the half-screen pay panel, or null. */
        public HalfScreenItem halfScreenItem;
        /** Whole-book purchase card, or null when the book is not sold whole. */
        public WholeBookBuy wholeBookBuyInfo;

        public Action_20018_Response(byte[] data) {
            parse(data);
        }
    }

    /** Price of the chapter (20018), in coins, as the pay panel shows it. */
    public static class HalfScreenBtn implements Serializable {
        public String title;
        public String price;
        public String originalPrice;
        /** nd action or read action the row runs. */
        public String link;
    }

    /** Speed-up (VIP) offer shown with a pay row. */
    public static class SpeedDescriptionInfo implements Serializable {
        public String title;
        public String link;
    }

    public static class HalfScreenModelData implements Serializable {
        public HalfScreenBtn halfScreenBtn;
        public SpeedDescriptionInfo speedDescription;
    }

    /** One row of the half-screen pay panel; style picks the row's look (5: VIP row). */
    public static class HalfScreenModel implements Serializable {
        public int style;
        public HalfScreenModelData data;
    }

    /** The auto-buy hint under the pay rows; status 2 hides it. */
    public static class HalfScreenStatus implements Serializable {
        public int status;
        public String remark;
    }

    /** The half-screen pay panel of a chapter (20018). */
    public static class HalfScreenItem implements Serializable {
        public String separator;
        public ArrayList<HalfScreenModel> halfScreenItemList;
        public HalfScreenStatus autoSubscribeNext;
    }

    /** Whole-book purchase card: price, original price, description; style 1 themed, else exposed. */
    public static class WholeBookBuy implements Serializable {
        public String price;
        public String originalPrice;
        public String description;
        public int style;
    }

    /** 3707: the recharge items (coin packs) offered. */
    public class Response_3707 extends SuperByteNdData {
        public ArrayList<ChargeItem_3707> items;
        /** The coin shop's page: its groups of cells, the pay ways, the coupons and tracking. */
        public ArrayList<com.tormelin.netprotocol.data.RechargeGroupVo> rechargeGroups;
        public ArrayList<com.tormelin.netprotocol.data.ThirdPayInfo> payInfoList;
        public boolean thirdNewStyle;
        public boolean hasCoupon;
        public String couponNumRemark;
        public int subscribeEffectMinutes;
        public String paySource;
        public String thirdSensorsData;

        public Response_3707(byte[] data) {
            parse(data);
        }
    }

    /** 40122: what buying the whole book costs, for the purchase alert. */
    public class Response_40122 extends SuperByteNdData {
        public String bookName;
        public int price;
        public int chapterNum;
        public int money;
        public int giftMoney;
        public String title;
        public String buttonText;

        public Response_40122(byte[] data) {
            parse(data);
        }
    }

    /** What a chapter offers when the balance is not enough. */
    public static class Response_20002_AmountNotEnough implements Serializable {
        public Response_20002_NewShopScreen newShopScreen;
        public ChargeBuyNowInfo chargeBuyNow;
    }

    /** The shop shown in a chapter: bonus cards, charge items and the svip item. */
    public static class Response_20002_NewShopScreen implements Serializable {
        public int pageStyle;
        public ArrayList<CardInfo> newChargeBonusList;
        public ArrayList<ChargeItem_3707> items;
        public com.tormelin.netprotocol.data.StoreSvipDto svipItem;
        /** Guide panel to the third-party pay channels, or null. */
        public ThirdGuidePop thirdGuidePop;
        /** Text of the bubble over the third-party pay channel, or empty. */
        public String bubbleGuide;
        /** Whether the third-party pay channels use the new style. */
        public boolean thirdNewStyle;
    }

    /** The guide panel to the third-party pay channels of the chapter shop. */
    public static class ThirdGuidePop implements Serializable {
        public String content;
    }

    /** Items that buy the chapter at once. */
    public static class ChargeBuyNowInfo implements Serializable {
        public ArrayList<BuyNowItemInfo> buyList;
    }

    public static class BuyNowItemInfo implements Serializable {
        public boolean isDefault;
    }

    /** A bonus card of the chapter shop. */
    public static class CardInfo implements Serializable {
        public ActiveData activeData;
    }

    /** A charge item of the chapter shop. */
    public static class ChargeItem_3707 implements Serializable {
        public ActiveData activeData;
        public String itemId;
        /** Ids of the same item in the other stores; the one for this store is picked from them. */
        public ArrayList<String> allItemIdList;
        public String title;
        public String detail;
        /** Currency code of the price. */
        public String code;
        /** Price, in yuan. */
        public float price;
        /** Coins the item gives in all. */
        public int sumCoin;
        /** Extra the item gives, as text, and its icon. */
        public String extStr;
        public String extIcon;
        /** Free card the item gives, as text. */
        public String freeCardStr;
        /** The coupon applied to the item: its text, icon and id (0 for none). */
        public String couponRemark;
        public String couponExtIcon;
        public long couponId;
        public boolean canUseCoupon;
        public String cornerMark;
        public String percentage;
        public String tipStr;
        public boolean tipNewStyle;
        /** Whether the item is shown in the gift style. */
        public boolean isStyleTypeGift;
        public com.tormelin.netprotocol.data.StraightDownDto straightDown;
        public String sensorsData;
        public String eleSensorsData;
        public String rechargeSensorsData;

        /** The price the user pays, in yuan. */
        public float getActualPriceYuan() {
            return price;
        }

        /** The item's time-limited activity: its key, seconds left, and whether its showing is reported. */
        public String costKey;
        public int actLeftTime;
        public boolean needExpose;
    }

    /**
     * A time-limited activity of a shop item: seconds left when the response was made, and the
     * local end time computed from it.
     */
    public static class ActiveData implements Serializable {
        public int actLeftTime;
        public long localActEndTime;
        public String costKey;
        public boolean needExpose;

        /** Sets the local end time from the seconds left; none when no time is left. */
        public void updateLocal() {
            localActEndTime = actLeftTime > 0 ? System.currentTimeMillis() + actLeftTime * 1000L : 0;
        }
    }

    /** The app-rating prompt: whether to show it now, and whether the user may still be asked. */
    public static class AppEvaluateInfo implements Serializable {
        public boolean isShow;
        public boolean hasAppEvaluate;
        public String title;
        public String content;
    }

    /** Offer to remove the adverts of a chapter: its text and the action that opens it. */
    public static class DelAdInfo implements Serializable {
        public String delAdRemark;
        public String delAdUrl;
    }

    /** Adverts inserted between the pages of a chapter. */
    public static class ReadPageInsertAdInfo implements Serializable {
        /** The advert units to load for the insert pages. */
        public List<AdmobAdDto> admobAdDList;
    }

    /**
     * Chapter list of a book with the advert settings of its reader: chapter-end adverts (one list
     * for paid and one for free chapters, each shown every so many chapters), footer adverts,
     * adverts between pages and the remove-advert offers.
     */
    public class GetChaptersResponse extends SuperByteNdData {
        public List<AdmobAdDto> chapterEndAdList;
        public List<AdmobAdDto> chapterEndAdFreeList;
        /** A paid chapter gets a chapter-end advert at most every this many chapters. */
        public int showAdEveryChapterNum;
        /** A free chapter gets a chapter-end advert at most every this many chapters. */
        public int showAdEveryFreeChapterNum;
        public int chapterEndAdPositionId;
        public int chapterEndAdFreeAdPositionId;
        public List<AdmobAdDto> footerAdList;
        /** Advert position of the page-footer banner. */
        public int footerAdPositionId;
        public DelAdInfo delAd;
        public DelAdInfo chapterEndDelAd;
        public ReadPageInsertAdInfo readPageInsertAdInfo;
        public WatchVideoDelAdVo watchVideoDelAd;
        /** Cooling rule of the book's adverts; null when the book has none. */
        public CoolingRule coolingRule;
        /** Activity offered on the reading page while the cooling rule is open. */
        public ReadPageActivityInfo readPageActivityInfo;
        /** True when the user holds a free-reading card for this book. */
        public boolean hasFreeCard;
        /** Length of the running limit-free window in seconds, and the time (ms) it ends; 0 for none. */
        public long limitFreeCardSeconds;
        public long limitFreeEndTime;
        /** Seconds the buy-card pop stays offered, and the time (ms) the offer ends; 0 for none. */
        public long cardPopSeconds;
        public long buyCardEndTime;

        public GetChaptersResponse(byte[] data) {
            parse(data);
        }

        /** True when the response carries any advert setting for the reader. */
        public boolean hasAdConfig() {
            return (chapterEndAdList != null && !chapterEndAdList.isEmpty())
                    || (chapterEndAdFreeList != null && !chapterEndAdFreeList.isEmpty())
                    || (footerAdList != null && !footerAdList.isEmpty())
                    || readPageInsertAdInfo != null;
        }
    }

    /**
     * One advert unit sent by the server: sdk and format as the ordinals of AdSdkType and AdType,
     * and the unit id.
     */
    public static class AdmobAdDto implements Serializable {
        public int adSdkType;
        public int adType;
        public String adUnitId;
    }

    /** Advert cooling of a book: when open, reading-page activities may show after ads load. */
    public static class CoolingRule implements Serializable {
        public boolean isOpenCooling;
    }

    /** Advert-free time earned by watching a video; noAdEndTime is in wall-clock milliseconds. */
    public static class WatchVideoDelAdVo implements Serializable {
        public long noAdEndTime;
    }

    /** Entrance of the sign card shown with the buy info. */
    public static class SignCardEntranceInfo implements Serializable {
    }

    /** 30010: goods of a chapter. */
    public class Response_30010 extends SuperByteNdData {
        public Response_30010(byte[] data) {
            parse(data);
        }
    }

    public static class Response_30010_ShopGoodsInfo implements Serializable {
    }

    /** Paragraph comments of one paragraph (pIndex) of a chapter. */
    public static class Response_31002_Item implements Serializable {
        public int pIndex;
        public int commentNum;
        public ArrayList<PCommentEntity> commentData;
    }

    /** One paragraph comment. */
    public static class PCommentEntity implements Serializable {
    }

    /** 200184: whether the adverts of a chapter are over exposed. */
    public class Response200184 extends SuperByteNdData {
        public boolean isOverExposure;

        public Response200184(byte[] data) {
            parse(data);
        }
    }

    /** 200185: result of unlocking a chapter with a free card. */
    public class Response200185 extends SuperByteNdData {
        public boolean isSuc;
        public String unlockTitle;
        /** Message of the free card received with the unlock. */
        public String freeCardReceiveMsg;

        public Response200185(byte[] data) {
            parse(data);
        }
    }

    /** 202: limit-free card of the reader. */
    public class Response202 extends SuperByteNdData {
        /** The card offered; null when there is none. */
        public com.tormelin.netprotocol.data.CardFreeBearLimit limitFreeCard;

        public Response202(byte[] data) {
            parse(data);
        }
    }

    /** 1014: book pushes of a book. */
    public class Response_1014 extends SuperByteNdData {
        public ArrayList<com.tormelin.netprotocol.data.BookPushInfo> bookPushInfoList;

        public Response_1014(byte[] data) {
            parse(data);
        }
    }

    /** 31003: one page of the comments of a paragraph. */
    public class Response_31003 extends SuperByteNdData {
        public ArrayList<PCommentEntity> commentData;
        public BaseNdData.Pagination pageInfo;

        public Response_31003(byte[] data) {
            parse(data);
        }
    }

    /** 204: the extra chapter reward of a chapter (asked again with isRefreshData after an advert). */
    public class Response204 extends SuperByteNdData {
        public boolean hasGet;
        public int sendNum;
        /** The chapter asked for; set by the asker. */
        public String sendChapterId;
        public com.tormelin.netprotocol.data.AdmobAdWatchDto admobAd;
        public int sendDataType;
        public String sensorsData;

        public Response204(byte[] data) {
            parse(data);
        }
    }

    /** 201: gives the extra chapters of a reward; sendInfo opens the first of them. */
    public class Response201 extends SuperByteNdData {
        public boolean sendSuccess;
        public SendInfo sendInfo;

        public Response201(byte[] data) {
            parse(data);
        }
    }

    /** The chapters given by 201: the action that reads them. */
    public static class SendInfo {
        public String readNdaction;
    }

    /** 3503: the sign-in result: its reward, and the reward videos that give more. */
    public class Response_3503 extends SuperByteNdData {
        public SignResultInfo signInfo;
        /** The reward video's ad units. */
        public ArrayList<Response_1019_AdItem> admobInfos;

        public Response_3503(byte[] data) {
            parse(data);
        }
    }

    /** Coins a sign-in gave (gain), the video's extra coins (exGain) and the videos left today. */
    public static class SignResultInfo {
        public int gain;
        public int exGain;
        public int remainAdTime;
    }

    /** 400262: books recommended when the reader exits. */
    public class Response_400262 extends SuperByteNdData {
        public ArrayList<Response_400262_BookInfo> books;
        public String sensorsData;

        public Response_400262(byte[] data) {
            parse(data);
        }
    }

    /** A book recommended on exit (400262). */
    public class Response_400262_BookInfo implements Serializable {
        public long bookId;
        public String bookName;
        public String authorName;
        public String imgUrl;
        public String introduce;
        public String readOnlineHref;
        public String bookDetailsHref;
        public String sensorsData;
        /** The mark drawn on the cover's corner; null for none. */
        public CornerMarkDto cornerMark;
    }

    /** 3721: the pay channels and the charge item of an offer, asked again after a coin result. */
    public class Response_3721 extends BaseResponse {
        public ArrayList<com.tormelin.netprotocol.data.ThirdPayInfo> payInfoList;
        public ChargeItem_3707 chargeItem;
        public com.tormelin.netprotocol.data.CardInfo cardInfo;
        /** The pay channel the answer is for; null when not given. */
        public Integer channel;
        /** The SVIP plan offered, for a recharge pop-up. */
        public com.tormelin.netprotocol.data.StoreSvipDto svipItem;

        /** Whether the answer offers nothing: no charge item, card or SVIP plan. */
        public boolean isEmpty() {
            return chargeItem == null && cardInfo == null && svipItem == null;
        }

        public Response_3721(byte[] data) {
            super(data);
        }
    }

    /** Told the outcome of a request whose answer updates a screen. */
    public interface UINotifyListener {
        void onError(Throwable e, int code, String msg);

        void onSuccess(BaseResponse resp);

        void onSocketSuccess(BaseResponse resp);
    }

    /** 500431: reward tasks of the reader. */
    public class Response_500431 extends SuperByteNdData {
        /** Offer shown to a returning reader when leaving the book. */
        public com.tormelin.netprotocol.data.ReturnPush returnPush;
        /** Reading task shown on the reading page; null when there is none. */
        public com.tormelin.netprotocol.data.SpecialTask specialTask;

        public Response_500431(byte[] data) {
            parse(data);
        }
    }

    /** 80009: reader info of a book (comments, voices, subscription, links). */
    public class Response_80009 extends SuperByteNdData {
        public int newCommentCount;
        public boolean hasRobotVoice;
        /** Chapters between chapter-end pages; 0 or less keeps the setting. */
        public int intervalChapterNum;
        public boolean hasVoice;
        public String voiceLink;
        /** 1: the book is subscribed. */
        public int bookSubscribeStatus;
        public String inviteFriendsCodeLink;
        /** Link run once per user when the reader closes. */
        public String closeLink;

        public Response_80009(byte[] data) {
            parse(data);
        }
    }

    /** 8004: cover and introduction of a book. */
    public class Response_8004_Book extends SuperByteNdData {
        public String imgUrl;
        public String introduce;
        public String bookName;
        public String author;
        /** The copyright row of the detail page. */
        public com.tormelin.netprotocol.data.DetailCopyrightDto copyright;
        /** The author's books (style S12). */
        public com.tormelin.netprotocol.data.DetailListDto detailList;
        /** The readers' rewards of the book. */
        public com.tormelin.netprotocol.data.BookRewardDto bookReward;

        public Response_8004_Book(byte[] data) {
            parse(data);
        }
    }

    /** 8100: error types a reader can report on a line. */
    public class Response_8100 extends SuperByteNdData {
        public ArrayList<String> errorTypes;

        public Response_8100(byte[] data) {
            parse(data);
        }
    }

    /** Activity offered on the reading page: text, day and night icons and its link. */
    public static class ReadPageActivityInfo implements Serializable {
        public String info;
        public String iconBlack;
        public String iconWhite;
        public String link;
    }

    /** Offer to unlock a chapter by watching an advert. */
    public static class BuyChapterFromAd implements Serializable {
        /** The chapter the offer unlocks. */
        public String chapterId;
        /** Set by the server when the offer no longer holds. */
        public boolean invalid;
        public String title;
        /** Action run when the offer is taken. */
        public String ndAction;
    }

    /** 1037: result of a browse task that unlocks chapters. */
    public class Response_1037 extends SuperByteNdData {
        /** 1: the chapters in rewardChapterIds were unlocked. */
        public int rewardType;
        /** Ids of the unlocked chapters, separated by commas. */
        public String rewardChapterIds;
        public com.tormelin.netprotocol.data.HalfScreenUnlockPopVo unlockPop;
        public com.tormelin.netprotocol.data.HalfScreenExtraAdPopVo extraAdPop;
        public com.tormelin.netprotocol.data.HalfScreenExtraAdPopVo extraRechargePop;

        public Response_1037(byte[] data) {
            parse(data);
        }
    }

    /** Advert unlock offers of the chapters of a book (see adunlock.AdUnlockLoader). */
    public class Response_AdUnlock extends SuperByteNdData {
        public ArrayList<BuyChapterFromAd> offers;

        public Response_AdUnlock(byte[] data) {
            parse(data);
        }
    }

    /** Chapters of a book the reader owns (see chapterstore.ChapterAuthority). */
    public class Response_ChapterAuthority extends SuperByteNdData {
        /** Ids of the chapters bought, among those asked about. */
        public ArrayList<String> boughtChapterIds;
        /** True when the book's next chapters are bought without asking. */
        public boolean autoBuy;

        public Response_ChapterAuthority(byte[] data) {
            parse(data);
        }
    }

    /** Result of buying several chapters at once (see wml.WmlPurchaseHelper). */
    public class Response_WmlPurchase extends SuperByteNdData {
        /** Ids of the chapters bought by this purchase. */
        public ArrayList<String> chapterIds;
        /** Coins spent. */
        public int cost;
        public int money;
        public int giftMoney;

        public Response_WmlPurchase(byte[] data) {
            parse(data);
        }
    }

    /** Recharge retention offer of a book (see recharge.retention.RetentionHelper). */
    public class Response_Retention extends SuperByteNdData {
        /** True when the reader is offered a recharge. */
        public boolean show;
        /** Coins missing for the book's next paid chapter. */
        public int needCoins;
        public String title;

        public Response_Retention(byte[] data) {
            parse(data);
        }
    }

    /** 3724: claim of a limit-free card that is free to receive. */
    public class Response_3724 extends SuperByteNdData {
        /** True when the card was received. */
        public boolean receiveStatus;
        /** Message to show about the claim; may be empty. */
        public String receiveMsg;

        public Response_3724(byte[] data) {
            parse(data);
        }
    }

    /** Store style 18: a strip of advert images (two side by side), each opening its link. */
    public static class PortalItem_Style18 {
        public ArrayList<PortalItem_Style18_Child> items;
    }

    /** One advert image of a style 18 strip. */
    public static class PortalItem_Style18_Child {
        public String img;
    }

    /** Store style 10: the user's hero area (level icon and the stat line). */
    public static class PortalItem_Style10 {
        public String heroLevelImg;
        public String statInfo;
    }

    /** 40034: the advert popup of the home screen, or an action run in its place. */
    public class Response_40034 extends SuperByteNdData {
        /** An nd action (a charge offer) run instead of the popup; empty for none. */
        public String chargeNdaction;
        public ArrayList<PopInfo> popInfoList;

        public Response_40034(byte[] data) {
            parse(data);
        }
    }

    /** One popup advert, shown between beginTime and endTime ("yyyy-MM-dd HH:mm:ss"). */
    public static class PopInfo implements Serializable {
        public String beginTime;
        public String endTime;
        public String imgSrc;
        public String href;
        public String sensorsData;
    }

    /**
     * 40046: the user's sign-in page. Opening it signs the user in for today when not yet signed:
     * isSigned tells whether today was signed before this request, todayGiftNum the coins that
     * today's sign-in gives. signItems hold whole weeks, Monday first.
     */
    public class Response_40046 extends SuperByteNdData {
        public boolean isSigned;
        public int todayGiftNum;
        public int canBackChance;
        public int signCount;
        public int notSignCount;
        public int weekTotalCoin;
        /** The part of users (0 to 1) who signed in fewer days this week. */
        public float rank;
        public int backCanGetGift;
        public int backCanGetExp;
        public String backRule;
        public String descript;
        public String flowWx;
        public String todayRecommend;
        /** 1 books, 2 a subject. */
        public int todayRecommendType;
        public ArrayList<Response_40046_BookItem> todayRecommend_Books = new ArrayList<>();
        public ArrayList<Response_40046_SubjectItem> todayRecommend_Subject = new ArrayList<>();
        public ArrayList<Response_40046_BookItem> books = new ArrayList<>();
        public ArrayList<Response_40046_SignItem> signItems = new ArrayList<>();
        public ArrayList<Response_40046_BannerItem> banners = new ArrayList<>();
        public ArrayList<Response_40046_LotteryItem> lotteryItems = new ArrayList<>();
        public String advTitle;
        public String advLink;
        public String moreTitle;
        public String moreLink;
        public String achievementLink;
        public String lastLotteryLink;
        public String signRuleLink;
        public com.tormelin.netprotocol.client.RewardAdBase admob;

        public Response_40046(byte[] data) {
            parse(data);
        }
    }

    /** One day of the sign-in calendar. */
    public static class Response_40046_SignItem implements Serializable {
        /** "yyyyMMdd". */
        public String date;
        /** -1 not signed; 0 or more signed (2 and 3 mark the last days of a run, 3 with a lottery). */
        public int type;
        /** 0 a day to come, 1 signed, 2 missed (can be replenished), 3 replenished. */
        public int stat;
        public boolean currentDay;
        public boolean canLottery;
    }

    public static class Response_40046_BookItem implements Serializable {
        public String bookName;
        public String cover;
        public String href;
    }

    public static class Response_40046_SubjectItem implements Serializable {
        public String imgSrc;
        public String desc;
        public String link;
    }

    public static class Response_40046_BannerItem implements Serializable {
        public String imgUrl;
        public String href;
    }

    /** A prize drawn lately by the users. */
    public static class Response_40046_LotteryItem implements Serializable {
        public String imgSrc;
        public String title;
        public String countStr;
    }

    /** 40048: the prizes of the lottery of a date (a signed Sunday). */
    public class Response_40048 extends SuperByteNdData {
        public boolean canLottery;
        /** The lottery of the date was drawn already. */
        public boolean lotteryed;
        public String awardLog;
        public ArrayList<Response_40048_Items> items = new ArrayList<>();

        public Response_40048(byte[] data) {
            parse(data);
        }
    }

    public static class Response_40048_Items implements Serializable {
        public int lotteryId;
        public String imgSrc;
    }

    /** 40049: the prize a lottery draw gave; type 1 prizes are a book. */
    public class Response_40049 extends SuperByteNdData {
        /** The lotteryId of the prize. */
        public int id;
        public int num;
        /** A format holding the count text (%s). */
        public String rewardStr;
        public int type;
        public Response_8002_Book bookInfo;

        public Response_40049(byte[] data) {
            parse(data);
        }
    }

    public static class Response_8002_Book implements Serializable {
        public long bookId;
        public String bookName;
        public String readOnlineHref;
    }

    /**
     * 10008: the rating offer shown after an action that asks for it: where it shows (source), the
     * first page of feedback tags (index names it; hasRefresh lets the user load the next page) and
     * an optional reward for a good rating.
     */
    public class AppEvaluate_Response extends SuperByteNdData {
        public String source;
        public int index;
        public boolean hasRefresh;
        public ArrayList<EvaluateTag> tagList = new ArrayList<>();
        public EvaluateBonus extraBonus;

        public AppEvaluate_Response(byte[] data) {
            parse(data);
        }
    }

    /** What a good rating earns: the button text, the coins text, a tip and the action run. */
    public static class EvaluateBonus implements Serializable {
        public String btnStr;
        public String coinStr;
        public String tips;
        public String ndaction;
    }

    /** A feedback tag of a low rating. */
    public static class EvaluateTag implements Serializable {
        public long id;
        public String name;
    }

    /** 100081: a page of feedback tags. */
    public class Response100081 extends SuperByteNdData {
        public int index;
        public BaseNdData.Pagination pagination;
        public ArrayList<EvaluateTag> tagList = new ArrayList<>();

        public Response100081(byte[] data) {
            parse(data);
        }
    }

    /**
     * 3901: the newcomer welfare page in three steps: a first gift with its time left, welfare
     * items and day tasks, then hot books and categories. A step the user has no more is null.
     */
    public class Response_3901 extends SuperByteNdData {
        public NoviceWelfareFirst noviceFirstInfo;
        public NoviceWelfareSecond noviceSecondInfo;
        public NoviceWelfareThird noviceThirdInfo;
        /** The nd action that explains the welfare page. */
        public String explainUrl;

        public Response_3901(byte[] data) {
            parse(data);
        }
    }

    public static class NoviceWelfareFirst implements Serializable {
        public String title;
        public String getBtnName;
        public String giftName;
        public String greetings;
        /** Seconds left to pick the gift, and the same as text. */
        public long surplusTime;
        public String surplusTimeStr;
        public String surplusTitle;
        public boolean isGet;
    }

    public static class NoviceWelfareSecond implements Serializable {
        public String title;
        public String subTitle;
        public ArrayList<WelfareInfo> welfareInfoList = new ArrayList<>();
        public DayTaskCarouselInfo dayTaskCarouselInfo;
        public ArrayList<DayTaskContent> dayTaskContentInfo = new ArrayList<>();
        public String endTip;
    }

    /** A welfare a newcomer gets. */
    public static class WelfareInfo implements Serializable {
        public String title;
        public String imgUrl;
        public String desc;
    }

    public static class DayTaskCarouselInfo implements Serializable {
        public String title;
        /** Whether the daily reminder is on. */
        public boolean isOpen;
        public ArrayList<DayTaskTrailer> trailerRemarkInfo = new ArrayList<>();
    }

    public static class DayTaskTrailer implements Serializable {
        public String trailerTitle;
        public String trailerRemark;
    }

    /** The task of one day. status: 0 to do, 1 done (its reward can be claimed), 2 claimed. */
    public static class DayTaskContent implements Serializable {
        public long taskId;
        public String dayTitle;
        public String taskTitle;
        public String reward;
        public int status;
        public boolean isToday;
        /** Where the task is done (read a book). */
        public String readUrl;
    }

    public static class NoviceWelfareThird implements Serializable {
        public String title;
        public ArrayList<TaskBookInfo> bookInfo = new ArrayList<>();
        public NoviceCategoryInfo categoryInfo;
    }

    public static class TaskBookInfo implements Serializable {
        public long bookId;
        public String bookName;
        public String imgUrl;
        public String cName;
        public String fullStat;
        public String sumCount;
        public String introduce;
        public String readUrl;
        public String pushToShelf;
    }

    public static class NoviceCategoryInfo implements Serializable {
        public String title;
        public String subTitle;
        public String moreUrl;
        public ArrayList<CategoryInfo> categoryInfoList = new ArrayList<>();
    }

    public static class CategoryInfo implements Serializable {
        public int cID;
        public String cName;
        public String categoryUrl;
    }

    /** 3703: the coin recharge page's charge items and first-charge offer. */
    public class Response_3703 extends SuperByteNdData {
        public ArrayList<ChargeItem_3703> items;
        /** Milliseconds left of the first-charge offer; 0 or less for none. */
        public long remainingTime;
        /** Whether the web (third-party) pay button is offered. */
        public boolean isShowThirdPayment;
        /** The user's coupons. */
        public ArrayList<Response_50037_TicketItem> tickets;

        public Response_3703(byte[] data) {
            parse(data);
        }
    }

    /** A charge item of the coin recharge page (3703). */
    public static class ChargeItem_3703 implements Serializable {
        public String itemId;
        public String title;
        public String detail;
        /** Price as a whole number of the currency's unit, as text. */
        public String price;
        public String extStr;
        public String tipStr;
        public String tipColor;
        public int shopPayType;
        public boolean canUseCoupon;
        public String rechargeSensorsData;
    }

    /** 50037: the user's coupons. */
    public class Response_50037 extends SuperByteNdData {
        public ArrayList<Response_50037_TicketItem> tickets;

        public Response_50037(byte[] data) {
            parse(data);
        }
    }

    /** A coupon of the user (50037). */
    public static class Response_50037_TicketItem implements Serializable {
        public long iD;
        public String extText;
        /** Smallest price the coupon applies to. */
        public int needCharge;
    }

    /** 10301: the VIP page: the VIP and SVIP plans, their rules and the user's membership. */
    public class Response_10301 extends SuperByteNdData {
        public String vipTitle;
        public String svipTitle;
        public ArrayList<Response_10301_ChargeItem> vipItems;
        /** The SVIP plans. */
        public ArrayList<Response_10301_ChargeItem> items;
        public ArrayList<Response_1030_Rule> Rules;
        public UserVipInfo userVipInfo;

        public Response_10301(byte[] data) {
            parse(data);
        }
    }

    /** A VIP or SVIP plan (10301). */
    public static class Response_10301_ChargeItem implements Serializable {
        public String itemId;
        public String title;
        /** Price, in whole currency units. */
        public int needMoney;
        /** What the plan gives, as HTML. */
        public String itemWelfare;
        public int showCorner;
        public String tip;
        public String rechargeSensorsData;
    }

    /** The user's membership on the VIP page (10301). */
    public static class UserVipInfo implements Serializable {
        public boolean isVipOrSvip;
        public String vipEndDate;
        public String svipEndDate;
        public String noVipRemark;
        public String headImg;
        public String headFrameUrl;
        public String nick;
        public String toVipUrl;
    }

    /** A coin amount on sale in a grid of amounts. */
    public static class MoneyItem implements Serializable {
        public int money;
        public String leftWord;
        public String midWord;
        public int isRecomment;
        public int isChoose;
    }

    /** 1027: the user's member card (its end, empty for none) and the cards on sale. */
    public class Response_1027 extends SuperByteNdData {
        public String expireDate;
        public String descTitle;
        public String DescContent;
        public ArrayList<Response_1027_Card> cards;

        public Response_1027(byte[] data) {
            parse(data);
        }
    }

    /** A card on sale (1027); itemType 1 is the screen's description row under the chosen card. */
    public class Response_1027_Card implements Serializable {
        public String itemId;
        public String title;
        public int needMoney;
        public String Tip;
        public String remarks;
        public int showCorner;
        public int isChoose;
        public int itemType;
        public boolean isRight;

        public Response_1027_Card() {
        }

        public Response_1027_Card(Response_1027_Card card) {
            itemId = card.itemId;
            title = card.title;
            needMoney = card.needMoney;
            Tip = card.Tip;
            remarks = card.remarks;
            showCorner = card.showCorner;
            isChoose = card.isChoose;
            itemType = card.itemType;
            isRight = card.isRight;
        }
    }

    /** 1030: the sign card page: the card plans, their rules and the user's card. */
    public class Response_1030 extends SuperByteNdData {
        public ArrayList<Response_1030_ChargeItem> Items;
        public ArrayList<Response_1030_ChargeItem> PlusItems;
        public ArrayList<Response_1030_Rule> Rules;
        public Response_1030_SignCard SignCard;

        public Response_1030(byte[] data) {
            parse(data);
        }
    }

    /** The user's month sign card (1030). */
    public static class Response_1030_SignCard implements Serializable {
        public boolean HasMonthCard;
        public String ExpireDate;
        public String plusExpireDate;
        public String noMonthCardRemark;
    }

    /** A sign card plan (1030): its price and the coins and gift coins it gives. */
    public static class Response_1030_ChargeItem implements Serializable {
        public String ItemId;
        public String Title;
        public int NeedMoney;
        public int ShowCorner;
        public String Tip;
        public int bookMoney;
        public int giftMoney;
        public String rechargeSensorsData;
    }

    /** A rule line of a subscription page. */
    public static class Response_1030_Rule implements Serializable {
        public String Title;
        public String Content;
    }

    /** A language the app can be shown in (1301). */
    public static class LangInfo {
        public int langId;
        /** The language's own name, e.g. "Español". */
        public String langName;
        /** ISO code of the language's strings, e.g. "es". */
        public String langCode;
    }

    /** 1301: the languages the app offers. */
    public class Response_1301 extends SuperByteNdData {
        public ArrayList<LangInfo> langInfoList;

        public Response_1301(byte[] data) {
            parse(data);
            language.LanguageSwitcher.remember(langInfoList);
        }
    }

    /** One day of the sign-in week strip. */
    public static class DateInfo implements Serializable {
        public String date;
        /** Points the day's sign-in gives. */
        public int jiFenNum;
        /** 1 signed. */
        public int stat;
        public boolean isToday;
        /** The seventh day's lottery is already taken. */
        public boolean hasLottery;
    }

    /** An item of the points shop, bought with sign-in points. */
    public static class JiFenShopItem implements Serializable {
        public String name;
        public int needJiFen;
        public String imgUrl;
    }

    /** The shelf's ad slot: its ad position and whether it offers to remove ads, through delAdUrl. */
    public static class ShelfAdInfo implements Serializable {
        public int shelfAdInfoAdPositionId;
        public boolean isShowDelAd;
        public String delAdUrl;
    }
}
