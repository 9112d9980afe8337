/*
 * Turns "ndaction:name(params)" links into ActionRequest objects and routes them to handler
 * subclasses. Parsing takes the name before the first '(' and the text up to the last ')'. It
 * moves any TrackPosition and sendid tails into params and rewrites rawUrl without them.
 * createHandler maps an action name to a class through the nd_action raw properties resource,
 * caches the class and creates a new instance bound to an activity. dispatch then tracks the
 * request, saves the sendid and event id in static fields, resolves the url against the WebView
 * page and calls execute or executeFromRequest. Static helpers build, extend and inspect action
 * urls, and Executor passes urls for one activity on to NdActionDispatcher.
 */
package com.tormelin.zone.ndaction;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.tormelin.ApplicationInit;
import com.tormelin.bookread.book.Book;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.common.BookLoader;
import com.tormelin.common.UrlUtils;
import com.tormelin.common.data.ResTypeUtils;
import com.tormelin.favorite.data.BookMarkData;
import com.tormelin.favorite.data.BookNoteData;
import com.tormelin.favorite.data.HistoryData;
import com.tormelin.mainutil.mutil.NumberUtils;
import com.tormelin.netprotocol.NdDataConst;

import util.ActivityUtil;
import util.ThreadUtils;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import jsonutils.JsonUtils;

import logging.ErrorLogger;

import org.json.JSONObject;

import utils.FileCopier;
import strings.StringUtils;
import utils.UrlCodec;

import app.adtracking.ErrorReporter;
import app.adtracking.EventTracker;
import app.adtracking.ParamSplitter;
import app.adtracking.SensorsTracker;

import tools.PathFormatter;

/**
 * Base of every action handler. A subclass names its action and overrides execute for calls that
 * come with a WebView, or executeFromRequest for calls without one. It may also change
 * needsTracking and shouldAppendUrl. Callers go through dispatch, which is final, so the tracking
 * and url preparation steps run before any subclass code.
 */
