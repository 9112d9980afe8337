package app.advert;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.home.Changdu;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.ndaction.NdActionDispatcher;
import com.tormelin.zone.ndaction.NdActionHandler;

import app.adtracking.AppLinkData;
import app.adtracking.ErrorReporter;
import logging.ErrorLogger;
import prefs.Prefs;
import stat.BookStatTracker;
import storage.AppPrefsHolder;
import strings.StringUtils;

import java.lang.ref.WeakReference;

/**
 * Deep-link helpers: reading the campaign and link of an app link, finding the book a link opens,
 * opening links, and the "deeplink_open" report. Also hands an app link that arrived while the
 * home screen was already running over to it.
 */
public final class DeepLinkUtil {

    /** Preference file and key where the launch screen stores the app link uri. */
    public static final String PREFS_NAME = "applinkData";
    public static final String KEY_URI = "uri2";

    /** Link sources that are told apart by name in reports: AdMob links and plain web app links. */
    public static final AdSdkType ADMOB_TYPE = AdSdkType.ADMOB;
    public static final AdSdkType UNIVERSAL_TYPE = AdSdkType.UNIVERSAL;

    /** Added to the source's ordinal in the report code of a link that came with the install. */
    public static final int INSTALL_CODE_OFFSET = 100;

    /** Event of the deep-link open report. */
    public static final String EVENT_DEEPLINK_OPEN = "deeplink_open";

    /** Query key under which a web link carries its ndaction url. */
    public static final String KEY_NDACTION_STR = "ndactionstr";

    private DeepLinkUtil() {
    }

    /** Opens the stored app link in the running home screen; the stored link is used once. */
    public static void handleWarmStart(Changdu home) {
        Prefs prefs = AppPrefsHolder.get(PREFS_NAME);
        String link = prefs.getString(KEY_URI, null);
        if (home == null || TextUtils.isEmpty(link)) {
            return;
        }
        prefs.remove(KEY_URI);
        Intent intent = new Intent(home, Changdu.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.startActivity(intent);
    }

    /** Fetches the server's deep link for the launch on the calling thread (see DeepLinkFetchTask). */
    @SuppressWarnings("unchecked")
    public static void fetchDeepLink(WeakReference reference, boolean isFirst, boolean force) {
        new DeepLinkFetchTask(isFirst, force, (WeakReference<Activity>) reference, System.currentTimeMillis()).run();
    }

    //region 链接解析
    /**
     * The campaign of an app link: "campaign" of the SDK's JSON payload, else the utm_campaign of
     * the install referrer, else the utm_campaign of the link. "" when none has one.
     */
    public static String extractCampaign(AppLinkData data) {
        if (data == null) {
            return "";
        }
        String campaign = "";
        if (!StringUtils.isEmpty(data.rawData)) {
            try {
                JSONObject json = JSON.parseObject(data.rawData);
                if (json != null) {
                    campaign = json.getString("campaign");
                }
            } catch (Throwable t) {
                ErrorLogger.log(t);
            }
        }
        if (StringUtils.isEmpty(campaign)) {
            campaign = queryParam(data.url, "utm_campaign");
        }
        if (StringUtils.isEmpty(campaign)) {
            campaign = queryParam(data.link, "utm_campaign");
        }
        return campaign == null ? "" : campaign;
    }

    /** The link the app link opens; "" when it has none. */
    public static String getLink(AppLinkData data) {
        if (data == null || data.link == null) {
            return "";
        }
        return data.link.trim();
    }

    /**
     * The book id of a reading link (an ndaction url, or a web link carrying one in its
     * ndactionstr query); "" for any other link.
     */
    public static String resolveLink(String link) {
        String action = toAction(link);
        if (StringUtils.isEmpty(action)) {
            return "";
        }
        String bookId = NdActionHandler.getReadBookIdFromUrl(action);
        return bookId == null ? "" : bookId;
    }

    /**
     * The ndaction url of a link: the link itself when it is one, else the ndactionstr query value
     * of a web link; "" otherwise.
     */
    public static String toAction(String link) {
        if (StringUtils.isEmpty(link)) {
            return "";
        }
        String text = link.trim();
        if (NdActionHandler.isNdAction(text)) {
            return text;
        }
        String inner = queryParam(text, KEY_NDACTION_STR);
        return NdActionHandler.isNdAction(inner) ? inner.trim() : "";
    }

    /** A query value of a url or of bare "k=v&..." text; "" when missing or unreadable. */
    public static String queryParam(String text, String key) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        try {
            String trimmed = text.trim();
            Uri uri = Uri.parse(trimmed.contains("?") ? trimmed : "?" + trimmed);
            String value = uri.getQueryParameter(key);
            return value == null ? "" : value;
        } catch (Throwable t) {
            // Opaque uris (scheme:rest) have no query.
            return "";
        }
    }

