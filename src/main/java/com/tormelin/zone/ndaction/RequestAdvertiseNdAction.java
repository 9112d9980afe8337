/*
 * Shows a rewarded video ad for a web page or request action, then reports the reward to the
 * server and calls back into the page. execute checks whether ad loading is blocked and builds
 * analytics page data. Outside debug mode it waits for UmpManager consent before calling
 * showRewardAd; executeFromRequest reuses execute with no WebView. showRewardAd parses the
 * "advertise" parameter into ad configs, shows a waiting dialog and hands an adapter to
 * AdvertiseManager2, or in debug mode simulates the ad after a delay. On reward, dispatchAfterView
 * picks one of two server requests, and on success notifyRewardResult runs the page's JavaScript
 * and reloads the position config using positionValue, which showRewardAd set earlier.
 */
package com.tormelin.zone.ndaction;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.tormelin.ApplicationInit;
import com.tormelin.MetaDataUtil;
import com.tormelin.R;
import com.tormelin.advertise.AdCallbackHelper;
import com.tormelin.advertise.AdPositionHelper;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.AdvertiseData;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.AdTypeHelper;
import com.tormelin.advertise.AdvertiseManager2;
import com.tormelin.advertise.AdType;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.advertise.RewardVideoAdvertiseAdapter;
import com.tormelin.advertise.RewardAdvertiseHelper;
import com.tormelin.advertise.RewardVediolAdvertiseListener;
import com.tormelin.analytics.AnalyticsHelper;
import com.tormelin.bookread.text.TextViewerActivity;
import debug.DebugConfig;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.frame.ActivityUtils;
import com.tormelin.frame.TaskScheduler;
import com.tormelin.frameutil.ResourceUtils;
import tools.PathFormatter;
import com.tormelin.frameutil.WaitingDialog;
import com.tormelin.mainutil.mutil.NumberUtils;
import com.tormelin.mainutil.tutil.MainUtil;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.payment.PaymentHelper;
import com.tormelin.setting.SettingManager;
import com.tormelin.ump.UmpManager;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 打開廣告
 */
public class RequestAdvertiseNdAction extends NdActionHandler {

    public static final String KEY_POSITION = "position";

    /**
     * 可选参数 广告内容地址
     **/
    public static final String KEY_CONTENT_URL = "contenturl";

    /**
     * 可选参数 广告关键词
     **/
    public static final String KEY_MAX_KEYWORD = "maxkeyword";

    /**
     * 看完广告后的领取方式 可选
     */
    public static final String KEY_AFTER_VIEW_OBTAIN_TYPE = "afterViewObtainType";

    /**
     * 广告位id 可选
     */
    public static final String KEY_AD_POSITION_ID = "adpositionid";
    /**
     * Also the key for the click throttle in showRewardAd, which ignores a repeat call within 1500
     * ms.
     */
    public static final int REQUEST_CODE = 6562;
    public static final String ACTION_ADVERTISE = "advertise";
    /**
     * The function name and its parameters fill the two %s. For example, "onReward" and "ok" give
     * javascript:onReward('ok').
     */
    private static String JS_CALLBACK_FORMAT = "javascript:%s('%s')";
    /**
     * Multiplied by 1000 for the waiting dialog, giving a 15000 ms timeout.
     */
    private static final int TIMEOUT_SECONDS = 15;
    /**
     * Put into errorMessage of the simulated ad data built in debug mode.
     */
    public static final String TEST_AD_SOURCE = "AD_SOURCE_TEST";

    /**
     * Set by showRewardAd from the activity and read later by notifyRewardResult, so it is state
     * shared across the asynchronous reward flow. It is 0 when no position provider is found.
     */
    private int positionValue = 0;

    @Override
    public String getActionName() {
        return "requestadvertise";
    }

    @Override
    public int execute(WebView webView, ActionRequest entity, ActionCallback handler) {
        // While ad loading is blocked, only a toast is shown and no ad is requested.
        if (AdvertiseFactory.isAdLoadBlocked()) {
            com.tormelin.common.ToastUtil.showToast(ResourceUtils.getString(R.string.hint_control_ad_load_fail));
            return 0;
        }
        // The JSON object is borrowed from a pool and handed back at the end of this method.
        JSONObject jsonObject = ObjectPoolCenter.getInstance(JSONObject.class).create();
        String pageId = entity.getParam("pageid");
        String pageName = "";
        try {
            // If pagename is missing or badly encoded, the exception is swallowed and pageName
            // stays "".
            pageName = URLDecoder.decode(entity.getParam("pagename"), "UTF-8");
        } catch (Exception e) {
        }
        // Page fields are added only when both the id and the decoded name are non-empty.
        if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(pageId)) {
            jsonObject.put("page_id", pageId);
            jsonObject.put("page_name", pageName);
        }
        jsonObject.put("element_id", AnalyticsHelper.REWARD_AD.id);
        jsonObject.put("element_name", AnalyticsHelper.REWARD_AD.name);
        jsonObject.put("element_type", 7);