public abstract class NdActionHandler {
    public static final String ABOUT = "about";
    /**
     * Filled with the action name and the parameter text, for example "read" and "id=5" give
     * "ndaction:read(id=5)".
     */
    public static final String ACTION_FORMAT = "ndaction:%s(%s)";
    public static final String ACTION_PREFIX = "ndaction:";
    public static final String ADD = "add";
    public static final String BACK = "back";
    public static final String BIND_THIRD_ACCOUNT = "bindthirdaccount";
    public static final String BOOKMARK = "bookmark";
    public static final String BOOK_ADD_UPDATE = "bookaddupdate";
    public static final String CHARGE_ALERT = "chargealert";
    public static final String CONFIG_DEBUG = "configdebug";
    public static final String COPY_WX = "copywx";
    public static final String DELAY_FETCH_IDFA = "delayfetchidfa";
    public static final String DIAL = "dial";
    public static final String DOWNLOAD = "download";
    /**
     * Action that parseWithPrefix assigns when the text after the prefix has no usable '(' and is
     * itself a network url; the url is kept in ActionRequest.url.
     */
    public static final String DYNAMIC_PAGE = "__dynamic";
    public static final String ENCODING_UTF8 = "UTF-8";
    public static final String FACEBOOK = "facebook";
    public static final String FAVORITE = "favorite";
    public static final String FEEDBACK = "feedback";
    public static final String GAME_SHARE = "gameshare";
    public static final String GET_CONTACT = "getcontact";
    public static final String GET_HISTORY = "gethistory";
    public static final String GO = "go";
    public static final String GO_BOOK_SNS = "gobooksns";
    public static final String GO_COMIC_SNS = "gocomicsns";
    public static final String GO_MAG_SNS = "gomagsns";
    public static final String GO_MY_CENTER = "gomycenter";
    public static final String GO_SNS = "gosns";
    public static final String GO_TO_BIND_PHONE = "gotobindphone";
    public static final String GO_TO_WX = "gotowx";
    public static final String GUID_PREFIX = "guid:";
    public static final String HISTORY = "history";
    public static final String HTTP_PROXY = "httpproxy";
    public static final String INSTALL_SOFT = "installsoft";
    public static final String JUMP_WEB_GAME = "jumpwebgame";
    public static final String LAST_READ = "lastread";
    public static final String LISTEN_BOOK = "listenbook";
    public static final String LISTEN_ONLINE = "listenonline";
    public static final String LOAD_REWARD_AD = "loadrewardad";
    public static final String LOCAL_LIB = "locallib";
    public static final String LOCAL_RECHARGE = "localrecharge";
    public static final String LOGIN = "login";
    public static final String LOGOUT = "logout";
    public static final String OPEN_HALF_CHARGE = "openhalfcharge";
    public static final String OPEN_WHOLE_BOOK_PURCHASE_ALERT = "openwholebookpurchasealert";
    public static final String PAY_PANDA_COIN = "paypandacoin";
    public static final String POPUP_WINDOW = "popupwindow";
    public static final String PUSH_TO_SHELF = "pushtoshelf";
    public static final String READ = "read";
    public static final String READ_AJAX = "readajax";
    public static final String READ_BOOK = "readbook";
    public static final String READ_BYTE = "readbyte";
    public static final String READ_BYTE_18 = "readbyte18";
    public static final String READ_COMIC = "readcomic";
    public static final String READ_COMMENT = "readcomment";
    public static final String READ_FEEDBACK = "readfeedback";
    public static final String READ_MSG = "readmsg";
    public static final String READ_ONLINE = "readonline";
    public static final String READ_USER_DO = "readuserdo";
    public static final String READ_USER_MESSAGE = "readusermessage";
    public static final String RECHARGE = "recharge";
    public static final String RECHARGE_COIN = "rechargecoin";
    public static final String RELOAD = "reload";
    /**
     * dispatch returns this for a null request and never calls the handler in that case.
     */
    public static final int RESULT_NULL_ACTION = -5;
    public static final int RESULT_SUCCESS = 0;
    /**
     * The default result of both execute hooks; Executor also returns it when its activity is
     * missing or finishing, and Executor.handle counts only RESULT_SUCCESS as handled.
     */
    public static final int RESULT_UNHANDLED = -1;
    public static final String REQUEST_ADVERTISE = "requestadvertise";
    public static final String REQUEST_CODE = "request_code";
    public static final String REFRESH = "refresh";
    public static final String REFRESH_USER_INFO = "refreshuserinfo";
    public static final String SAVE_FILES_PHOTO_ALBUM = "savedfilesphotosalbum";
    public static final String SEARCH_BOOK = "searchbook";
    public static final String SETTING = "setting";
    public static final String SHARE_INVITATION = "shareinvitation";
    public static final String SHARE_TO = "shareto";
    public static final String SHOW_ACTIVITY_ALERT = "showactivityalert";
    public static final String SHOW_VIP_PAY_VIEW = "showvippayview";
    public static final String SMS = "sms";
    public static final String START_ACTIVITY = "startactivity";
    public static final String SWITCH_TO_BOOKSTORE_TAB = "switchtobookstoretab";
    public static final String TALK = "talk";
    public static final String TO_ACCOUNT_INFO = "toaccountinfo";
    public static final String TO_ACTIVITY_CENTER = "toactivitycenter";
    public static final String TO_AUTHOR_PAGE = "toauthorpage";
    public static final String TO_BIND_EMAIL = "tobindemail";
    public static final String TO_BOOKSHELF = "tobookshelf";
    public static final String TO_BOOKSTORE = "tobookstore";
    public static final String TO_BOOK_LIST = "tobooklist";
    public static final String TO_BROWSER = "tobrowser";
    public static final String TO_BROWSER_WITH_PARAMS = "tobrowserwithparams";
    public static final String TO_CHECK_IN_CARD = "tocheckincard";
    public static final String TO_CODE_CHECK = "tocodecheck";
    public static final String TO_COIN_PACK_DETAIL = "tocoinpackdetail";
    public static final String TO_COMMENT = "tocomment";
    public static final String TO_COUPON_DETAIL = "tocoupondetail";
    public static final String TO_GIFT_ACCOUNT = "togiftaccount";
    public static final String TO_GIFT_DETAIL = "togiftdetail";
    public static final String TO_GIFT_MONEY = "togiftmoney";
    public static final String TO_IN_APP_BROWSER = "toinappbrowser";
    public static final String TO_IN_PAY_WEB = "toinpayweb";
    public static final String TO_IN_WEB = "toinweb";
    public static final String TO_IN_WEB_WITH_TP = "toinwebwithtp";
    public static final String TO_IN_XB_WEB = "toinxbweb";
    public static final String TO_INTEREST_TAGS = "tointeresttags";
    public static final String TO_JIFEN_CENTER = "tojifencenter";
    public static final String TO_JIFEN_DETAIL = "tojifendetail";
    public static final String TO_MALL_CENTER = "tomallcenter";
    public static final String TO_MALL_DETAIL = "tomalldetail";
    public static final String TO_MALL_TOPIC = "tomalltopic";
    public static final String TO_MONTH_TICKET_RECORD = "tomonthticketrecord";
    public static final String TO_MY_DEVICES = "tomydevices";
    public static final String TO_MY_EXCHANGE = "tomyexchange";
    public static final String TO_NEW_COMMENT = "tonewcomment";
    public static final String TO_PAYMENT_DETAIL = "topaymentdetail";
    public static final String TO_PERSON_INFO = "topersoninfo";
    public static final String TO_REWARD_VIEW = "torewardview";
    public static final String TO_SEARCH = "tosearch";
    public static final String TO_SELECT_LANGUAGE = "toselectlanguage";
    public static final String TO_SELECT_PROBLEM = "toselectproblem";
    public static final String TO_SIGN_IN = "tosignin";
    public static final String TO_UMENG_FEEDBACK = "toumengfeedback";
    public static final String TO_VIP = "tovip";
    public static final String TO_VIP_BOOK_LIST = "tovipbooklist";
    public static final String TO_VIP_CENTER = "tovipcenter";
    public static final String TO_VIP_TASK = "toviptask";
    public static final String TO_VOICE_CARTOON = "tovoicecartoon";
    public static final String TO_WELFARE_CENTER = "towelfarecenter";
    public static final String TO_XIMALAYA_CATEGORY = "toximalayacategory";
    public static final String VIEW_BOOK_INFO = "viewbookinfoaction";
    public static final String VISIT = "visit";
    public static final String WEB_SHARE = "webshare";
    /**
     * Written only by trackEventId, and both statics change together only when a non-empty event
     * id is found; otherwise they keep the values from an earlier request.
     */
    public static String lastEventId;
    public static long lastEventTime;
    public static final String TO_COIN_SHOP = "tocoinshop";
    public static final String TO_DISCOVER = "todiscover";
    public static final String TO_VOICE_PLAYER = "tovoiceplayer";
    public static final String TO_FAQ = "tofaq";
    /**
     * Action name to handler class, filled by createHandler. Only classes that were found are
     * stored, so an action with no properties entry is looked up again on every call.
     */
    public static final HashMap<String, Class<?>> CLASS_CACHE = new HashMap<>();
    /**
     * Set by createHandler right after the instance is made; buildIntent uses it as the Intent
     * context and getRootActivity walks up from it, so both need it to be set first.
     */
    public Activity activity;

