/*
 * Downloads the remote configuration for request code 12042 and stores its key/value pairs in the
 * default preferences and a few ApplicationInit fields. The callback walks protocolInfo.datas
 * once. Some keys are written to prefs right away inside the loop. Others are collected into
 * locals and written together after the loop, so on a successful response those keys are always
 * written, falling back to their defaults when absent. applyPasteboardSetting reads the stored
 * PASTEBOARD_ENABLE value and can only switch pasteboard use off.
 */
package app.advert;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tormelin.ApplicationInit;
import com.tormelin.NetUrlBuilder;
import com.tormelin.SensorsTimer;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.netprotocol.ProtocolData;

import org.json.JSONObject;

import java.util.Iterator;

import prefs.AppPrefs;
import prefs.Prefs;
import strings.StringUtils;

public class RemoteConfigLoader {

    /**
     * 配置文件下载
     */
    public static void fetchRemoteConfig() {
        // The same code 12042 builds the URL, is set as requestCode and matches responseClass
        // Response_12042.
        String url = NetUrlBuilder.buildUrl(12042);
        HttpHelper.Builder builder = ApplicationInit.httpHelper.newBuilder();
        builder.responseClass = ProtocolData.Response_12042.class;
        builder.requestCode = 12042;
        builder.url = url;
        builder.forceRequest = true;
        builder.callback = new ProtocolCallback<ProtocolData.Response_12042>(0) {
                    @Override
                    public void onPulled(@Nullable ProtocolData.Response_12042 protocolInfo) {
                        // Only resultState 10000 is treated as success; a null response, any other
                        // state, or onError leaves every stored value unchanged.
                        if (protocolInfo != null && protocolInfo.resultState == 10000) {
                            // These defaults are written after the loop when a key is missing or
                            // fails to parse. For example, a response without FAQ stores "" under
                            // KEY_FAQ, clearing any earlier value. pushAlertIntervalDays uses -1
                            // to mean "not given".
                            int coinPageTime = 50;
                            int bookstoreWinTime = 0;
                            int appOpenAdTime = 0;
                            String faqUrl = "";
                            String shareUrl = "";
                            String welfareCenterUrl = "";
                            String privacyPolicyUrl = "";
                            String agreementSubscriptionUrl = "";
                            String subscriptionManageUrl = "";
                            String termsOfServiceUrl = "";
                            String termsofVipUrl = "";
                            String pointReportUrl = "";
                            boolean enablePointReport = false;
                            int updateIntervalDay = 1;
                            int pushAlertIntervalDays = -1;
                            Prefs prefs = AppPrefs.defaultPrefs();
                            Iterator<ProtocolData.KeyValue> iterator = protocolInfo.datas.iterator();
                            while (iterator.hasNext()) {
                                ProtocolData.KeyValue next = iterator.next();
                                // Null entries and entries with empty keys are skipped. For a
                                // duplicated key, the last entry wins, both for the locals and for
                                // the direct prefs writes.
                                if (null == next || TextUtils.isEmpty(next.key)) {
                                    continue;
                                }
                                // Keys not listed here are ignored.
                                switch (next.key) {
                                    case "welfareCenterUrl":
                                        welfareCenterUrl = next.value;
                                        break;
                                    case "FAQ":
                                        faqUrl = next.value;
                                        break;
                                    case "ShareAndroid":
                                        shareUrl = next.value;
                                        break;
                                    case "PrivacyPolicy":
                                        privacyPolicyUrl = next.value;
                                        break;
                                    case "AgreementSubscription":
                                        agreementSubscriptionUrl = next.value;
                                        break;
                                    case "SubscriptionManageAndroid":
                                        subscriptionManageUrl = next.value;
                                        break;
                                    case "TermsofService":
                                        termsOfServiceUrl = next.value;
                                        break;
                                    case "TermsofVIP":
                                        termsofVipUrl = next.value;
                                        break;
                                    case "HalfScreenGuidePre":
                                        // Only the exact value "1" stores true; any other value,
                                        // including null, stores false.
                                        prefs.putBoolean("HALF_SCREEN_GUIDE_PRE", "1".equals(next.value));
                                        break;
                                    case "HalfScreenGuideIng":
                                        prefs.putBoolean("HALF_SCREEN_GUIDE_ING", "1".equals(next.value));
                                        break;
                                    case "taskCenterUrl":
                                        prefs.putString("URL_TASK_CENTER", next.value);
                                        break;
                                    case "maxTurnpagesTimeSec":
                                        try {
                                            // If parsing fails, the assignment is skipped, so the
                                            // local keeps its default of 50, or an earlier
                                            // duplicate's value, and that value is still written
                                            // after the loop.
                                            coinPageTime = Integer.valueOf(next.value);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case "usercenterActionFreeCoin":
                                        prefs.putString("FREE_COIN_ACTION", next.value);
                                        break;
                                    case "usercenterActionBindEmail":
                                        prefs.putString("BIND_EMAIL_ACTION", next.value);
                                        break;
                                    case "sideBarActionSignIn":
                                        prefs.putString("SIDEBAR_ACTION_SIGN_IN", next.value);
                                        break;
                                    case "bookshelfActionPointCenter":
                                        prefs.putString("POINT_CENTER_ACTION", next.value);
                                        break;
                                    case "bookshelfActionPointCenterToTask":
                                        prefs.putString("POINT_CENTER_TASK_ACTION", next.value);
                                        break;
                                    case "appUpdateIntervalDay":
                                        try {
                                            updateIntervalDay = Integer.valueOf(next.value);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case "appOpenAdIntervalAndroid":
                                        try {
                                            appOpenAdTime = Integer.valueOf(next.value);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case "bookshelfShowSignIn":
                                        prefs.putString("BOOK_SHELF_SHOW_SIGN_IN", next.value);
                                        break;
                                    case "apiNetworkTrace":
                                        // An empty value writes nothing, so the previously stored
                                        // trace setting is kept.
                                        if (!TextUtils.isEmpty(next.value)) {
                                            prefs.putString("KEY_API_NET_WORK_TRACE", next.value);
                                        }
                                        break;
                                    case "pushAlertIntervalDays":
                                        try {
                                            // An unparsable value leaves the -1 sentinel, so
                                            // KEY_PUSH_ALERT_INTERVAL_DAYS is not touched after
                                            // the loop.
                                            pushAlertIntervalDays = Integer.valueOf(next.value);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }

                                        break;
                                    case "pasteboardEnable":
                                        prefs.putString("PASTEBOARD_ENABLE", next.value);
                                        // The value is stored first and then applied, so a "0" in
                                        // this response disables the pasteboard before the loop
                                        // continues.
                                        applyPasteboardSetting();
                                        break;
                                    case "txtexpiretime":
                                        if (!TextUtils.isEmpty(next.value)) {
                                            // If parsing fails, this stays -1 and still overwrites
                                            // txtExpireTime. Example: "1.5" gives (long)(3600 ×
                                            // 1.5) = 5400, and "0.01" gives 36.
                                            long cacheExpireTime = -1;
                                            try {
                                                // 过期配置值表示小时数,转换为秒数
                                                cacheExpireTime = (long) (3600 * Float.parseFloat(next.value));
                                            } catch (Exception e) {
                                            }
                                            ApplicationInit.txtExpireTime = cacheExpireTime; // 过期时间
                                        }
                                        break;
                                    case "watchAdFreezeTime":
                                        try {
                                            // Unlike the values collected in locals, a parse
                                            // failure here writes nothing and keeps the stored
                                            // value.
                                            prefs.putInt("WATCH_AD_FREEZE_TIME", Integer.valueOf(next.value));
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case "webViewCache":
                                        try {
                                            // Invalid JSON throws before any put, so none of the
                                            // three web-cache values is written. Missing fields
                                            // default to false, 0 and "".
                                            JSONObject jsonObject = new JSONObject(next.value);
                                            boolean enable = jsonObject.optBoolean("enable", false);
                                            long cacheSize = jsonObject.optLong("cacheSize", 0);
                                            String blackList = jsonObject.optString("blackList", "");

                                            prefs.putBoolean("KEY_ENABLE_WEB_CACHE", enable);
                                            prefs.putLong("KEY_WEB_CACHE_SIZE", cacheSize);
                                            prefs.putString("KEY_WEB_BLACK_LIST", blackList);

                                        } catch (Throwable e) {
                                            e.getMessage();
                                        }

                                        break;
                                    case "localPushDefaultAction":
                                        prefs.putString("LOCAL_PUSH_DEFAULT_ACTION", next.value);
                                        break;
                                    case "amountAnimationTimeInterval":
                                        try {
                                            prefs.putInt("SCROLL_NUMBER_ANIMATE_INTERVAL", Integer.valueOf(next.value));
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case "preloadVideoMemoryLimit":
                                        try {
                                            prefs.putInt("PRELOAD_VIDEO_MEMORY_LIMIT", Integer.valueOf(next.value));
                                        } catch (Throwable ignored) {
                                        }
                                        break;
                                    case "apm":
                                        try {
                                            final JSONObject jsonObject = new JSONObject(next.value);
                                            final boolean enable = jsonObject.optBoolean("enable", false);
                                            // Each response with enable true calls init and start
                                            // again; enable false or missing calls stop, and
                                            // invalid JSON does neither.
                                            if (enable) {
                                                SensorsTimer.init(ApplicationInit.context);
                                                SensorsTimer.start();
                                            } else {
                                                SensorsTimer.stop();
                                            }
                                        } catch (Throwable ignored) {
                                        }
                                        break;
                                    case "googleOrderReport":
                                        try {
                                            final JSONObject jsonObject = new JSONObject(next.value);
                                            // With invalid JSON, both locals keep false and "",
                                            // which are still written after the loop and turn
                                            // order reporting off.
                                            enablePointReport = jsonObject.optBoolean("enable", false);
                                            pointReportUrl = jsonObject.optString("url", "");
                                        } catch (Throwable ignore) {
                                            ignore.getMessage();
                                        }
                                        break;
                                    case "customMessageQMAndroid":
                                        prefs.putBoolean("customMessageQMAndroid", "1".equals(next.value));
                                        break;
                                    case "bookstorewintime":
                                        try {
                                            // Parsed into a local, so an unparsable value leads to
                                            // 0 being stored under "bookstorewintime" after the
                                            // loop.
                                            bookstoreWinTime = Integer.valueOf(next.value);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            }

                            // These writes happen after the whole list has been read, so they
                            // reflect the last valid value of each key or its default.
                            prefs.putInt("KEY_APP_UPDATE_INTERVAL_DAY", updateIntervalDay);
                            // Skipped only when the key was absent or unparsable, so the last
                            // stored interval is kept in that case.
                            if (-1 != pushAlertIntervalDays) {
                                prefs.putInt("KEY_PUSH_ALERT_INTERVAL_DAYS", pushAlertIntervalDays);
                            }
                            prefs.putString("GOOGLE_ORDER_REPORT_URL", pointReportUrl);
                            prefs.putInt("KEY_MAX_TURN_PAGES_TIME_SEC", coinPageTime);
                            prefs.putBoolean("GOOGLE_ORDER_REPORT_ENABLE", enablePointReport);
                            prefs.putInt("bookstorewintime",bookstoreWinTime);
                            prefs.putInt("appOpenAdIntervalAndroid",appOpenAdTime);

                            prefs.putString("KEY_FAQ", faqUrl);
                            prefs.putString("KEY_SHARE", shareUrl);
                            prefs.putString("KEY_PRIVACY_POLICY", privacyPolicyUrl);
                            prefs.putString("KEY_TERMS_OF_SERVICE", termsOfServiceUrl);
                            prefs.putString("KEY_AGREEMENT_SUBSCRIPTION", agreementSubscriptionUrl);
                            prefs.putString("KEY_SUBSCRIPTION_MANAGE", subscriptionManageUrl);
                            prefs.putString("KEY_TERMS_OF_VIP", termsofVipUrl);

                            String local = prefs.getString("URL_WELFARE_CENTER", "");
                            // The null check lets equals below be called on local safely.
                            if (null == local) {
                                local = "";
                            }
                            // A write happens only when the stored and received URLs differ. For
                            // example, a stored URL with the key now absent means "" differs from
                            // the stored value, so the URL is cleared.
                            if ((StringUtils.isEmpty(local) && StringUtils.isEmpty(welfareCenterUrl)) || local.equals(welfareCenterUrl)) {
                                // ignore
                            } else {
                                prefs.putString("URL_WELFARE_CENTER", welfareCenterUrl);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, @Nullable Throwable throwable) {
                    }
                };
        builder.request();
    }

    public static void applyPasteboardSetting() {
        Prefs prefs = AppPrefs.defaultPrefs();
        String pasteboardEnable = prefs.getString("PASTEBOARD_ENABLE", "");
        // Only "0" sets pasteboardEnabled to false; "1", empty or any other value leaves it
        // unchanged, and this method never sets it to true.
        if (!TextUtils.isEmpty(pasteboardEnable) && pasteboardEnable.equalsIgnoreCase("0")) {
            // 禁用剪切板
            ApplicationInit.pasteboardEnabled = false;
        }
    }
}
