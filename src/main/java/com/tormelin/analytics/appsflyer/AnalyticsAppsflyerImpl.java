/*
 * Connects the app's analytics interface to AppsFlyer. init starts the SDK with a key read from
 * app metadata. Ad impressions, purchases, cart adds and content views become AppsFlyer events or
 * ad-revenue records. Attribution uses two slots, one for the install conversion and one for the
 * deep link; in each, a pending result is paired with a pending callback. Whichever of the two
 * arrives second triggers delivery, and then both are cleared, so each result reaches one callback
 * once. After start, the AppsFlyer UID is polled and saved as soon as it is available.
 */
package com.tormelin.analytics.appsflyer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.tormelin.UserIdStore;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.analytics.AnalyticsApiAdapter;
import com.tormelin.AppMetaData;
import com.google.auto.service.AutoService;

import util.ThreadUtils;
import util.ActivityUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import logging.ErrorLogger;

import strings.StringUtils;

import app.adtracking.AnalyticsSdk;
import app.adtracking.ErrorReporter;
import app.adtracking.AppLinkCallBack;
import app.adtracking.AppLinkData;

@AutoService(AnalyticsSdk.class)
public class AnalyticsAppsflyerImpl extends AnalyticsApiAdapter {
    /**
     * Metadata key read through AppMetaData.readMetaDataWithPrefix to get the key passed to
     * AppsFlyerLib.init.
     */
    public static final String APPSFLYER_APP_KEY = "APPSFLYER_APP_KEY";
    private static final String TAG = "appsflyer_analytics";
    /**
     * Conversion-data key whose value becomes the install link.
     */
    public static final String AF_DP = "af_dp";
    /**
     * Turns on SDK debug logging. It also lets conversion data from a launch that is not the first
     * be parsed instead of being answered with the empty link.
     */
    public static boolean DEBUG = false;
    Context applicationContext;

    AppLinkCallBack installLinkCallBack;
    AppLinkCallBack deepLinkCallBack;
    AppLinkData installLinkData;

    /**
     * One shared empty result, reused for every no-link answer. callBack() sets its sdkType each
     * time it is delivered.
     */
    AppLinkData NULL_LINK = new AppLinkData(0);
    AppLinkData deepLinkData;

    /**
     * True from the moment a deep-link subscription is made until its listener receives a result.
     * While true, handleAppLink does not subscribe again.
     */
    private boolean hasRequestDeepLink = false;

    /**
     * Delivers only when both a result and a callback are waiting, then clears both. A second
     * handleAppLink with no new result therefore gets nothing until the listener fires again.
     */
    private void doDeepLinkCallBack() {
        if (null != deepLinkData && null != deepLinkCallBack) {
            callBack(deepLinkData, deepLinkCallBack);
            deepLinkCallBack = null;
            deepLinkData = null;
        }
    }

    /**
     * Same pairing for the install conversion. For example, conversion data that arrives before
     * requestInstallRefer is held in installLinkData and delivered once the callback is set.
     */
    private void doInstallLinkCallBack() {
        if (null != installLinkData && null != installLinkCallBack) {
            callBack(installLinkData, installLinkCallBack);
            installLinkCallBack = null;
            installLinkData = null;
        }
    }


    private static void callBack(@NonNull AppLinkData data, @NonNull AppLinkCallBack callback) {
        // Tags every AppsFlyer result, including the shared NULL_LINK, as APPSFLYER before passing
        // it on.
        data.sdkType = AdSdkType.APPSFLYER.ordinal();
        callback.onAppLink(data);
    }

    /**
     * 把转化数据转成 JSONObject
     */
    private JSONObject parse(Map<String, Object> links) throws JSONException {
        // The map is serialized with fastjson and reparsed by org.json, so rawData becomes
        // standard JSON text of the whole conversion map.
        String jsonString = JSON.toJSONString(links);
        return new JSONObject(jsonString);
    }