    /**
     * One parsed action: its name, the parameter text or page url, a parameter map, and optional
     * bookmark, note, history and extras attached by callers. equals and toString go by rawUrl.
     */
    public static class ActionRequest {
        public static final String AUTO_ACTION_URL = "auto_action_url";
        public static final String AVATAR_URL = "avatar_url";
        public static final String BOOKID_KEY = "bookid";
        public static final String BOOK_ID_KEY = "book_id";
        public static final String BOOK_ITEM_ID = "book_itemid";
        public static final String BOOK_NAME = "book_name";
        public static final String BOOK_PAY_URL = "book_pay_url";
        public static final String BOOK_PRICE = "book_price";
        public static final String CARTOON_CHAPTER_ID = "ndaction_cartoon_chapter_id";
        public static final String CARTOON_CHAPTER_URL = "ndaction_cartoon_chapter_url";
        public static final String CHAPTER_INDEX_KEY = "ndaction_chapter_index";
        public static final String COMMENT_TYPE = "comment_type";
        public static final String CONTENT = "conent";
        public static final String DSTAT = "dstat";
        public static final String FILE_EXTENSION = "file_extension";
        public static final String FORM_TYPE = "formtype";
        public static final String FROM_HISTORY = "from_history";
        public static final String GUID_BYTES = "guid_bytes";
        public static final String HISTORY_AMOUNT = "history_amount";
        public static final String ID = "id";
        public static final String KEYWORD = "keyword";
        public static final String MESSAGE_RECHARGE_PANDA_COIN = "message_recharge_panda_coin";
        public static final String NEED_TO_JUMP_NEXT = "need_to_jump_next";
        public static final String NICK_NAME = "nick_name";
        public static final String PULL_TAG = "pull_tag";
        public static final String READ_USER_DO_TYPE = "readuserdo_type";
        public static final String READ_USER_DO_URL = "readuserdo_url";
        public static final String RECHARGE_PANDA_COIN_PID = "rechargepandacoin_pid";
        public static final String RES_TYPE = "res_type";
        public static final String SAVE_AS_FILE_NAME = "save_as_file_name";
        public static final String SHOW_DIALOG = "show_dialog";
        public static final String SOFTWARE_NAME = "software_name";
        public static final String SOFTWARE_URL = "software_url";
        public static final String SOURCE = "source";
        public static final String STATE_TYPE = "state_type";
        public static final String ACTION = "action";
        public static final String URL = "url";
        public static final String INDEX = "index";
        /**
         * The values getType returns for a request with no attachment, a bookmark, or a note.
         */
        public static final int TYPE_DEFAULT = 0;
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        public static final int DEFAULT_LEVEL = 0;
        public static final int DEFAULT_REPEAT = 0;
        /**
         * Text values for flag parameters, compared as strings rather than parsed.
         */
        public static final String VALUE_TRUE = "1";
        public static final String VALUE_FALSE = "0";
        public BookMarkData bookMark;
        public BookNoteData bookNote;
        public Bundle extras;
        public HistoryData history;
        public String index;
        public String pageSource;
        public String referrer;
        public String url;
        /**
         * The url as given, or rebuilt by parseWithPrefix without its TrackPosition and sendid
         * tails. Only rawUrl matters for equals, so two links that differ only in those tails
         * compare equal once parsed.
         */
        public String rawUrl;
        public String action;
        public String origin;
        public int level = 0;
        /**
         * ArrayMap from both constructors; setParams replaces it with whatever map it is given,
         * and every later getParam, putParam and toActionUrl works on that map.
         */
        public Map<String, String> params;
        public int stateCode;
        public int repeat = 0;
        public int position = 0;
        public int mode;

        /**
         * Only the raw url is stored here; the action name, url and params are filled in by
         * parseWithPrefix.
         */
        public ActionRequest(String rawUrl) {
            this.params = new ArrayMap<>();
            this.stateCode = 0;
            this.origin = "";
            this.pageSource = "";
            this.mode = 0;
            this.rawUrl = rawUrl;
        }

        /**
         * Parses with the default "ndaction:" prefix.
         */
        public static ActionRequest parse(String url) {
            return parseWithPrefix(url, null);
        }