        // Debug mode skips the consent step and shows the ad at once.
        if (DebugConfig.getInstance().isDebug()) {
            showRewardAd(webView, entity, handler);
        } else {
            // Held weakly so the pending consent callback does not keep the activity alive.
            WeakReference<Activity> activityRef = new WeakReference<>(getActivity());// 防止内存泄露
            UmpManager.INSTANCE.requestConsent(getActivity(), jsonObject, new Runnable() {

                @Override
                public void run() {
                    // If the activity was destroyed before consent finished, no ad is shown.
                    if (ActivityUtils.isActivityDestroyed(activityRef.get()))
                        return;
                    showRewardAd(webView, entity, handler);
                }
            });
        }

        ObjectPoolCenter.getInstance(JSONObject.class).release(jsonObject);
        return 0;
    }

    /**
     * Only the value "4" leads to requestRewardBase (request 5205); any other value, null
     * included, leads to requestRewardChapters (request 1033). It is only called for "3" or "4",
     * so "3" ends in the chapter request.
     */
    private void dispatchAfterView(AdvertiseData adInfo, ActionRequest actionEntity, WebView webView, ActionCallback handler) {
        if ("4".equalsIgnoreCase(actionEntity.getParam(KEY_AFTER_VIEW_OBTAIN_TYPE))) {
            requestRewardBase(adInfo, actionEntity, webView, handler);
        } else {
            requestRewardChapters(adInfo, actionEntity, webView, handler);
        }
    }

    /**
     * Builds request 1033 from the ad data and the bookId, chapterId and admobConfigId parameters.
     * The SDK type is sent as its enum ordinal here, while request 5205 sends the enum name.
     */
    private void requestRewardChapters(final AdvertiseData adInfo, final ActionRequest actionEntity, final WebView webView, final ActionCallback handler) {
        NetWriter netWriter = new NetWriter();
        netWriter.append("AdmobID", adInfo.adUnitId);
        netWriter.append("AdmobConfigId", actionEntity.getParam("admobConfigId"));
        final String bookId = actionEntity.getParam("bookId");
        netWriter.append("BookId", bookId);
        netWriter.append("ChapterId", actionEntity.getParam("chapterId"));
        netWriter.append("adSdkType", adInfo.adSdkType.ordinal());
        netWriter.append("adType", AdTypeHelper.getTypeCode(adInfo.adType));
        netWriter.append("adAppId", adInfo.gdsId);
        String url = netWriter.url(1033);

        HttpHelper.INSTANCE.newBuilder().responseClass(ProtocolData.Response_1033.class).requestCode(1033).url(url).listener(new ProtocolCallback<ProtocolData.Response_1033>() {

            @Override
            public void onError(int errorCode, @Nullable Throwable e) {
                // A failed request only shows the error code as a toast; the page and the handler
                // are not told.
                ToastUtil.showToast("errorCode:" + errorCode);
            }

            @Override
            public void onPulled(@Nullable ProtocolData.Response_1033 response) {
                // A null response is dropped with no message.
                if (null == response)
                    return;
                // Only resultState 10000 runs the page callback, the unlock and the handler
                // message; any other value only shows errMsg.
                if (response.resultState == 10000) {
                    notifyRewardResult(actionEntity, webView);
                    if (response.rewardType.equalsIgnoreCase("1")) {
                        // rewardChapterIds is comma separated. For example, "12,13" gives
                        // ["12","13"], which are unlocked for bookId.
                        String[] chaptersArry = response.rewardChapterIds.split(",");
                        // Unlock failures are swallowed so the handler message and the toast below
                        // still happen.
                        try {
                            PaymentHelper.unlockChapters(bookId, 0, chaptersArry);
                        } catch (Throwable e) {

                        }
                    }
                    if (null != handler) {
                        // Message 9088 is the same one the 5205 path sends on success.
                        handler.sendEmptyMessage(9088);
                    }
                    com.tormelin.common.ToastUtil.showToast(response.errMsg);
                } else {
                    com.tormelin.common.ToastUtil.showToast(response.errMsg);
                }
            }
        }).request();
    }

    /**
     * Forwards every action parameter, plus the ad SDK, type, app id and unit id, as request 5205.
     */
    private void requestRewardBase(final AdvertiseData adInfo, final ActionRequest actionEntity, final WebView webView, final ActionCallback handler) {
        NetWriter netWriter = new NetWriter();
        netWriter.append(actionEntity.getParams());
        netWriter.append("AdSdkType", adInfo.adSdkType.name());
        netWriter.append("AdType", adInfo.adType.name());
        netWriter.append("adAppId", adInfo.gdsId);
        netWriter.append("adUnitId", adInfo.adUnitId);
        String url = netWriter.url(5205);

        HttpHelper.INSTANCE.newBuilder().responseClass(ProtocolData.BaseResponse.class).requestCode(5205).url(url).listener(new ProtocolCallback<ProtocolData.BaseResponse>() {

            // Request errors are ignored silently on this path.
            @Override
            public void onError(int errorCode, @Nullable Throwable e) {

            }

            @Override
            public void onPulled(@Nullable ProtocolData.BaseResponse response) {
                if (null != response) {
                    if (response.resultState == 10000) {
                        notifyRewardResult(actionEntity, webView);
                        if (null != handler) {
                            handler.sendEmptyMessage(9088);
                        }
                    }

                    // errMsg is shown for any non-null response, whether it succeeded or not.
                    com.tormelin.common.ToastUtil.showToast(response.errMsg);
                }
            }
        }).request();
    }

    /**
     * First calls the page's JavaScript when jsfunctionname is given and a WebView exists, then
     * always requests the position config for positionValue.
     */
    private void notifyRewardResult(final ActionRequest actionEntity, final WebView webView) {
        try {
            String functionName = actionEntity.getParam("jsfunctionname");
            if (!TextUtils.isEmpty(functionName)) {
                String params = actionEntity.getParam("jsfunctionparams");
                // Missing parameters become "", so the call is built as name('').
                if (TextUtils.isEmpty(params)) {
                    params = "";
                }
                if (webView != null) {
                    String jsUrl = PathFormatter.format(
                            JS_CALLBACK_FORMAT,
                            functionName,
                            params
                    );
                    // The same script URL is also passed to the analytics SDK's JavaScript hook.
                    webView.loadUrl(jsUrl);
                    JSHookAop.loadUrl(webView, jsUrl);
                }
            }
        } catch (Throwable e) {
            e.getMessage();

        }
        AdPositionHelper.requestPositionConfig(positionValue, new AdPositionHelper.AdCallback() {

            @Override
            public void onEvent(AdPositionHelper.AdCallbackEvent event) {
                // Events and loaded config are forwarded to the shared helpers, not handled here.
                AdPositionHelper.handleEvent(event);
            }

            @Override
            public void onConfigLoaded(int positionId, ProtocolData.Response_40037 response) {
                AdCallbackHelper.onConfigLoaded(this, positionId, response);
            }
        }, false);
    }

    @Override
    public int executeFromRequest(ActionRequest actionEntity, ActionCallback handler) {
        // With a null WebView, notifyRewardResult skips the JavaScript callback.
        return execute(null, actionEntity, handler);
    }

    private void showRewardAd(WebView webView, ActionRequest actionEntity, ActionCallback handler) {
        // A second call within 1500 ms under REQUEST_CODE returns without doing anything.
        if (!MainUtil.isClickAllowed(REQUEST_CODE, 1500)) {
            return;
        }
        // Returns if a reward ad is already on screen, so two ads never overlap from this path.
        if (RewardAdvertiseHelper.isIsRewardAdShow()) {
            return;
        }

        Activity activity = getActivity();
        // With no activity, nothing is shown and no message is given.
        if (activity != null) {
            String advertiseStr = actionEntity.getParam(ACTION_ADVERTISE);
            String contentUrlStr = "";
            try {
                String value = actionEntity.getParam(KEY_CONTENT_URL);
                // A null parameter gives ""; a badly encoded one is swallowed and leaves "".
                contentUrlStr = value != null ? URLDecoder.decode(value, "UTF-8") : "";
            } catch (Throwable throwable) {
            }

            String maxkeywordStr = "";
            try {
                String value = actionEntity.getParam(KEY_MAX_KEYWORD);
                maxkeywordStr = value != null ? URLDecoder.decode(value, "UTF-8") : "";
            } catch (Throwable throwable) {
            }
            // Entries are separated by ";" and each entry is "sdkType|adType|ids". For example,
            // "1|2|abc" gives AdSdkType.values()[1], AdType.values()[2] and gdsId "abc".
            String[] advertiseList = advertiseStr.split(";");
            ArrayList<AdvertiseManager2.AdvertiseConfig> sourceList = new ArrayList<>();
            ArrayList<String> appIdList = new ArrayList<>();
            for (String item : advertiseList) {
                String[] listItem = item.split("\\|");
                // An entry with fewer than three parts, a non-numeric type or an ordinal out of
                // range throws and is skipped; the other entries are kept.
                try {
                    int sdkType = Integer.parseInt(listItem[0].trim());
                    int adType = Integer.parseInt(listItem[1].trim());
                    String adIds = listItem[2].trim();

                    AdvertiseManager2.AdvertiseConfig sourceItem = new AdvertiseManager2.AdvertiseConfig();
                    sourceItem.adSdkType = AdSdkType.values()[sdkType];
                    sourceItem.adType = AdType.values()[adType];
                    sourceItem.gdsId = adIds;
                    sourceItem.maxKeyWord = maxkeywordStr;
                    appIdList.add(adIds);
                    sourceList.add(sourceItem);
                } catch (Throwable e) {
                }
            }

            // Only the configs that AdvertiseManager2 accepts are shown or simulated.
            final List<AdvertiseManager2.AdvertiseConfig> items = AdvertiseManager2.filterSupportedAds(sourceList);

            AdPositionHelper.PositionProvider positionProvider = null;
            // The position comes from the activity itself, or from the current child when the
            // activity is an ActivityGroup. Otherwise positionValue is 0.
            if (activity instanceof AdPositionHelper.PositionProvider) {
                positionProvider = (AdPositionHelper.PositionProvider) activity;
            } else if (activity instanceof ActivityGroup)
            {
                Activity localActivity = ((ActivityGroup) activity).getCurrentActivity();
                if (localActivity instanceof AdPositionHelper.PositionProvider) {
                    positionProvider = (AdPositionHelper.PositionProvider) localActivity;
                }
            }
            positionValue = positionProvider == null ? 0 : positionProvider.getPositionValue();

            String adPositionIdStr = actionEntity.getParam(KEY_AD_POSITION_ID);

            int adPositionId = 0;
            // adPositionId stays 0 when the parameter is missing, not numeric or fails to parse.
            if (NumberUtils.isNumber(adPositionIdStr)) {
                try {
                    adPositionId = Integer.parseInt(adPositionIdStr);
                } catch (Throwable e) {
                }
            }


            RewardVediolAdvertiseListener rewardVediolAdvertiseListener = null;
            // The handler is preferred as listener over the activity; if neither implements it,
            // the adapter gets null.
            if (handler instanceof RewardVediolAdvertiseListener) {
                rewardVediolAdvertiseListener = (RewardVediolAdvertiseListener) handler;
            } else if (activity instanceof RewardVediolAdvertiseListener) {
                rewardVediolAdvertiseListener = (RewardVediolAdvertiseListener) activity;
            }

            final String afterViewObtainType = actionEntity.getParam(KEY_AFTER_VIEW_OBTAIN_TYPE);
            // With no network, only the failure toast is shown; no dialog appears and no request
            // is reported.
            if (ActivityUtils.isNetworkAvailable()) {
                AnalyticsHelper.reportAdRequest(activity, adPositionId);
                WaitingDialog waitingDialog = new WaitingDialog(activity);
                waitingDialog.setTimeout(TIMEOUT_SECONDS * 1000);
                // Night mode is looked up with a flag telling whether the current activity is the
                // text reader.
                waitingDialog.setNightMode(SettingManager.getInstance().isNightMode(getActivity() instanceof TextViewerActivity));
                waitingDialog.show(2, 0);
                // Held weakly so ad callbacks that arrive late do not keep the dialog alive.
                final WeakReference<WaitingDialog> waitingWeakReference = new WeakReference<>(waitingDialog);

                final RewardVideoAdvertiseAdapter adapter = new RewardVideoAdvertiseAdapter(
                        rewardVediolAdvertiseListener
                ) {
                    @Override
                    public void onAdReward(AdvertiseData adInfo) {
                        // The listener is told first. Only obtain types "3" and "4" then go on to
                        // a server request; any other value just ends at the listener.
                        super.onAdReward(adInfo);
                        if ("4".equalsIgnoreCase(afterViewObtainType)
                                || "3".equalsIgnoreCase(afterViewObtainType)) {
                            dispatchAfterView(adInfo, actionEntity, webView, handler);
                        }
                    }

                    @Override
                    public void onAdClose(AdvertiseData adInfo) {
                        // Message 9087 is sent on every close, whether or not a reward was given.
                        super.onAdClose(adInfo);
                        if (null != handler) {
                            handler.sendEmptyMessage(9087);
                        }
                    }

                    @Override
                    public void onAdError(AdvertiseError error) {
                        super.onAdError(error);
                        // If the dialog has already been collected, no dialog is dismissed and no
                        // toast is shown.
                        WaitingDialog dialog = waitingWeakReference.get();
                        if (null != dialog) {
                            // Posted through the dialog, so the dismiss and the toast run from its
                            // message queue.
                            dialog.post(new Runnable() {

                                @Override
                                public void run() {
                                    WaitingDialog dialog = waitingWeakReference.get();
                                    if (null != dialog) {
                                        dialog.dismiss();
                                    }

                                    // The SDK's message is preferred; the generic failure string
                                    // is used when it is empty.
                                    if (!TextUtils.isEmpty(error.errorMessage)) {
                                        com.tormelin.common.ToastUtil.showToast(error.errorMessage);
                                    } else {
                                        com.tormelin.common.ToastUtil.showToast(ResourceUtils.getString(R.string.fail_to_reward_vedio));
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdLoaded(AdvertiseData adInfo) {
                        WaitingDialog dialog = waitingWeakReference.get();
                        if (null != dialog) {
                            // Loading is ended before the listener hears of the load.
                            dialog.finishLoading();
                        }
                        super.onAdLoaded(adInfo);
                    }
                };

                Bundle extra = com.android.billingclient.api.a_2.a("AD_CONTENT_URL", contentUrlStr);
                // The position id travels as a string; it is "0" when none was given.
                extra.putString("AD_POSITION_ID", String.valueOf(adPositionId));
                boolean bDebug = DebugConfig.getInstance().isDebug();
                // The simulation needs at least one config, and it starts after delaySeconds times
                // 1000 ms; for example, 3 gives 3000 ms. In debug mode with no usable config, the
                // real ad path runs instead.
                if (bDebug && items.size() > 0) {
                    // 调试模式下模拟广告结果
                    TaskScheduler.mainHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            String appId = "";
                            // Only the first filtered config is simulated.
                            AdvertiseManager2.AdvertiseConfig testItem = items.get(0);
                            // The app id comes from manifest meta-data for the matching SDK; any
                            // other SDK type leaves it "".
                            switch (testItem.adSdkType) {
                                case FACEBOOK:
                                    appId = MetaDataUtil.getString(ApplicationInit.appContext, "com.facebook.sdk.ApplicationId");
                                    break;
                                case ADMOB:
                                    appId = MetaDataUtil.getString(ApplicationInit.appContext, "com.google.android.gms.ads.APPLICATION_ID");
                                    break;
                                case TRAD_PLUS:
                                    appId = MetaDataUtil.getString(ApplicationInit.appContext, "TRADPLUS_AD_APP_ID");
                                    break;
                                case SDK_101:
                                    appId = MetaDataUtil.getString(ApplicationInit.appContext, "XH_APP_ID");
                                    break;
                            }

                            // The debug setting simulateError picks the failure branch instead of
                            // a reward.
                            boolean showSuccess = !DebugConfig.getInstance().getConfig().simulateError;
                            if (showSuccess) {
                                waitingDialog.finishLoading();
                                AdvertiseData adInfo = new AdvertiseData(testItem.adSdkType, AdType.REWARDED_VIDEO, appId, testItem.gdsId);
                                adInfo.errorMessage = TEST_AD_SOURCE;
                                // Calls onAdReward directly, so the load and close callbacks do
                                // not run in the simulation.
                                adapter.onAdReward(adInfo);
                            } else {
                                // The simulated failure dismisses the dialog and shows a fixed
                                // debug toast; the listener is not told.
                                waitingDialog.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        WaitingDialog dialog = waitingWeakReference.get();
                                        if (null != dialog) {
                                            dialog.dismiss();
                                        }
                                        com.tormelin.common.ToastUtil.showToast(" === 模拟错误 ===");
                                    }
                                });
                            }
                        }
                    }, (DebugConfig.getInstance().getConfig().delaySeconds) * 1000);
                } else {
                    // Outside simulation, AdvertiseManager2 loads and shows the filtered ads and
                    // reports back through the adapter.
                    AdvertiseManager2.showRewardAd(activity, items, extra, adapter);
                }
            } else {
                // Same failure text that onAdError uses when the SDK gives no message.
                com.tormelin.common.ToastUtil.showToast(ResourceUtils.getString(R.string.fail_to_reward_vedio));
            }
        }
    }
}