    @Override
    public void handleAppLink(Context context, AppLinkCallBack callBack) {
        // Subscribes again only when no subscription is pending and no result is held. A held
        // result is delivered right away below.
        if (!hasRequestDeepLink && null == deepLinkData) {
            subscribeDeepLink();
        }
        // A newer callback replaces one that is still waiting, so only the latest caller is
        // answered.
        this.deepLinkCallBack = callBack;
        doDeepLinkCallBack();
    }

    @Override
    public void init(Context context) {
        applicationContext = context.getApplicationContext();
        // Null is the default when the metadata entry is absent.
        String appsFlyerAppKey = AppMetaData.readMetaDataWithPrefix(applicationContext, APPSFLYER_APP_KEY, null);
        AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {
            @Override
            /**
             * 获取deeplink 转化统计方式
             */
            public void onConversionDataSuccess(Map<String, Object> conversionDataMap) {
                //is_first_launch 不为 true 时（非调试）回传空数据
                if (null == conversionDataMap || !conversionDataMap.get("is_first_launch").toString().equals("true")) {
                    // Outside DEBUG, a null map, or one whose is_first_launch is not the string
                    // true, is answered with the empty link. So only the first launch can carry an
                    // install link.
                    if (!DEBUG) {
                        installLinkData = NULL_LINK;
                        doInstallLinkCallBack();
                        return;
                    }
                }
                if (DEBUG && null != conversionDataMap) {
                    for (String attrName : conversionDataMap.keySet()) {
                        Objects.toString(conversionDataMap.get(attrName));
                    }
                }
                String afDp = "";
                String toDpObject = null;
                // A failure while parsing is logged and reported, leaving afDp empty and rawData
                // null. The result is still delivered.
                try {
                    if (null != conversionDataMap) {
                        toDpObject = parse(conversionDataMap).toString();

                        // For example, {is_first_launch=true, af_dp=X} gives link "X", with the
                        // JSON of the whole map as rawData. Without af_dp, the link stays an empty
                        // string.
                        if (conversionDataMap.containsKey(AF_DP)) {
                            Object JSONObject = conversionDataMap.get(AF_DP);
                            if (null != JSONObject) {
                                afDp = String.valueOf(JSONObject);
                            }
                        }
                    }
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                    ErrorReporter.report(e);
                }
                installLinkData = new AppLinkData(0);
                installLinkData.link = afDp;
                installLinkData.rawData = toDpObject;
                doInstallLinkCallBack();
            }

            @Override
            /**
             * 获取归因信息返回参数
             */
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                if (DEBUG) {
                    for (String attrName : attributionData.keySet()) {
                        String attrValue = attributionData.get(attrName);
                    }
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }

            @Override
            public void onConversionDataFail(String error) {
                // A failed conversion still answers the install request: link is null, and rawData
                // is a JSON object holding the error text under ErrorMsg.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ErrorMsg", error);
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                    ErrorReporter.report(e);
                }

                installLinkData = new AppLinkData(0);
                installLinkData.link = null;
                installLinkData.rawData = jsonObject.toString();
                doInstallLinkCallBack();
            }
        };
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        appsFlyer.setDebugLog(DEBUG);
        appsFlyer.init(appsFlyerAppKey, listener, applicationContext);
        // The customer user id is set before start is called.
        appsFlyer.setCustomerUserId(com.tormelin.UserTracker.getUserId());
        appsFlyer.start(applicationContext);
        //每次启动都查询Deeplink
        subscribeDeepLink();
        // UID polling starts immediately with a retry count of 0.
        tryGetAppsFlyerUIdWhenNonNUll(0);
    }


    private void subscribeDeepLink() {
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        // The flag is set before subscribing, so a handleAppLink that arrives in the meantime does
        // not subscribe again.
        hasRequestDeepLink = true;
        appsFlyer.subscribeForDeepLink(new DeepLinkListener() {
            @Override
            public void onDeepLinking(@NonNull DeepLinkResult deepLinkResult) {
                if (DEBUG)
                    deepLinkResult.toString();
                // Defaults to the shared empty link. Only a DeepLink object that is present
                // replaces it, using the click event's string form and the deep-link value.
                AppLinkData data = NULL_LINK;
                DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
                // Statuses other than FOUND and NOT_FOUND fall through to the same handling. They
                // end with the empty link whenever getDeepLink returns null.
                if (dlStatus != DeepLinkResult.Status.FOUND && dlStatus != DeepLinkResult.Status.NOT_FOUND) {
                    deepLinkResult.getError().toString();
                }

                DeepLink deepLinkObj = deepLinkResult.getDeepLink();
                if (null != deepLinkObj) {
                    data = new AppLinkData(0);
                    data.rawData = deepLinkObj.getClickEvent().toString();
                    data.link = deepLinkObj.getDeepLinkValue();
                }
                // The result is stored before delivery, so a later handleAppLink can pick it up if
                // no callback is waiting yet. The flag is cleared afterwards, so a later
                // handleAppLink can subscribe again once the result has been used.
                deepLinkData = data;
                doDeepLinkCallBack();
                hasRequestDeepLink = false;
            }
        });
    }

    @Override
    public AdSdkType getSdkType() {
        return AdSdkType.APPSFLYER;
    }

    @Override
    public void requestInstallRefer(AppLinkCallBack callBack) {
        // If conversion data has not arrived yet, the callback waits here.
        this.installLinkCallBack = callBack;
        doInstallLinkCallBack();
    }

    /**
     * Item-select events are not sent to AppsFlyer.
     */
    @Override
    public void logEvent(String itemID, String itemName) {
    }

    @Override
    public void logEvent(Context context, String eventName, Map<String, String> params) {
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        // Default currency used for impressions when none is given.
        String currency = "USD";
        switch (eventName) {
            case "AdImpression":
                String impressionValueStr = params.get("impressionValue");
                double impressionValue = 0;
                // A missing or unparsable value leaves 0, and an impression worth 0 is not
                // reported at all.
                try {
                    impressionValue = Double.parseDouble(impressionValueStr);
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }

                String afevent_admob_impression = "af_achievement_unlocked";
                if (impressionValue != 0) {
                    String currencyTmp = params.get("currency");
                    if (!StringUtils.isEmpty(currencyTmp)) {
                        currency = currencyTmp;
                    }
                    // A custom event with price and currency is logged only when install_link_sdk
                    // names APPSFLYER. The ad-revenue record below is sent either way.
                    String installLinkSdk = params.get("install_link_sdk");
                    if (AdSdkType.APPSFLYER.name().equals(installLinkSdk)) {
                        // 上报appsflyer收益事件
                        Map<String, Object> eventValue = new HashMap<>();
                        eventValue.put(AFInAppEventParameterName.PRICE, impressionValue);
                        eventValue.put(AFInAppEventParameterName.CURRENCY, currency);
                        appsFlyer.logEvent(context, afevent_admob_impression, eventValue, null);
                    }
                    String adPlatform = params.get("ad_platform");
                    // Any ad_platform other than applovin is reported as Google AdMob mediation.
                    MediationNetwork mediationNetwork = MediationNetwork.GOOGLE_ADMOB;
                    if ("applovin".equals(adPlatform)) {
                        mediationNetwork = MediationNetwork.APPLOVIN_MAX;
                    }

                    String adSource = params.get("ad_source");
                    if (null == adSource)
                        adSource = "";
                    String adFormat = params.get("ad_format");
                    String adUnitName = params.get("ad_unit_name");
                    String adPlace = params.get("ad_place");
                    String countryCode = params.get("country");
                    // Example: impressionValue "0.002", ad_platform "applovin", install_link_sdk
                    // "APPSFLYER" and no currency produce a custom event priced 0.002 USD and an
                    // APPLOVIN_MAX ad-revenue record for 0.002 USD.
                    Map<String, Object> revenueParams = new HashMap<>();
                    revenueParams.put("country", countryCode);
                    revenueParams.put("ad_unit", adUnitName);
                    revenueParams.put("ad_type", adFormat);
                    revenueParams.put("placement", adPlace);
                    appsFlyer.logAdRevenue(new AFAdRevenueData(adSource, mediationNetwork, currency, impressionValue),
                            revenueParams);
                }
                break;
            //购买
            case "TYPE_PURCHASE_INAPP":
                String name = params.get("name");
                String currencyCode = params.get("currency");
                String priceStr = params.get("price");
                float price = 0f;
                // A bad or missing price is logged and reported, and the purchase is still sent
                // with price 0.
                try {
                    price = Float.parseFloat(priceStr);
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                    ErrorReporter.report(e);
                }
                logInAppPurchase(context, currencyCode, price, name);
                break;
            case "add_to_cart":
                String contentName = params.get("name");
                String currencyCode1 = params.get("currency");
                String priceStr1 = params.get("price");
                float price1 = 0f;
                try {
                    // An empty price is not parsed, so price1 stays 0 with no error report.
                    // Non-numeric text is reported.
                    if (!StringUtils.isEmpty(priceStr1)) {
                        price1 = Float.parseFloat(priceStr1);
                    }
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                    ErrorReporter.report(e);
                }
                Map<String, Object> params_ = new HashMap<>();
                params_.put(AFInAppEventParameterName.PRICE, price1);
                params_.put(AFInAppEventParameterName.CONTENT_ID, contentName);
                params_.put(AFInAppEventParameterName.CURRENCY, currencyCode1);
                appsFlyer.logEvent(context, AFInAppEventType.ADD_TO_CART, params_, null);
                break;
            // Same handling as an in-app purchase, but routed through logSubPurchase.
            case "TYPE_PURCHASE_SUBSCRIBE":
                String subName = params.get("name");
                String subCurrencyCode = params.get("currency");
                String subPriceStr = params.get("price");
                float subPrice = 0f;
                try {
                    subPrice = Float.parseFloat(subPriceStr);
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                    ErrorReporter.report(e);
                }

                logSubPurchase(context, subCurrencyCode, subPrice, subName);
                break;
            // A content view carries only the name, sent as the content id.
            case "content_view":
                String contentName1 = params.get("name");
                Map<String, Object> values = new HashMap<>();
                values.put(AFInAppEventParameterName.CONTENT_ID, contentName1);
                appsFlyer.logEvent(context, AFInAppEventType.CONTENT_VIEW, values, null);
                break;
        }
    }

    /**
     * Build an event object containing the In-app details and send it to AppsFlyer.
     */
    public void logInAppPurchase(Context context, String currency, float value, String contentId) {
        logPurchase(context, currency, value, contentId, 0);
    }

    /**
     * Build an event object containing the Subscription details and send it to AppsFlyer.
     */
    public void logSubPurchase(Context context, String currency, float value, String contentId) {
        logPurchase(context, currency, value, contentId, 1);
    }


    /**
     * Sends a PURCHASE event whose REVENUE is the float value. For example, value 4.99, currency
     * USD and a content id are sent as those three parameters.
     */
    public void logPurchase(Context context, String currency, float value, String contentId, int type) {
        Map<String, Object> values = new HashMap<>(); // NOSONAR
        values.put(AFInAppEventParameterName.REVENUE, value);
        values.put(AFInAppEventParameterName.CONTENT_ID, contentId);
        values.put(AFInAppEventParameterName.CURRENCY, currency);
        AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.PURCHASE, values, null);
    }


    /**
     * 轮询获取AppsFlyerUID，最多重试10次，每次间隔3秒
     */
    private void tryGetAppsFlyerUIdWhenNonNUll(final int retryCount) {
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        String appsFlyerUID = appsFlyer.getAppsFlyerUID(applicationContext);
        if (!StringUtils.isEmpty(appsFlyerUID)) {
            UserIdStore.setAppsFlyerUid(appsFlyerUID);
        } else if (retryCount < 10) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryGetAppsFlyerUIdWhenNonNUll(retryCount + 1);
                }
            }, 3 * 1000);
        }
    }
}