        /**
         * Returns null for an empty url or one that lacks the prefix; an empty prefix falls back
         * to "ndaction:". If anything throws after the request was created, the error is logged
         * and reported and the partly filled request is still returned.
         */
        public static ActionRequest parseWithPrefix(String url, String prefix) {
            ActionRequest actionRequest = null;
            if (StringUtils.isEmpty(url)) {
                return null;
            }
            try {
                if (TextUtils.isEmpty(prefix)) {
                    prefix = NdActionHandler.ACTION_PREFIX;
                }
                if (NdActionHandler.startsWithPrefix(url, prefix)) {
                    actionRequest = new ActionRequest(url);
                    String trim = url.substring(prefix.length()).trim();
                    // 40 and 41 are the character codes of '(' and ')'.
                    int indexOf = trim.indexOf(40);
                    // The '(' must not be first, so a name is required; "ndaction:(x)" skips this
                    // branch and, since "(x)" is not a network url, becomes the action "(x)".
                    if (indexOf > 0) {
                        int lastIndexOf = trim.lastIndexOf(41);
                        // Without a ')' after the '(' nothing is set, so "ndaction:read(id=5"
                        // yields a request whose action stays null.
                        if (lastIndexOf > indexOf) {
                            // The name is lowercased, so "ndaction:ReadOnline(x)" gives the action
                            // "readonline".
                            String actionName = trim.substring(0, indexOf).toLowerCase().trim();
                            actionRequest.action = actionName;
                            // The parameter text runs from the first '(' to the last ')', so
                            // nested parentheses survive: "ndaction:go(a(b))" gives "a(b)".
                            String paramText = UrlUtils.normalize(trim.substring(indexOf + 1, lastIndexOf));
                            // By how it is used here, index 1 holds the TrackPosition value and
                            // index 0 the remaining text; when index 1 is empty nothing changes.
                            String[] trackSplit = ParamSplitter.splitTrackPosition(paramText);
                            if (!StringUtils.isEmpty(trackSplit[1])) {
                                actionRequest.putParam("TrackPosition", trackSplit[1]);
                                // rawUrl and url are rebuilt from the text without the tail. In
                                // this method url is assigned only when a tail is removed.
                                actionRequest.rawUrl = ActionUrlBuilder.formatActionUrl(actionName, trackSplit[0]);
                                paramText = trackSplit[0];
                                actionRequest.url = paramText;
                            }
                            // Runs on text that already lacks the TrackPosition tail, so a url
                            // carrying both ends up with a rawUrl free of both.
                            String[] sendIdSplit = ParamSplitter.splitSendId(paramText);
                            if (!StringUtils.isEmpty(sendIdSplit[1])) {
                                actionRequest.putParam("sendid", sendIdSplit[1]);
                                actionRequest.rawUrl = ActionUrlBuilder.formatActionUrl(actionName, sendIdSplit[0]);
                                paramText = sendIdSplit[0];
                                actionRequest.url = paramText;
                            }
                            // Receives the parameter text with both tails removed.
                            AdvertiseApi.applyParams(actionRequest, actionName, paramText);
                        }
                    } else if (URLUtil.isNetworkUrl(trim)) {
                        actionRequest.action = NdActionHandler.DYNAMIC_PAGE;
                        actionRequest.url = trim;
                    } else {
                        // Anything else is taken whole as the action, for example "ndaction:back"
                        // gives "back". This branch does not lowercase, unlike the one above.
                        actionRequest.action = trim;
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
                ErrorReporter.report(e);
            }
            return actionRequest;
        }

        public String getAction() {
            return this.action;
        }

        public BookMarkData getBookMark() {
            return this.bookMark;
        }

        public BookNoteData getBookNote() {
            return this.bookNote;
        }

        public Bundle getExtras() {
            return this.extras;
        }

        public HistoryData getHistory() {
            return this.history;
        }

        public String getIndex() {
            return this.index;
        }

        public int getLevel() {
            return this.level;
        }

        public int getMode() {
            return this.mode;
        }

        /**
         * What the request carries: TYPE_ONE for a bookmark, TYPE_TWO for a note, otherwise
         * TYPE_DEFAULT.
         */
        public int getType() {
            // When both a bookmark and a note are set, the bookmark is checked first, so TYPE_ONE
            // wins.
            if (this.bookMark != null) {
                return TYPE_ONE;
            }
            if (this.bookNote != null) {
                return TYPE_TWO;
            }
            return TYPE_DEFAULT;
        }

        public String getOrigin() {
            return this.origin;
        }

        public String getPageSource() {
            return this.pageSource;
        }

        public int getPosition() {
            return this.position;
        }

        public Map<String, String> getParams() {
            return this.params;
        }

        public String getParam(String key) {
            return this.params.get(key);
        }

        /**
         * URL decodes the stored value as UTF-8; an absent key gives null, and a value that cannot
         * be decoded comes back as stored.
         */
        public String getDecodedParam(String key) {
            return NdActionHandler.decodeUrl(this.params.get(key));
        }

        public String getRawUrl() {
            return this.rawUrl;
        }

        public String getReferrer() {
            return this.referrer;
        }

        public int getRepeat() {
            return this.repeat;
        }

        public int getStateCode() {
            return this.stateCode;
        }

        /**
         * Copies every parameter as a string value. An empty or null map gives an empty
         * ContentValues.
         */
        public ContentValues toContentValues() {
            ContentValues contentValues = new ContentValues();
            Map<String, String> map = this.params;
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, String> entry : this.params.entrySet()) {
                    if (entry != null) {
                        contentValues.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            return contentValues;
        }

        /** Rebuilds an ndaction url from the action, its http url and the parameters. */
        public String toActionUrl() {
            StringBuilder builder = new StringBuilder(NdActionHandler.ACTION_PREFIX);
            builder.append(getAction());
            builder.append("(");
            boolean hasQuery;
            // Only a url starting with "http" is written inside the parentheses. Otherwise
            // hasQuery starts true, so even the first parameter is joined with "&": action "read",
            // no url and params {id=5} give "ndaction:read(&id=5)".
            if (!TextUtils.isEmpty(this.url) && this.url.startsWith("http")) {
                builder.append(this.url);
                hasQuery = this.url.contains("?");
            } else {
                hasQuery = true;
            }
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                String key = entry.getKey();
                // Empty keys are left out, and TrackPosition is held back so it can be written
                // last.
                if (StringUtils.isEmpty(key) || "TrackPosition".equals(key)) {
                    continue;
                }
                if (hasQuery) {
                    builder.append("&");
                } else {
                    builder.append("?");
                    hasQuery = true;
                }
                builder.append(key);
                builder.append("=");
                // Values are encoded by encodeParam; the TrackPosition value below is appended as
                // stored.
                builder.append(UrlCodec.encodeParam(entry.getValue()));
            }
            String trackPosition = this.params.get("TrackPosition");
            if (!StringUtils.isEmpty(trackPosition)) {
                // Written in the ",TrackPosition=" form that mergeTrackPosition searches for, for
                // example "...?id=5,TrackPosition=t)".
                builder.append(",TrackPosition=" + trackPosition);
            }
            return builder.append(")").toString();
        }

        @Override
        public String toString() {
            // Returns rawUrl, which equals compares against; it is null for requests made with the
            // three-argument constructor.
            return this.rawUrl;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setBookMark(BookMarkData bookMarkData) {
            this.bookMark = bookMarkData;
        }

        public void setBookNote(BookNoteData bookNoteData) {
            this.bookNote = bookNoteData;
        }

        public void setExtras(Bundle bundle) {
            this.extras = bundle;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setReferrer(String referrer) {
            this.referrer = referrer;
        }

        /**
         * False when the other request is null or has an empty action; otherwise the names must
         * match exactly, case included.
         */
        public boolean isSameAction(ActionRequest actionRequest) {
            if (actionRequest == null || TextUtils.isEmpty(actionRequest.getAction())) {
                return false;
            }
            return actionRequest.getAction().equals(getAction());
        }

        /**
         * An empty name never matches, even when this request's action is also empty.
         */
        public boolean isAction(String action) {
            if (!TextUtils.isEmpty(action)) {
                return action.equals(getAction());
            }
            return false;
        }

        public void setHistory(HistoryData historyData) {
            this.history = historyData;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setPageSource(String pageSource) {
            this.pageSource = pageSource;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setRepeat(int repeat) {
            this.repeat = repeat;
        }

        public void setStateCode(int stateCode) {
            this.stateCode = stateCode;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Stores action, url and index both as fields and as params under "action", "url" and
         * "index"; null arguments are stored as null values. rawUrl stays null, so equals falls
         * back to identity for such requests.
         */
        public ActionRequest(String action, String url, String index) {
            this.params = new ArrayMap<>();
            this.stateCode = 0;
            this.origin = "";
            this.pageSource = "";
            this.mode = 0;
            this.action = action;
            this.url = url;
            this.index = index;
            this.params.put("action", action);
            this.params.put("url", url);
            this.params.put("index", index);
        }

        public String getUrl() {
            return this.url;
        }

        @Override
        public boolean equals(Object obj) {
            // Compares this rawUrl with the other's toString, that is its rawUrl; if the other's
            // rawUrl is null the result is false.
            if (this.rawUrl != null && (obj instanceof ActionRequest)) {
                return this.rawUrl.equals(obj.toString());
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        /**
         * The given map is used as is, not copied, so later changes on either side are shared.
         */
        public void setParams(Map<String, String> map) {
            this.params = map;
        }

        public void putParam(String key, String value) {
            this.params.put(key, value);
        }

        public void removeParam(String key) {
            this.params.remove(key);
        }
    }

    /**
     * Loads the nd_action raw resource once, when the class is first used. It maps action names to
     * handler class names. ApplicationInit.appContext must be set by then; any failure, a null
     * context included, is swallowed and leaves the table empty, so every lookup returns null.
     */
    public static class ActionProperties {
        public static Properties properties = new Properties();

        static {
            InputStream inputStream = null;
            try {
                inputStream = ApplicationInit.appContext.getResources().openRawResource(com.tormelin.R.raw.nd_action);
                properties.load(inputStream);
            } catch (Exception e) {
                e.getMessage();
            } finally {
                // The stream is closed on both the success and the failure path.
                FileCopier.closeQuietly(inputStream);
            }
        }
    }

    /**
     * Collects parameters for one action and turns them into an ndaction url.
     */
    public static class ActionUrlBuilder {
        public String action;
        public Map<String, Object> params;

        public ActionUrlBuilder(String action) {
            this.action = action;
            this.params = new HashMap<>();
        }

        /**
         * Inserts the parameter text unchanged, for example ("recharge", "") gives
         * "ndaction:recharge()".
         */
        public static String formatActionUrl(String action, String paramText) {
            return PathFormatter.format("ndaction:%s(%s)", action, paramText);
        }

        /**
         * String values are URL encoded with encodeUrl, while other values go through
         * String.valueOf unencoded. Entries with an empty key or a null value are skipped, and
         * pairs follow the map's iteration order. A null or empty map gives "ndaction:name()".
         */
        public static String buildActionUrl(String action, Map<String, ?> map) {
            String paramText;
            if (map != null) {
                StringBuffer stringBuffer = new StringBuffer();
                for (String key : map.keySet()) {
                    if (!StringUtils.isEmpty(key)) {
                        Object value = map.get(key);
                        if (value != null) {
                            if (value instanceof String) {
                                stringBuffer.append(PathFormatter.format("%s=%s&", key, NdActionHandler.encodeUrl((String) value)));
                                continue;
                            }
                            stringBuffer.append(PathFormatter.format("%s=%s&", key, String.valueOf(value)));
                        }
                    }
                }
                if (stringBuffer.length() > 0) {
                    // Removes the "&" left after the last pair, so {id=5} gives "id=5" rather than
                    // "id=5&".
                    stringBuffer.setLength(stringBuffer.length() - 1);
                }
                paramText = stringBuffer.toString();
            } else {
                paramText = "";
            }
            return PathFormatter.format("ndaction:%s(%s)", action, paramText);
        }

        /**
         * Null values are dropped here, so toUrl never writes the text "null".
         */
        public void putParam(String key, Object value) {
            if (value == null) {
                return;
            }
            this.params.put(key, value);
        }

        public String toUrl() {
            return buildActionUrl(this.action, this.params);
        }
    }

    /** Typed builder of an action url: build() gives "ndaction:name(k=v&...)". */
    public static class UrlBuilder extends ActionUrlBuilder {
        public UrlBuilder(String action) {
            super(action);
        }

        public UrlBuilder putString(String key, String value) {
            putParam(key, value);
            return this;
        }

        /**
         * The int is boxed, so buildActionUrl writes it with String.valueOf and no encoding.
         */
        public UrlBuilder putInt(String key, int value) {
            putParam(key, value);
            return this;
        }

        public String build() {
            return toUrl();
        }
    }

    public interface OnDispatchListener {
        boolean onDispatched(WebView webView, String url);
    }

    /**
     * Reads the "intent_flag" parameter as an int and applies it with setFlags, which replaces any
     * flags already set. An empty, non-numeric, zero or negative value leaves the Intent without
     * flags, and a null request gives a plain explicit Intent.
     */
    public static Intent createIntent(Context context, ActionRequest actionRequest, Class<?> cls) {
        int flags;
        Intent intent = new Intent(context, cls);
        if (actionRequest != null) {
            String param = actionRequest.getParam("intent_flag");
            if (StringUtils.isEmpty(param)) {
                flags = 0;
            } else {
                try {
                    flags = Integer.valueOf(param);
                } catch (Throwable th) {
                    th.printStackTrace();
                    flags = 0;
                }
            }
            if (flags > 0) {
                intent.setFlags(flags);
            }
        }
        return intent;
    }

    /**
     * The properties value is a fully qualified class name. No entry gives null, while a name that
     * cannot be loaded throws to the caller. The class loader of this class is preferred, with
     * Class.forName used only when it is null.
     */
    public static Class<?> loadActionClass(String action) throws Throwable {
        String property = ActionProperties.properties.getProperty(action);
        Class<?> cls;
        if (!TextUtils.isEmpty(property)) {
            ClassLoader classLoader = NdActionHandler.class.getClassLoader();
            cls = classLoader != null ? classLoader.loadClass(property) : Class.forName(property);
        } else {
            cls = null;
        }
        return cls;
    }

    /**
     * False for null or empty text; otherwise a plain case-sensitive prefix test.
     */
    public static boolean startsWithPrefix(String text, String prefix) {
        if (!TextUtils.isEmpty(text)) {
            return text.startsWith(prefix);
        }
        return false;
    }

    /**
     * Builds a tracking event from the request and sends it through the shared EventTracker.
     */
    public static void trackAction(ActionRequest actionRequest) {
        if (actionRequest == null) {
            return;
        }
        EventTracker eventTracker = EventTracker.INSTANCE;
        eventTracker.track(eventTracker.buildEvent(actionRequest));
    }

    public static void trackEventId(ActionRequest actionRequest) {
        String actionName = extractActionName(actionRequest.getRawUrl());
        String eventId = "";
        String param = actionRequest.getParam("cdsceventid");
        if (!TextUtils.isEmpty(param)) {
            eventId = param;
        } else {
            // The comma split separates the main text from tails such as ",TrackPosition=...", so
            // each piece is searched on its own.
            String[] parts = actionName.split(",");
            if (parts != null && parts.length > 0) {
                for (String part : parts) {
                    if (!TextUtils.isEmpty(part) && part.contains("cdsceventid=")) {
                        // A piece starting with http is parsed as a Uri, and the query value is
                        // read and decoded.
                        if (part.startsWith("http")) {
                            param = Uri.decode(Uri.parse(part).getQueryParameter("cdsceventid"));
                        }
                        if (!TextUtils.isEmpty(param)) {
                            eventId = param;
                            break;
                        }
                        // Fallback for pieces that are not http urls or gave no value: 12 is the
                        // length of "cdsceventid=", and the value runs to the next "&" or the end.
                        // For "a=1&cdsceventid=9&b=2" this gives "9".
                        int indexOf = part.indexOf("cdsceventid=");
                        if (indexOf >= 0 && indexOf < part.length()) {
                            int endIndex = part.indexOf("&", indexOf);
                            param = part.substring(indexOf + 12, endIndex == -1 ? part.length() : endIndex);
                            if (!TextUtils.isEmpty(param)) {
                                eventId = param;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Time and id are set only when a non-empty id was found.
        if (!TextUtils.isEmpty(eventId)) {
            lastEventTime = System.currentTimeMillis();
            lastEventId = eventId;
        }
    }

    /** Appends a parameter to an ndaction url, keeping any comma separated tail parts. */
    public static String appendParam(String url, String key, Object value) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        if (value == null) {
            return url;
        }
        if (StringUtils.isEmpty(key)) {
            return url;
        }
        if (url.contains(",")) {
            String[] parts = url.split(",");
            String head = parts[0];
            String result;
            if (value instanceof String) {
                String encoded = encodeUrl((String) value);
                result = head + PathFormatter.format("&%s=%s", key, encoded);
            } else {
                result = head + PathFormatter.format("&%s=%s", key, String.valueOf(value));
            }
            for (int i = 1; i < parts.length; i++) {
                result = result + "," + parts[i];
            }
            return result;
        }
        // Without a comma the url is parsed and rebuilt by toActionUrl, which keeps the url part
        // only if it starts with http. Text that does not parse is returned unchanged.
        ActionRequest actionRequest = ActionRequest.parseWithPrefix(url, null);
        if (actionRequest == null) {
            return url;
        }
        actionRequest.putParam(key, String.valueOf(value));
        return actionRequest.toActionUrl();
    }

    /** Merges the given json into the url encoded TrackPosition json of the url. */
    /** The ndaction url of the request, rebuilt from its parts; null for a null request. */
    public static String buildUrl(ActionRequest request) {
        return request == null ? null : request.toActionUrl();
    }

    /**
     * Finds the ",TrackPosition=" tail up to the last ')' and decodes it from UTF-8 url encoding
     * as a JSON object. It merges trackData into that object with JsonUtils.merge and writes it
     * back encoded. A url without the tail, a null trackData or text that fails to decode or parse
     * is returned unchanged.
     */
    public static String mergeTrackPosition(String url, JSONObject trackData) {
        if (trackData == null) {
            return url;
        }
        if (url.contains(",TrackPosition=")) {
            int start = url.indexOf(",TrackPosition=");
            int end = url.lastIndexOf(")");
            // A ')' at or before the marker means there is no value to merge.
            if (end <= start) {
                return url;
            }
            // 15 is the length of ",TrackPosition=", so start now points at the first character of
            // the value.
            start += 15;
            try {
                String decoded = URLDecoder.decode(url.substring(start, end), "UTF-8");
                if (decoded == null) {
                    return url;
                }
                JSONObject merged = new JSONObject(decoded);
                JsonUtils.merge(trackData, merged);
                return url.substring(0, start) + UrlCodec.encode(merged.toString(), "UTF-8") + url.substring(end);
            } catch (Throwable e) {
                ErrorLogger.log(e);
                return url;
            }
        }
        return url;
    }

    /**
     * Finds the book a read-type request opens; other actions and failures give "". Any exception,
     * including a null action reaching the switch, is logged and reported and leaves the result
     * empty.
     */
    public static String getReadBookId(ActionRequest actionRequest) {
        String bookId = "";
        if (actionRequest == null) {
            return "";
        }
        try {
            String action = actionRequest.getAction();
            switch (action) {
                case TO_VOICE_PLAYER: {
                    // The voice player url is parsed into a play Uri whose "id" query parameter is
                    // the book id.
                    Uri uri = ToVoicePlayer.parsePlayUri(actionRequest.getUrl());
                    if (uri != null) {
                        bookId = uri.getQueryParameter("id");
                    }
                    break;
                }
                case READ_ONLINE: {
                    // For online reading the book is loaded from the url, and its own id is used.
                    Book book = BookLoader.getBook(actionRequest.getUrl());
                    if (book != null) {
                        bookId = book.getId();
                    }
                    break;
                }
                case READ_BYTE:
                case READ_BYTE_18:
                    // The "id" parameter counts only when pull_tag parses to a supported resource
                    // type; a missing or non-numeric pull_tag becomes -1 before the check.
                    if (ResTypeUtils.isSupported(NumberUtils.parseInt(actionRequest.getParam(ActionRequest.PULL_TAG), -1))) {
                        bookId = actionRequest.getParam(ActionRequest.ID);
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
            ErrorReporter.report(e);
        }
        return bookId;
    }

    public static String getReadBookIdFromUrl(String url) {
        return getReadBookId(ActionRequest.parseWithPrefix(url, null));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Inverted sense: dispatch calls trackAction only when this returns false, so a subclass
     * returning true skips the generic tracking.
     */
    public boolean needsTracking() {
        return false;
    }

    /**
     * Called by dispatch when there is no WebView; handlers that do not override it report
     * RESULT_UNHANDLED.
     */
    public int executeFromRequest(ActionRequest actionRequest, ActionCallback callback) {
        return RESULT_UNHANDLED;
    }

    /**
     * Called by dispatch when a WebView is given, after the url has been normalized and possibly
     * resolved.
     */
    public int execute(WebView webView, ActionRequest actionRequest, ActionCallback callback) {
        return RESULT_UNHANDLED;
    }

    /**
     * Uses the handler's activity as the Intent context, with flags taken from the request as in
     * createIntent.
     */
    public Intent buildIntent(ActionRequest actionRequest, Class<?> cls) {
        return createIntent(this.activity, actionRequest, cls);
    }

    /**
     * Entry point for every handler. It records tracking data, the sendid and the event id before
     * running the handler. When a WebView is given, a non-empty url is trimmed, normalized and, if
     * shouldAppendUrl holds, resolved against the page url before execute is called. A
     * null request returns RESULT_NULL_ACTION without calling the handler.
     */
    public final int dispatch(WebView webView, ActionRequest actionRequest, ActionCallback callback) {
        int result;
        if (actionRequest != null) {
            String sendId = actionRequest.getParam("sendid");
            // Tracking, the sendid and the event id are recorded before the handler runs, whatever
            // it returns.
            if (!needsTracking()) {
                trackAction(actionRequest);
            }
            if (!StringUtils.isEmpty(sendId)) {
                // The sendid is kept in a shared static, so later work sees the most recent one;
                // an empty sendid leaves the previous value.
                ThreadUtils.sendId = sendId;
            }
            try {
                // Errors while extracting the event id are swallowed so they never stop the
                // action.
                trackEventId(actionRequest);
            } catch (Throwable th) {
                th.getMessage();
            }
            if (webView != null) {
                String url = actionRequest.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    String normalized = UrlUtils.normalize(url.trim());
                    // With shouldAppendUrl true the url is resolved against the page currently
                    // shown in the WebView; handlers that return false get the normalized url as
                    // written.
                    actionRequest.setUrl(shouldAppendUrl() ? UrlUtils.resolve(webView.getUrl(), normalized) : normalized);
                }
                result = execute(webView, actionRequest, callback);
            } else {
                result = executeFromRequest(actionRequest, callback);
            }
        } else {
            result = RESULT_NULL_ACTION;
        }
        return result;
    }

    /**
     * Runs without a WebView, so the handler gets executeFromRequest and its url is not resolved.
     */
    public final int execute(ActionRequest actionRequest) {
        return dispatch(null, actionRequest, null);
    }

    /**
     * The name under which this handler acts.
     */
    public abstract String getActionName();

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * Reads "bookid" and falls back to "bookId". The result can be null when neither key is
     * present. With a null request both lookups throw, the catches swallow the errors, and "" is
     * returned.
     */
    public String getBookId(ActionRequest actionRequest) {
        String param = "";
        try {
            param = actionRequest.getParam(ActionRequest.BOOKID_KEY);
        } catch (Throwable unused) {
        }
        try {
            if (TextUtils.isEmpty(param)) {
                param = actionRequest.getParam("bookId");
            }
        } catch (Throwable unused2) {
        }
        return param;
    }

    /**
     * Same lookup order as getBookId, with "pagesource" then "pageSource".
     */
    public String getPageSource(ActionRequest actionRequest) {
        String param = "";
        try {
            param = actionRequest.getParam("pagesource");
        } catch (Throwable unused) {
        }
        try {
            if (TextUtils.isEmpty(param)) {
                param = actionRequest.getParam("pageSource");
            }
        } catch (Throwable unused2) {
        }
        return param;
    }

    /**
     * Walks getParent up to the top activity; the activity field must be set, or the first call
     * throws.
     */
    public Activity getRootActivity() {
        Activity activity = this.activity;
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        return activity;
    }

    /**
     * Default true, so dispatch resolves relative urls against the WebView page.
     */
    public boolean shouldAppendUrl() {
        return true;
    }

    /**
     * An empty action gives null without touching the cache. The class comes from CLASS_CACHE or
     * loadActionClass, and each call builds a new instance, so handlers are not reused. The class
     * needs a public no-argument constructor and must extend NdActionHandler; otherwise the
     * exception from newInstance or the cast reaches the caller.
     */
    public static NdActionHandler createHandler(Activity activity, String action) throws Throwable {
        NdActionHandler ndActionHandler = null;
        if (!TextUtils.isEmpty(action)) {
            HashMap<String, Class<?>> hashMap = CLASS_CACHE;
            Class<?> cls = hashMap.get(action);
            if (cls == null) {
                cls = loadActionClass(action);
                if (cls != null) {
                    hashMap.put(action, cls);
                }
            }
            if (cls == null) {
                return null;
            }
            ndActionHandler = (NdActionHandler) cls.newInstance();
            ndActionHandler.setActivity(activity);
            return ndActionHandler;
        }
        return ndActionHandler;
    }

    /**
     * Null stays null; text that fails to decode is logged and returned unchanged.
     */
    public static String decodeUrl(String text) {
        if (text != null) {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (Throwable th) {
                ErrorLogger.log(th);
                return text;
            }
        }
        return null;
    }

    /**
     * UTF-8 URL encoding; on failure the text is logged and returned unencoded.
     */
    public static String encodeUrl(String text) {
        try {
            return UrlCodec.encode(text, "UTF-8");
        } catch (Throwable th) {
            ErrorLogger.log(th);
            return text;
        }
    }

    /** Returns the lowercased text between the parentheses, or the input itself when it has none. */
    public static String extractActionName(String text) {
        // For example "ndaction:Read(ID=5)" gives "id=5", and "go(abc" with no ')' gives "abc".
        String trim = text.trim();
        int indexOf = trim.indexOf(40);
        int lastIndexOf = trim.lastIndexOf(41);
        if (indexOf > -1 || lastIndexOf > -1) {
            if (lastIndexOf == -1) {
                lastIndexOf = text.length();
            }
            return trim.substring(indexOf + 1, lastIndexOf).toLowerCase().trim();
        }
        return text;
    }

    /** The action name of an ndaction url, used as its id in tracking; null when the url has none. */
    public static String getActionIdFromUrl(String url) {
        ActionRequest request = ActionRequest.parse(url);
        return request == null ? null : request.getAction();
    }

    /** A url-encoded href as text. */
    public static String decodeHref(String href) {
        return decodeUrl(href);
    }

    /** Runs action urls in the given activity. */
    public static Executor with(Activity activity) {
        return new Executor(activity);
    }

    /** Same as {@link #with(Activity)}. */
    public static Executor get(Activity activity) {
        return with(activity);
    }

    /** Same as {@link #with(Activity)}. */
    public static Executor getInstance(Activity activity) {
        return with(activity);
    }

    /** Same as {@link #with(Activity)}. */
    public static Executor from(Activity activity) {
        return with(activity);
    }

    /** True while a user is signed in; otherwise the login screen opens and false is returned. */
    public static boolean checkLogin(Activity activity) {
        if (com.tormelin.zone.sessionmanage.SessionManager.isLoggedIn()) {
            return true;
        }
        activity.startActivity(new Intent(activity, com.tormelin.zone.sessionmanage.signin.SwitchAccountActivity.class));
        return false;
    }

    /** Runs ndaction urls for one activity through its {@link NdActionDispatcher}. */
    public static final class Executor {
        /**
         * The activity every call of this executor runs in; it may be null, and each execute
         * method then returns RESULT_UNHANDLED.
         */
        private final Activity activity;

        Executor(Activity activity) {
            this.activity = activity;
        }

        /** Returns the dispatch result, RESULT_UNHANDLED when the activity is gone. */
        public int execute(String url) {
            // This variant checks for a finishing activity on every call and passes no WebView,
            // extras or listener.
            if (activity == null || activity.isFinishing()) {
                return RESULT_UNHANDLED;
            }
            return NdActionDispatcher.from(activity).execute(null, url, null, null);
        }

        /**
         * Runs the url with extras for the request; the listener, when given, is told the result.
         * With checkAlive, nothing runs (RESULT_UNHANDLED) once the activity is finishing.
         */
        public int execute(WebView webView, String url, Bundle extras, NdActionCallback listener, boolean checkAlive) {
            // A null activity is refused whether or not checkAlive is set.
            if (activity == null || checkAlive && activity.isFinishing()) {
                return RESULT_UNHANDLED;
            }
            return NdActionDispatcher.from(activity).execute(webView, url, extras, listener);
        }

        /** Opens the recharge screen. */
        public int gotoRecharge() {
            // Builds "ndaction:recharge()".
            return execute(ActionUrlBuilder.formatActionUrl(RECHARGE, ""));
        }

        /**
         * Runs the url when it is an nd action a handler takes; with checkAlive nothing runs once
         * the activity is finishing. Returns whether it ran.
         */
        public boolean handle(String url, boolean checkAlive) {
            // Urls without the "ndaction:" prefix are never run, and only RESULT_SUCCESS counts as
            // handled.
            return isNdAction(url) && execute(null, url, null, null, checkAlive) == RESULT_SUCCESS;
        }

        /**
         * A link of a page: the listener gets it first; an nd action runs here (and never loads
         * as a page). True when the page must not load url itself.
         */
        public boolean handleUrl(WebView webView, String url, ActionCallback.ActionListener listener, Bundle extras,
                                 boolean checkAlive) {
            if (listener != null && listener.handleAction(webView, url)) {
                return true;
            }
            if (!isNdAction(url)) {
                return false;
            }
            // An nd action containing "shareinvitation" is not run here, yet true is still
            // returned, so the page does not load it either.
            if (isDispatchable(url)) {
                execute(webView, url, extras, null, checkAlive);
            }
            return true;
        }

        /** Opens the coin shop. */
        public int openCoinShop() {
            // Builds "ndaction:tocoinshop()".
            return execute(ActionUrlBuilder.formatActionUrl(TO_COIN_SHOP, ""));
        }
    }

    /**
     * The handler class name configured for the action, or null when it has none.
     */
    public static String getActionProperty(String action) {
        return ActionProperties.properties.getProperty(action);
    }

    /**
     * Only a "readuserdo" action with a digits-only readuserdo_type parameter is converted; every
     * other url gives NONE.
     */
    public static NdDataConst.FrameUserDoType getUserDoType(String url) {
        NdDataConst.FrameUserDoType frameUserDoType = NdDataConst.FrameUserDoType.NONE;
        ActionRequest actionRequest = ActionRequest.parseWithPrefix(url, null);
        if (actionRequest != null && READ_USER_DO.equals(actionRequest.getAction())) {
            String userDoType = actionRequest.getParam(ActionRequest.READ_USER_DO_TYPE);
            if (!TextUtils.isEmpty(userDoType) && TextUtils.isDigitsOnly(userDoType)) {
                frameUserDoType = NdDataConst.FrameUserDoType.toFrameUserDoType(userDoType);
            }
        }
        return frameUserDoType;
    }

    /**
     * A substring test over the whole url, so "shareinvitation" anywhere in it, in a parameter as
     * well as in the name, blocks dispatch.
     */
    public static boolean isDispatchable(String url) {
        return !StringUtils.isEmpty(url) && !url.contains(SHARE_INVITATION);
    }

    /**
     * Case-sensitive, so "NDACTION:" links are not treated as actions.
     */
    public static boolean isNdAction(String url) {
        return url != null && url.startsWith(ACTION_PREFIX);
    }

    /**
     * True only for the readonline, readbook and readcomic actions, compared after parsing, so
     * their parameters do not matter.
     */
    public static boolean isReadAction(String url) {
        String action;
        ActionRequest actionRequest = ActionRequest.parseWithPrefix(url, null);
        return (actionRequest == null || TextUtils.isEmpty(action = actionRequest.getAction()) || (!"readonline".equals(action) && !"readbook".equals(action) && !"readcomic".equals(action))) ? false : true;
    }

    /**
     * Plain prefix tests. "ndaction:recharge" also matches rechargecoin and any other action whose
     * name starts with "recharge".
     */
    public static boolean isRechargeAction(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith("ndaction:rechargecoin") && !url.startsWith("ndaction:tocheckincard") && !url.startsWith("ndaction:recharge")) {
            return false;
        }
        return true;
    }

    /**
     * Same effect as the sendid step of dispatch, but taken straight from a url: an unparseable
     * url or one without a sendid leaves ThreadUtils.sendId unchanged.
     */
    public static void saveSendId(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ActionRequest actionRequest = ActionRequest.parseWithPrefix(url, null);
        if (actionRequest == null) {
            return;
        }
        String param = actionRequest.getParam("sendid");
        if (StringUtils.isEmpty(param)) {
            return;
        }
        ThreadUtils.sendId = param;
    }

    /**
     * Ends in sendRechargeSensorsWithFlag with no chapter and the flag false.
     */
    public static void sendRechargeSensorsSimple(String url, View view, String source) {
        sendRechargeSensorsWithCallback(url, view, source, null);
    }

    public static void sendRechargeSensorsWithCallback(String url, View view, String source, ChapterInfo chapterInfo) {
        sendRechargeSensorsWithFlag(url, view, source, null, false);
    }

    /**
     * Sends the decoded "rechargesensorsdata" parameter of the url to SensorsTracker. Nothing is
     * sent for an empty url, a detached view or a missing value. A url that does not parse makes
     * the lookup throw, which is logged and treated as no data. The view is checked again after
     * parsing, just before sending.
     */
    public static void sendRechargeSensorsWithFlag(String url, View view, String source, ChapterInfo chapterInfo, boolean flag) {
        String sensorsData = "";
        if (TextUtils.isEmpty(url) || ActivityUtil.isViewDetached(view)) {
            return;
        }
        try {
            sensorsData = ActionRequest.parseWithPrefix(url, null).getDecodedParam("rechargesensorsdata");
        } catch (Throwable th) {
            ErrorLogger.log(th);
            sensorsData = "";
        }
        if (!TextUtils.isEmpty(sensorsData) && !ActivityUtil.isViewDetached(view)) {
            SensorsTracker.trackRecharge(view, chapterInfo, 0, sensorsData, source, flag);
        }
    }

    /**
     * Subclasses need a public no-argument constructor, since createHandler builds them through
     * newInstance.
     */
    public NdActionHandler() {
    }

    public NdActionHandler(int unused) {
    }

    /**
     * Runs the game action of a game offered in the download list: its download starts through the
     * download service.
     */
    public static void handleGameAction(Activity activity, boolean fromList, final com.tormelin.download.DownloadData data) {
        if (activity == null || data == null || StringUtils.isEmpty(data.getDownloadUrl())) {
            return;
        }
        // The application context is used for both binding and unbinding, so the connection is not
        // tied to the activity's lifetime.
        final android.content.Context app = activity.getApplicationContext();
        app.bindService(new android.content.Intent(app, com.tormelin.download.DownloadManagerService.class),
                new com.tormelin.download.DownloadServiceConnection() {
                    @Override
                    public void onConnected() {
                        try {
                            if (getService() != null) {
                                // The download starts only when the service object is available
                                // once connected.
                                getService().startDownload(data.getType(), data.getId(), data.getName(), data.getDownloadUrl());
                            }
                        } catch (android.os.RemoteException e) {
                            ErrorLogger.log(e);
                        }
                        // Unbinds as soon as the start was attempted, even when the service was
                        // missing or the remote call failed, so each call holds the binding only
                        // briefly.
                        app.unbindService(this);
                    }
                }, android.content.Context.BIND_AUTO_CREATE);
    }
}
