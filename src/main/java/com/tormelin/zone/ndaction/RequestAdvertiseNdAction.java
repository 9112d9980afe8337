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
import com.tormelin.ManifestUtil;
import com.tormelin.ProtocolHelper;
import com.tormelin.R;
import com.tormelin.advertise.AdCallbackHelper;
import com.tormelin.advertise.AdEnumMapper;
import com.tormelin.advertise.AdError;
import com.tormelin.advertise.AdInfo;
import com.tormelin.advertise.AdPositionHelper;
import com.tormelin.advertise.AdType;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.advertise.ChangduRewardVideoAdvertiseAdapter;
import com.tormelin.advertise.RewardAdHelper;
import com.tormelin.advertise.RewardAdvertiseHelper;
import com.tormelin.advertise.RewardVediolAdvertiseListener;
import com.tormelin.analytics.AnalyticsEvents;
import com.tormelin.analytics.AnalyticsHelper;
import com.tormelin.analytics.RequestSender;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.changdulib.DebugSettings;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ResponseCallback;
import com.tormelin.frame.ActivityUtils;
import com.tormelin.frame.TaskScheduler;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.frameutil.StringFormatter;
import com.tormelin.frameutil.WaitingDialog;
import com.tormelin.mainutil.mutil.StringValidator;
import com.tormelin.mainutil.tutil.MainUtil;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.payment.PaymentHelper;
import com.tormelin.setting.SettingManager;
import com.tormelin.ump.ConsentManager;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 打開廣告
 */
public class RequestAdvertiseNdAction extends NdAction {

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
    public static final int REQUEST_CODE = 6562;
    public static final String ACTION_ADVERTISE = "advertise";
    private static String JS_CALLBACK_FORMAT = "javascript:%s('%s')";
    private static final int TIMEOUT_SECONDS = 15;
    public static final String TEST_AD_SOURCE = "AD_SOURCE_TEST";

    private int positionValue = 0;

    @Override
    public String getActionName() {
        return "requestadvertise";
    }

    @Override
    protected int handleAction(WebView webView, ActionEntity entity, NdActionHandler handler) {
        if (AdvertiseFactory.isAdLoadBlocked()) {
            com.tormelin.common.ToastUtil.showToast(ResourceUtils.getString(R.string.hint_control_ad_load_fail));
            return 0;
        }
        JSONObject jsonObject = ObjectPoolCenter.getInstance(JSONObject.class).create();
        String pageId = entity.getParameter("pageid");
        String pageName = "";
        try {
            pageName = URLDecoder.decode(entity.getParameter("pagename"), "UTF-8");
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(pageId)) {
            jsonObject.put("page_id", pageId);
            jsonObject.put("page_name", pageName);
        }
        jsonObject.put("element_id", AnalyticsEvents.REWARD_AD.id);
        jsonObject.put("element_name", AnalyticsEvents.REWARD_AD.name);
        jsonObject.put("element_type", 7);

        if (DebugSettings.getInstance().isDebug()) {
            showRewardAd(webView, entity, handler);
        } else {
            WeakReference<Activity> activityRef = new WeakReference<>(getActivity());// 防止内存泄露
            ConsentManager.INSTANCE.requestConsent(getActivity(), jsonObject, new Runnable() {

                @Override
                public void run() {
                    if (ActivityUtils.isActivityDestroyed(activityRef.get()))
                        return;
                    showRewardAd(webView, entity, handler);
                }
            });
        }

        ObjectPoolCenter.getInstance(JSONObject.class).release(jsonObject);
        return 0;
    }

    private void dispatchAfterView(AdInfo adInfo, ActionEntity actionEntity, WebView webView, NdActionHandler handler) {
        if ("4".equalsIgnoreCase(actionEntity.getParameter(KEY_AFTER_VIEW_OBTAIN_TYPE))) {
            requestRewardBase(adInfo, actionEntity, webView, handler);
        } else {
            requestRewardChapters(adInfo, actionEntity, webView, handler);
        }
    }

    private void requestRewardChapters(final AdInfo adInfo, final ActionEntity actionEntity, final WebView webView, final NdActionHandler handler) {
        NetWriter netWriter = new NetWriter();
        netWriter.append("AdmobID", adInfo.unitId);
        netWriter.append("AdmobConfigId", actionEntity.getParameter("admobConfigId"));
        final String bookId = actionEntity.getParameter("bookId");
        netWriter.append("BookId", bookId);
        netWriter.append("ChapterId", actionEntity.getParameter("chapterId"));
        netWriter.append("adSdkType", AdEnumMapper.getSdkTypeCode(adInfo.sdkType));
        netWriter.append("adType", AdEnumMapper.getAdTypeCode(adInfo.adType));
        netWriter.append("adAppId", adInfo.appId);
        String url = netWriter.url(1033);

        RequestSender.create(1033, ProtocolHelper.createParser(HttpHelper.INSTANCE, ProtocolData.Response_1033.class), url).setForceRequest(Boolean.TRUE).setCallback(new ResponseCallback<ProtocolData.Response_1033>() {

            @Override
            public void onError(int errorCode, @Nullable Throwable e) {
                ToastUtil.showToast("errorCode:" + errorCode);
            }

            @Override
            public void onPulled(@Nullable ProtocolData.Response_1033 response) {
                if (response.resultState == 10000) {
                    notifyRewardResult(actionEntity, webView);
                    if (response.rewardType.equalsIgnoreCase("1")) {
                        String[] chaptersArry = response.rewardChapterIds.split(",");
                        try {
                            PaymentHelper.unlockChapters(bookId, 0, chaptersArry);
                        } catch (Throwable e) {

                        }
                    }
                    if (null != handler) {
                        handler.sendEmptyMessage(9088);
                    }
                    com.tormelin.common.ToastUtil.showToast(response.errMsg);
                } else {
                    com.tormelin.common.ToastUtil.showToast(response.errMsg);
                }
            }
        }).execute();
    }