    /**
     * The "sdk" code of a report: the ordinal of the link's AdSdkType, moved up by
     * INSTALL_CODE_OFFSET for links that came with the install (install referrer).
     */
    public static int getSdkCode(int sdkType, boolean fromInstall) {
        return fromInstall ? INSTALL_CODE_OFFSET + sdkType : sdkType;
    }
    //endregion

    //region 打开链接
    /**
     * Opens a book from a deep-link campaign as a readonline action, and when track is set
     * reports the open for the source name from (isAuto: opened by the app, not by a tap).
     */
    public static void launch(Activity activity, String bookId, boolean track, String from, boolean isInner, boolean isAuto) {
        if (activity == null || StringUtils.isEmpty(bookId)) {
            return;
        }
        String action = new NdActionHandler.UrlBuilder(NdActionHandler.READ_ONLINE)
                .putString(NdActionHandler.ActionRequest.BOOKID_KEY, bookId).build();
        String opened = openAction(activity, action, isInner);
        if (track && !StringUtils.isEmpty(opened)) {
            BookStatTracker.trackAction(activity, action, from, isAuto, null);
        }
    }

    /**
     * Runs a link in the activity and returns the book id it opened ("" when it opened no book or
     * no handler took it). Links from outside the app (isInner false) may also be web links that
     * carry the action in their ndactionstr query.
     */
    public static String openAction(Activity activity, String ndAction, boolean isInner) {
        if (activity == null || StringUtils.isEmpty(ndAction)) {
            return "";
        }
        String action = isInner ? ndAction.trim() : toAction(ndAction);
        if (StringUtils.isEmpty(action)) {
            return "";
        }
        int result = NdActionDispatcher.from(activity).execute(null, action, null, null);
        if (result == NdActionHandler.RESULT_UNHANDLED || result == NdActionHandler.RESULT_NULL_ACTION) {
            return "";
        }
        return resolveLink(action);
    }
    //endregion

    //region 上报
    /**
     * Reports an app link delivered by an SDK: as reportDeepLinkOpen, with the SDK's code as
     * "sdk" and the campaign as "data".
     */
    public static void reportSdk(String link, String campaign, int sdkType, boolean isAdmob, int linkType, float useTime,
                                 boolean opened, JSONObject extra) {
        reportDeepLinkOpen(link, campaign, isAdmob, linkType, useTime, opened, extra, new ReportSimple(getSdkCode(sdkType, false)));
    }

    /**
     * Sends the "deeplink_open" event: the book id the link resolves to, the raw action or
     * campaign, whether the source is AdMob, the link type (1 deferred or app link, 0 install
     * referrer), seconds from start, whether it was opened, any extra properties and the fields of
     * the report.
     */
    public static void reportDeepLinkOpen(String link, String data, boolean isAdmob, int linkType, float useTime,
                                          boolean opened, JSONObject extra, ReportSimple report) {
        ObjectPoolCenter<JSONObject> pool = ObjectPoolCenter.getInstance(JSONObject.class);
        JSONObject json = pool.create();
        try {
            json.put("book_id", link == null ? "" : link);
            json.put("data", data == null ? "" : data);
            json.put("is_admob", isAdmob);
            json.put("type", linkType);
            json.put("use_time", useTime);
            json.put("opened", opened);
            if (extra != null) {
                json.putAll(extra);
            }
            if (report != null) {
                report.fill(json);
            }
            ErrorReporter.track(EVENT_DEEPLINK_OPEN, json);
        } catch (Throwable t) {
            ErrorLogger.log(t);
        } finally {
            pool.release(json);
        }
    }

    /** Report fields of a link: its sdk code. */
    public static class ReportSimple {
        public final int sdk;

        public ReportSimple(int sdk) {
            this.sdk = sdk;
        }

        public void fill(JSONObject json) {
            json.put("sdk", sdk);
        }
    }

    /** Report fields of the server's install link (1202): the sdk code and the answer's settings. */
    public static class ReportWithResponse extends ReportSimple {
        public final ProtocolData.Response_1202 response;

        public ReportWithResponse(int sdk, ProtocolData.Response_1202 response) {
            super(sdk);
            this.response = response;
        }

        @Override
        public void fill(JSONObject json) {
            super.fill(json);
            if (response != null) {
                json.put("link_type", response.Type);
                json.put("open_seconds", response.OpenSeconds);
                json.put("uac_timeout", response.uACTimeOutMilliseconds);
            }
        }
    }
    //endregion
}