    private void requestRewardBase(final AdInfo adInfo, final ActionEntity actionEntity, final WebView webView, final NdActionHandler handler) {
        NetWriter netWriter = new NetWriter();
        netWriter.append(actionEntity.getParameters());
        netWriter.append("AdSdkType", adInfo.sdkType.name());
        netWriter.append("AdType", adInfo.adType.name());
        netWriter.append("adAppId", adInfo.appId);
        netWriter.append("adUnitId", adInfo.unitId);
        String url = netWriter.url(5205);

        RequestSender.create(5205, ProtocolHelper.createParser(HttpHelper.INSTANCE, ProtocolData.BaseResponse.class), url).setForceRequest(Boolean.TRUE).setCallback(new ResponseCallback<ProtocolData.BaseResponse>() {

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

                    com.tormelin.common.ToastUtil.showToast(response.errMsg);
                }
            }
        }).execute();
    }

    private void notifyRewardResult(final ActionEntity actionEntity, final WebView webView) {
        try {
            String functionName = actionEntity.getParameter("jsfunctionname");
            if (!TextUtils.isEmpty(functionName)) {
                String params = actionEntity.getParameter("jsfunctionparams");
                if (TextUtils.isEmpty(params)) {
                    params = "";
                }
                if (webView != null) {
                    String jsUrl = StringFormatter.format(
                            JS_CALLBACK_FORMAT,
                            functionName,
                            params
                    );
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
                AdPositionHelper.handleEvent(event);
            }

            @Override
            public void onConfigLoaded(int positionId, ProtocolData.Response_40037 response) {
                AdCallbackHelper.onConfigLoaded(this, positionId, response);
            }
        }, false);
    }

    @Override
    protected int execute(ActionEntity actionEntity, NdActionHandler handler) {
        return handleAction(null, actionEntity, handler);
    }

    private void showRewardAd(WebView webView, ActionEntity actionEntity, NdActionHandler handler) {
        if (!MainUtil.isClickAllowed(REQUEST_CODE, 1500)) {
            return;
        }
        if (RewardAdvertiseHelper.isIsRewardAdShow()) {
            return;
        }

        Activity activity = getActivity();
        if (activity != null) {
            String advertiseStr = actionEntity.getParameter(ACTION_ADVERTISE);
            String contentUrlStr = "";
            try {
                String value = actionEntity.getParameter(KEY_CONTENT_URL);
                contentUrlStr = value != null ? URLDecoder.decode(value, "UTF-8") : "";
            } catch (Throwable throwable) {
            }

            String maxkeywordStr = "";
            try {
                String value = actionEntity.getParameter(KEY_MAX_KEYWORD);
                maxkeywordStr = value != null ? URLDecoder.decode(value, "UTF-8") : "";
            } catch (Throwable throwable) {
            }
            String[] advertiseList = advertiseStr.split(";");
            ArrayList<RewardAdHelper.RewardAdItem> sourceList = new ArrayList<>();
            ArrayList<String> appIdList = new ArrayList<>();
            for (String item : advertiseList) {
                String[] listItem = item.split("\\|");
                try {
                    int sdkType = (int) Integer.valueOf(listItem[0].trim());
                    int adType = ((int) Integer.valueOf(listItem[1].trim()));
                    String adIds = listItem[2].trim();

                    RewardAdHelper.RewardAdItem sourceItem = new RewardAdHelper.RewardAdItem();
                    sourceItem.sdkType = AdEnumMapper.parseSdkType(sdkType);
                    sourceItem.adType = AdEnumMapper.parseAdType(adType);
                    sourceItem.adUnitId = adIds;
                    sourceItem.keyword = maxkeywordStr;
                    appIdList.add(adIds);
                    sourceList.add(sourceItem);
                } catch (Throwable e) {
                }
            }

            final List<RewardAdHelper.RewardAdItem> items = RewardAdHelper.filterItems(sourceList);

            AdPositionHelper.PositionProvider positionProvider = null;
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

            String adPositionIdStr = actionEntity.getParameter(KEY_AD_POSITION_ID);

            int adPositionId = 0;
            if (StringValidator.isNumber(adPositionIdStr)) {
                try {
                    adPositionId = Integer.parseInt(adPositionIdStr);
                } catch (Throwable e) {
                }
            }


            RewardVediolAdvertiseListener rewardVediolAdvertiseListener = null;
            if (handler instanceof RewardVediolAdvertiseListener) {
                rewardVediolAdvertiseListener = (RewardVediolAdvertiseListener) handler;
            } else if (activity instanceof RewardVediolAdvertiseListener) {
                rewardVediolAdvertiseListener = (RewardVediolAdvertiseListener) activity;
            }

            final String afterViewObtainType = actionEntity.getParameter(KEY_AFTER_VIEW_OBTAIN_TYPE);
            if (ActivityUtils.isNetworkAvailable()) {
                AnalyticsHelper.reportAdRequest(activity, adPositionId);
                WaitingDialog waitingDialog = new WaitingDialog(activity);
                waitingDialog.setTimeout(TIMEOUT_SECONDS * 1000);
                waitingDialog.setNightMode(SettingManager.getInstance().isNightMode(getActivity() instanceof TextViewerActivity));
                waitingDialog.show(2, 0);
                final WeakReference<WaitingDialog> waitingWeakReference = new WeakReference<>(waitingDialog);

                final ChangduRewardVideoAdvertiseAdapter adapter = new ChangduRewardVideoAdvertiseAdapter(
                        activity,
                        adPositionId,
                        rewardVediolAdvertiseListener
                ) {
                    @Override
                    public void onAdReward(AdInfo adInfo) {
                        super.onAdReward(adInfo);
                        if ("4".equalsIgnoreCase(afterViewObtainType)
                                || "3".equalsIgnoreCase(afterViewObtainType)) {
                            dispatchAfterView(adInfo, actionEntity, webView, handler);
                        }
                    }

                    @Override
                    public void onAdClose(AdInfo adInfo) {
                        super.onAdClose(adInfo);
                        if (null != handler) {
                            handler.sendEmptyMessage(9087);
                        }
                    }

                    @Override
                    public void onAdError(AdError error) {
                        super.onAdError(error);
                        WaitingDialog dialog = waitingWeakReference.get();
                        if (null != dialog) {
                            dialog.post(new Runnable() {

                                @Override
                                public void run() {
                                    WaitingDialog dialog = waitingWeakReference.get();
                                    if (null != dialog) {
                                        dialog.dismiss();
                                    }

                                    if (!TextUtils.isEmpty(error.message)) {
                                        com.tormelin.common.ToastUtil.showToast(error.message);
                                    } else {
                                        com.tormelin.common.ToastUtil.showToast(ResourceUtils.getString(R.string.fail_to_reward_vedio));
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdLoaded(AdInfo adInfo) {
                        WaitingDialog dialog = waitingWeakReference.get();
                        if (null != dialog) {
                            dialog.finishLoading();
                        }
                        super.onAdLoaded(adInfo);
                    }
                };

                Bundle extra = com.android.billingclient.api.a_2.a("AD_CONTENT_URL", contentUrlStr);
                extra.putString("AD_POSITION_ID", String.valueOf(adPositionId));
                boolean bDebug = DebugSettings.getInstance().isDebug();
                if (bDebug && items.size() > 0) {
                    // 调试模式下模拟广告结果
                    TaskScheduler.mainHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            String appId = "";
                            RewardAdHelper.RewardAdItem testItem = items.get(0);
                            switch (testItem.sdkType) {
                                case FACEBOOK:
                                    appId = ManifestUtil.getMetaData(ApplicationInit.appContext, "com.facebook.sdk.ApplicationId", null);
                                    break;
                                case ADMOB:
                                    appId = ManifestUtil.getMetaData(ApplicationInit.appContext, "com.google.android.gms.ads.APPLICATION_ID", null);
                                    break;
                                case TRAD_PLUS:
                                    appId = ManifestUtil.getMetaData(ApplicationInit.appContext, "TRADPLUS_AD_APP_ID", null);
                                    break;
                                case SDK_101:
                                    appId = ManifestUtil.getMetaData(ApplicationInit.appContext, "XH_APP_ID", null);
                                    break;
                            }

                            boolean showSuccess = !DebugSettings.getInstance().getConfig().simulateError;
                            if (showSuccess) {
                                waitingDialog.finishLoading();
                                AdInfo adInfo = new AdInfo(testItem.sdkType, AdType.REWARDED_VIDEO, appId, testItem.adUnitId);
                                adInfo.source = TEST_AD_SOURCE;
                                adapter.onAdReward(adInfo);
                            } else {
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
                    }, (DebugSettings.getInstance().getConfig().delaySeconds) * 1000);
                } else {
                    RewardAdHelper.showRewardVideo(activity, items, extra, adapter);
                }
            } else {
                com.tormelin.common.ToastUtil.showToast(ResourceUtils.getString(R.string.fail_to_reward_vedio));
            }
        }
    }
}
