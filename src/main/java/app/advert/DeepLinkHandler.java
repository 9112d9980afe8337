/*
 * Decides which deep link to open at launch from several competing sources: ad SDK app-link
 * callbacks, the install referrer, the 1202 default link and a UAC follow-up link from protocol
 * 12021. All paths share static state: handled records that a link was opened so later sources
 * only report, deferred is passed on as the deferred flag, and startTime is the base for timing
 * reports. handleLaunch starts every source; a 1202 response either opens its default action at
 * once or delays it while a UAC request races it in the background. Openings go through
 * handleNdAction and outcomes are reported through DeepLinkUtil.
 */
package app.advert;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.MainThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormelin.ApplicationInit;
import com.tormelin.DelayedIdfaFetcher;
import com.tormelin.HttpRequestFactory;
import com.tormelin.InstallReferrer;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.extend.HttpHelper;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.zone.ndaction.DelayFetchIdfaNdAction;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.zone.ndaction.ReadOnlineNdAction;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import app.adtracking.AppLinkCallBack;
import app.adtracking.AppLinkData;
import app.adtracking.AppLinkManager;
import app.adtracking.ErrorReporter;
import app.adtracking.SensorsConstants;
import util.ActivityUtil;
import util.ThreadUtils;
import display.DensityUtil;
import logging.ErrorLogger;
import strings.StringUtils;
import prefs.AppPrefs;
import stat.BookStatTracker;

/**
 * 深度链接处理器，负责处理各平台的延迟深度链接、应用链接以及 UAC 延迟跳转逻辑。
 */
public class DeepLinkHandler {
    //region 内部常量
    public static final String installLinkKey = "HANDLE_INSTALL_LINK";
    //endregion

    //region 状态字段
    public static long startTime;
    /**
     * Holds the delayed default-action runnable posted by handleResponse1202; the runnable clears
     * it when it fires.
     */
    public static Runnable pendingRunnable;

    public static boolean deferred;
    /**
     * Volatile because the UAC task reads it through isHandled() on an executor thread while the
     * main thread sets it. The link-source handlers check it and only report once it is true.
     */
    public static volatile boolean handled;
    /**
     * When false, handleLaunch asks the 1202 fetch to send isFirst=1 and also registers the
     * install-referrer path.
     */
    public static boolean firstLaunch;
    //endregion

    //region 内部工具
    /**
     * 上报深链打开的书籍
     */
    public static void reportDeepLink(Activity activity, String bookId, String action, String link, int sdkType) {
        BookStatTracker.trackOpen(activity, bookId, action);

        JSONObject json = BookStatTracker.createParams(action, null);
        json.put("book_id", bookId);
        json.put("data", link);

        // findChapterSort returns -1 when no chapter is found, and then read_chapter_sort is left
        // out.
        int readBookNumber = ReadOnlineNdAction.findChapterSort(link);
        if(readBookNumber != -1){
            json.put("read_chapter_sort", readBookNumber);
        }

        json.put("sdk", sdkType);

        ErrorReporter.track("deeplink", json);

        // Hands json back to the JSONObject pool, so it must not be used after this call.
        ObjectPoolCenter.getInstance(JSONObject.class).release(json);
    }

    /**
     * Returns false while ApplicationInit.context is null instead of reading the named
     * preferences.
     */
    public static boolean isFbDeferIgnored() {
        if (ApplicationInit.context != null) {
            return AppPrefs.getNamed("deeplink").getBoolean("fb_defer_ignore", false);
        }
        return false;
    }
    //endregion

    //region AppLink 处理
    public static void handleAppLink2(AppLinkData data, Activity activity) {
        if (null == activity || activity.isFinishing()) {
            return;
        }

        // Before DensityUtil is ready, the call is reposted to the main handler through
        // handleAppLinkData, which comes back here and checks readiness again. It keeps reposting
        // until ready. Only a weak reference is captured, so the link is dropped if the activity
        // is collected meanwhile.
        if (!DensityUtil.isReady()) {
            WeakReference<Activity> ref = new WeakReference<>(activity);
            ApplicationInit.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = ref.get();
                    if (activity == null) {
                        return;
                    }

                    handleAppLinkData(data, activity);
                }
            });
            return;
        }

        // Checked after the readiness repost, so null data is dropped only on a ready pass.
        if (data == null) {
            return;
        }

        String campaign = DeepLinkUtil.extractCampaign(data);
        String originalLink = DeepLinkUtil.getLink(data);
        // The original link is what gets opened. The resolved form is what gets reported, and it
        // decides whether the link counts as opened on the shared path.
        String duplicateCheckLink = DeepLinkUtil.resolveLink(originalLink);

        // 非首启时区分处理 FB 与华为
        if (!firstLaunch) {
            // On non-first launches a Facebook link is fully handled here and returns. Other SDK
            // types, Huawei included, fall through to the shared path below.
            if (AdSdkType.FACEBOOK.ordinal() == data.sdkType) {
                boolean opened = false;
                if (!StringUtils.isEmpty(originalLink) && !handled) {
                    String SDKName = buildDeepLinkTag(data.sdkType);
                    handleNdAction(activity, originalLink, false, SensorsConstants.SOURCE_FACEBOOK.value, DeepLinkUtil.getSdkCode(data.sdkType, false));
                    handled = true;
                    opened = true;
                }

                // A report needs a campaign even when the link was opened; the admob flag is true
                // only when the SDK type equals ADMOB_TYPE's ordinal.
                if (!StringUtils.isEmpty(campaign)) {
                    // Elapsed seconds truncated to two decimals: integer division by 10, then
                    // float division by 100. For example, 1234 ms gives 123 and then 1.23.
                    float useTime = (System.currentTimeMillis() - startTime) / 10 / 100f;
                    int sdk = data.sdkType;
                    DeepLinkUtil.reportSdk(duplicateCheckLink, campaign, data.sdkType, sdk == DeepLinkUtil.ADMOB_TYPE.ordinal(), 1, useTime, opened, null);
                }
                return;
            } else if (AdSdkType.HUAWEI.ordinal() == data.sdkType) {
                // 华为暂无单独处理
            }
        }

        // 首启或其他类型平台：有链接时打开
        if (!TextUtils.isEmpty(campaign)) {
            // 需要忽略的一些平台链接
            if (isFbDeferIgnored() && data.sdkType == AdSdkType.FACEBOOK.ordinal()) {
                // On this path nothing is opened without a campaign, and a Facebook link is
                // dropped without any report when the fb_defer_ignore preference is set.
                return;
            }

            boolean opened = false;
            if (!handled && !StringUtils.isEmpty(originalLink)) {
                int sdk = DeepLinkUtil.getSdkCode(data.sdkType, false);
                String SDKName = buildDeepLinkTag(data.sdkType);
                handleNdAction(activity, originalLink, false, SensorsConstants.SOURCE_FACEBOOK.value, sdk);
                // opened reflects whether the link resolved, not just whether handleNdAction was
                // called.
                opened = !StringUtils.isEmpty(duplicateCheckLink);
                handled = true;
            }

            int sdk = data.sdkType;
            // This report always carries 0 as the elapsed time.
            DeepLinkUtil.reportSdk(duplicateCheckLink, campaign, data.sdkType, sdk == DeepLinkUtil.ADMOB_TYPE.ordinal(), 1, 0f, opened, null);
        }
    }

    public static void handleAppLinkData(AppLinkData data, Activity activity) {
        handleAppLink2(data, activity);
    }
    //endregion

    //region 深度链接分发 & 默认跳转
    /**
     * 根据深链响应决策是否需要延迟，再进行 ndaction 跳转或默认页面打开
     */
    public static void dispatchResponse(ProtocolData.Response_1202 response, Activity activity, long startTime, boolean isForce, boolean isFirst, byte[] requestEntityString) {
        handleResponse1202(response, activity, startTime, isForce, isFirst, requestEntityString);
    }

    public static void dispatchResponse12021(Activity activity, ProtocolData.Response_12021 response, long startTime) {
        handleResponse12021(activity, response, startTime);
    }

    /**
     * When defaultNdaction is non-empty, it is opened unless the deferred flag is set or a link
     * was already handled. handled is then set whenever the action resolves or is dispatchable,
     * even if it was not opened here, and the report always says opened. Any Throwable is caught
     * and printed.
     */
    public static void openDefaultAction(ProtocolData.Response_1202 response, long useTime, Activity activity, boolean isFirst, boolean isDeferred) {
        if (null == activity) {
            return;
        }
        if (response == null) {
            return;
        }

        try {
            if (!TextUtils.isEmpty(response.defaultNdaction)) {
                String link = DeepLinkUtil.resolveLink(response.defaultNdaction);
                int sdk = DeepLinkUtil.getSdkCode(AdSdkType.CHANGDU.ordinal(), false);

                if (!isDeferred && !handled) {
                    // A positive response Type selects the Facebook source; zero or below selects
                    // the default source.
                    String source = response.Type > 0 ? SensorsConstants.SOURCE_FACEBOOK.value : SensorsConstants.SOURCE_DEFAULT.value;
                    handleNdAction(activity, response.defaultNdaction, false, source, sdk);
                }
                if (!StringUtils.isEmpty(link) || NdActionHandler.isDispatchable(response.defaultNdaction)) {
                    handled = true;
                }

                DeepLinkUtil.reportDeepLinkOpen(link, response.defaultNdaction, false, 1, useTime, true, null, new DeepLinkUtil.ReportWithResponse(sdk, response));
            }

            // This also runs when defaultNdaction is empty; AdEvent is notified only for a
            // non-deferred launch whose action is not dispatchable.
            if (!isDeferred && !NdActionHandler.isDispatchable(response.defaultNdaction)) {
                AdEvent.notifyOpened(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region UAC 响应处理
    @MainThread
    public static void handleResponse1202(ProtocolData.Response_1202 response, Activity activity, long startTime, boolean isForce, boolean isFirst, byte[] requestEntityString) {
        // Only resultState 10000 is acted on; a null response or an unusable activity is ignored.
        // useTime is whole seconds since the fetch started. A forced fetch opens the default
        // action at once; otherwise the action waits until OpenSeconds have passed since the fetch
        // began.
        if (response == null) {
            return;
        }
        if (ActivityUtil.isUnavailable(activity)) {
            return;
        }

        if (response.resultState == 10000) {
            String link = DeepLinkUtil.resolveLink(response.defaultNdaction);
            int sdk = DeepLinkUtil.getSdkCode(AdSdkType.CHANGDU.ordinal(), false);
            long useTime = ((System.currentTimeMillis() - startTime) / 1000);

            if (isForce) {
                if (!TextUtils.isEmpty(response.defaultNdaction)) {
                    boolean opened = false;
                    if (!handled) {
                        handled = true;
                        // opened is true only when this call opened the action; if another source
                        // came first, the open is still reported as not opened.
                        opened = true;

                        String source = response.Type > 0 ? SensorsConstants.SOURCE_FACEBOOK.value : SensorsConstants.SOURCE_DEFAULT.value;
                        handleNdAction(activity, response.defaultNdaction, false, source, sdk);
                    }

                    DeepLinkUtil.reportDeepLinkOpen(link, response.defaultNdaction, false, 1, useTime, opened, null, new DeepLinkUtil.ReportWithResponse(sdk, response));
                }

                if (!deferred && !NdActionHandler.isDispatchable(response.defaultNdaction)) {
                    AdEvent.notifyOpened(activity);
                }
            } else {
                if (!handled) {
                    // Example: OpenSeconds 5 with 2300 ms elapsed gives useTime 2 and a 3 s delay,
                    // posted as 3000 ms. With OpenSeconds 2 the delay is 0 and the action opens
                    // now.
                    long showCountDelaySeconds = response.OpenSeconds - useTime;
                    if (showCountDelaySeconds <= 0) {
                        // 无剩余等待时间时直接打开
                        openDefaultAction(response, useTime, activity, false, deferred);
                    } else {
                        // The UAC request starts before the delayed default is posted, so a UAC
                        // link arriving within the wait can open first; the runnable then finds
                        // handled set and only reports.
                        scheduleUacFetch(response, startTime, isFirst, requestEntityString, activity);

                        // 延时默认跳转
                        pendingRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Cleared first, so pendingRunnable is null once the runnable has
                                // run.
                                setPendingRunnable(null);

                                // Recomputed at fire time, so the report carries the actual wait
                                // rather than the value captured when scheduling.
                                long useTime = ((System.currentTimeMillis() - startTime) / 1000);
                                if (handled) {
                                    DeepLinkUtil.reportDeepLinkOpen(link, response.defaultNdaction, false, 1, useTime, false, null, new DeepLinkUtil.ReportWithResponse(sdk, response));
                                } else {
                                    openDefaultAction(response, useTime, activity, false, deferred);
                                }
                            }
                        };
                        ApplicationInit.mainHandler.postDelayed(pendingRunnable, showCountDelaySeconds * 1000);
                    }
                } else {
                    // The link was already handled before this response arrived, so only a
                    // not-opened report is sent.
                    DeepLinkUtil.reportDeepLinkOpen(link, response.defaultNdaction, false, 1, useTime, false, null, new DeepLinkUtil.ReportWithResponse(sdk, response));
                }
            }
        }
    }

    /**
     * Ignores the UAC link unless the state is 10000 and a link is present. The link is opened
     * only if nothing was handled yet and the activity is still usable; the report is sent either
     * way. The fixed sdk code 18 is used for both the open and the report.
     */
    @MainThread
    public static void handleResponse12021(Activity activity, ProtocolData.Response_12021 response, long startTime) {
        //region 检查
        if (response == null) {
            return;
        }
        if (response.resultState != 10000) {
            return;
        }
        if (StringUtils.isEmpty(response.link)) {
            return;
        }
        //endregion

        String duplicatedLink = DeepLinkUtil.resolveLink(response.link);
        long useTime = ((System.currentTimeMillis() - startTime) / 1000);

        boolean opened = false;
        if (!handled && !ActivityUtil.isUnavailable(activity)) {
            String source = SensorsConstants.SOURCE_DEFAULT.value;
            handleNdAction(activity, response.link, false, source, 18);
            // handled is set only if the link resolves or is dispatchable, yet opened is reported
            // true whenever the open was attempted.
            if (!StringUtils.isEmpty(duplicatedLink) || NdActionHandler.isDispatchable(response.link)) {
                handled = true;
            }
            opened = true;
            if (!NdActionHandler.isDispatchable(response.link)) {
                AdEvent.notifyOpened(activity);
            }
        }
        DeepLinkUtil.reportDeepLinkOpen(duplicatedLink, response.link, false, 1, useTime, opened, null, new DeepLinkUtil.ReportSimple(18));
    }

    public static void scheduleUacFetch(ProtocolData.Response_1202 response, long startTime, boolean isFirst, byte[] requestEntityString, Activity activity) {
        if (response == null) {
            return;
        }
        // Nothing is scheduled unless the 1202 response gives a positive UAC timeout.
        long timeOut = response.uACTimeOutMilliseconds;
        if (timeOut <= 0) {
            return;
        }

        long elapsedMillis = System.currentTimeMillis() - startTime;
        // Remaining wait for the Google ad id. For example, a 3000 ms timeout with 1200 ms already
        // elapsed waits up to 1800 ms; a spent budget is clamped to 0 below.
        long remainingMillis = timeOut - elapsedMillis;
        WeakReference<Activity> ref = new WeakReference<>(activity);
        NetExecutors.executor().execute(new Runnable() {
            @Override
            public void run() {
                String GAID = DelayedIdfaFetcher.awaitGoogleId(Math.max(0, remainingMillis));
                // Gives up without a request when no id came back or a link was opened meanwhile.
                // Only a null id, not an empty one, is logged as a timeout together with the whole
                // response.
                if (StringUtils.isEmpty(GAID) || isHandled()) {
                    if (GAID == null) {
                        ErrorReporter.log("UACDeeplink", "timeout", JSON.toJSONString(response));
                    }
                    return;
                }
                NetWriter writer = new NetWriter();
                writer.append("isFirst", isFirst ? 1 : 0);
                String url = writer.url(12021);
                HttpHelper.Builder builder = HttpRequestFactory.create(HttpHelper.Companion);
                builder.responseClass = ProtocolData.Response_12021.class;
                builder.sync = true;
                builder.protocol = 12021;
                builder.url = url;
                // Reuses the encoded user-agent body built for the 1202 request.
                builder.body = requestEntityString;
                ProtocolData.Response_12021 responseData = (ProtocolData.Response_12021) builder.execute();

                ThreadUtils.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // ref.get() returns null once the activity is collected, and that value is
                        // passed through as is.
                        dispatchResponse12021(ref.get(), responseData, startTime);
                    }
                });
            }
        });
    }
    //endregion

    //region 深链解析
    public static void handleDeepLinkResult(Activity activity, String campaign, String link, AppLinkData data, int sdk) {
        // A campaign of "0" counts as absent. data is dereferenced for the report on every call,
        // so it must not be null.
        boolean hasCampaign = !StringUtils.isEmpty(campaign) && !"0".equals(campaign);
        boolean opened = false;

        if (hasCampaign) {
            if (!handled) {
                // The campaign branch opens through DeepLinkUtil.launch and does not change
                // handled.
                DeepLinkUtil.launch(activity, campaign, true, buildDeepLinkTag(data.sdkType), false, true);
                opened = true;
            }
        } else {
            if (!TextUtils.isEmpty(link) && link.toLowerCase().startsWith("ndaction:")) {
                if (!handled) {
                    // Without a campaign, only a link starting with ndaction: in any letter case
                    // is opened. The action id then replaces campaign in the report, and handled
                    // is set only when that id is non-empty.
                    campaign = NdActionHandler.getActionIdFromUrl(link);
                    // An empty source means handleNdAction sends no book report for this path.
                    handleNdAction(activity, link, false, "", sdk);
                    opened = !StringUtils.isEmpty(campaign);
                    if (opened) {
                        handled = true;
                    }
                }
            }
        }
        // Measured from the static startTime set in handleLaunch, in seconds with two decimals.
        float useTime = (System.currentTimeMillis() - startTime) / 10 / 100f;
        DeepLinkUtil.reportDeepLinkOpen(campaign, data.link, false, 0, useTime, opened, null, new DeepLinkUtil.ReportSimple(sdk));
    }

    /**
     * Tries three formats in turn and returns the first non-empty result, or an empty string.
     */
    public static String parseDeepLinkUrl(String campaign) {
        if (StringUtils.isEmpty(campaign)) {
            return "";
        }
        // 适配 $后为bookId 的结构
        String bookId = "";
        try {
            if (!TextUtils.isEmpty(campaign)) {
                // First format: @-separated tokens, where the first token starting with $ gives
                // the id and every $ in it is removed. For example, campaign abc@$123@x yields
                // 123.
                String[] keys = campaign.split("@");
                if (keys != null && keys.length > 0) {
                    for (String key : keys) {
                        key = key.trim();
                        if (!TextUtils.isEmpty(key) && key.startsWith("$")) {
                            key = key.replace("$", "");
                            bookId = key.trim();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        if (StringUtils.isEmpty(bookId)) {
            // Second format: the text after the first _bookid, up to the next underscore.
            // camp_bookid456_xyz gives 456, but camp_bookid456 with no underscore after the id
            // gives nothing.
            String[] campaignArray = campaign.split("_bookid");
            if (campaignArray.length > 1) {
                String campaign2 = campaignArray[1];
                int index = campaign2.indexOf("_");
                if (index > -1) {
                    bookId = campaign2.substring(0, index);
                }
            }
        }

        // ndactionstr字段，Map
        if (StringUtils.isEmpty(bookId)) {
            try {
                // Third format: the campaign as JSON. ndactionstr is resolved as is, then
                // URL-decoded and resolved again, and the link field is the fallback. The value
                // returned here is the resolved link, not an id. Text that is not JSON throws, is
                // logged, and leaves the result empty.
                JSONObject jsonObj = JSON.parseObject(campaign);
                String ndactionstr = jsonObj.getString("ndactionstr");
                String deepLinkUrl = null;
                if (!StringUtils.isEmpty(ndactionstr)) {
                    deepLinkUrl = DeepLinkUtil.resolveLink(ndactionstr);
                    if (StringUtils.isEmpty(deepLinkUrl)) {
                        try {
                            deepLinkUrl = URLDecoder.decode(ndactionstr, "UTF-8");
                            deepLinkUrl = DeepLinkUtil.resolveLink(deepLinkUrl);
                        } catch (Throwable t) {
                            ErrorLogger.log(t);
                        }
                    }
                }

                if (StringUtils.isEmpty(deepLinkUrl)) {
                    deepLinkUrl = DeepLinkUtil.resolveLink(jsonObj.getString("link"));
                }
                if (!StringUtils.isEmpty(deepLinkUrl)) {
                    bookId = deepLinkUrl;
                }
            } catch (Throwable t) {
                ErrorLogger.log(t);
            }
        }

        return bookId;
    }

    public static String parseAdCampaign(String json) {
        String adCampaign = "";
        try {
            // adgroup is preferred and campaign is tried only when adgroup yields nothing.
            // optString gives an empty string for a missing key; malformed JSON leaves the result
            // empty.
            org.json.JSONObject jsonObject = new org.json.JSONObject(json);
            adCampaign = parseDeepLinkUrl(jsonObject.optString("adgroup"));
            if (StringUtils.isEmpty(adCampaign)) {
                adCampaign = parseDeepLinkUrl(jsonObject.optString("campaign"));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return adCampaign;
    }
    //endregion

    //region 详情页/站内跳转入口
    @Deprecated
    public static String unwrapLink(String defaultNdaction, String link) {
        // Ignores link and returns defaultNdaction unchanged.
        return defaultNdaction;
    }
    //endregion

    //region 启动流程
    @MainThread
    public static void cacheUserAgent() {
        long beginWebViewInit = System.currentTimeMillis();

        String webUserAgentString = "";
        // The agent is read from a throwaway WebView, built only when the device reports WebView
        // support and destroyed right after. Creating the WebView is why this method is
        // main-thread only.
        PackageManager packageManager = ApplicationInit.context.getPackageManager();
        boolean packageAvailable = packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
        if (packageAvailable) {
            try {
                WebView webView = new WebView(ApplicationInit.context);
                webUserAgentString = webView.getSettings().getUserAgentString();
                webView.destroy();
            } catch (Throwable e) {
                ErrorLogger.log(e);
                ErrorReporter.report(e);
            }
        }

        // An empty string is stored when no agent could be read, and that still ends
        // DeepLinkFetchTask's wait because the task only checks for null.
        AppPrefs.getDefault().putString("KEY_WEB_USER_AGENT_STRING", webUserAgentString != null ? webUserAgentString : "");
    }

    /**
     * App 启动时深链触发入口
     */
    public static void handleLaunch(Activity activity) {
        // The callbacks capture only a weak reference and drop their result once the activity is
        // gone.
        WeakReference<Activity> ref = new WeakReference<>(activity);

        //===== 处理各平台的应用链接 =====
        AppLinkManager.getInstance().handleAppLink(activity, new AppLinkCallBack() {
            @Override
            public void onAppLink(AppLinkData data) {
                Activity activity = ref.get();
                if (activity == null) {
                    return;
                }

                if (data == null) {
                    return;
                }

                handleAppLinkData(data, activity);
            }
        });
        //===== 请求默认深链 =====
        fetchDeepLinkAsync(ref, !firstLaunch, false);
        //===== 处理安装来源深链 =====
        if (!firstLaunch) {
            // The install-referrer path runs only when firstLaunch is false. startTime is reset
            // here, after the default fetch has taken its own start time, and handleAppLink2 and
            // handleDeepLinkResult measure from it.
            AppPrefs.getDefault().putBoolean(installLinkKey, true);
            startTime = System.currentTimeMillis();
            InstallReferrer.register(new InstallReferrer.ReferrerListener() {
                @Override
                public void onReferrer(InstallReferrer.ReferrerData referrerData) {
                    if (referrerData == null) {
                        return;
                    }

                    Activity activity = ref.get();
                    if (ActivityUtil.isUnavailable(activity)) {
                        return;
                    }

                    // The referrer's url is passed as the campaign and its referrer as the link.
                    handleDeepLinkResult(activity, referrerData.url, referrerData.referrer, referrerData.appLinkData, referrerData.sdkType);
                }
            });
        }
    }

    /**
     * 异步请求默认深链
     */
    public static void fetchDeepLinkAsync(WeakReference<Activity> ref, boolean isFirst, boolean isForce) {
        // This start time is local to the fetch and travels with the task to Dispatch, so 1202
        // delays are measured from the request rather than from the static startTime.
        long startTime = System.currentTimeMillis();
        // Runs before the task is queued, so the completion flag is already cleared when the
        // request starts.
        resetIdfaFetch();
        NetExecutors.executor().execute(new DeepLinkFetchTask(isFirst, isForce, ref, startTime));
    }

    public static void resetIdfaFetch() {
        // fetchCompleted is cleared only when the delayed-IDFA preference is positive; otherwise
        // it is left as is.
        if (AppPrefs.getDefault().getInt(DelayFetchIdfaNdAction.PREF_KEY_IDFA_DELAY, 0) > 0) {
            DelayedIdfaFetcher.fetchCompleted = false;
        }
    }
    //endregion

    //region 工具方法
    public static String buildDeepLinkTag(int sdkType) {
        String sdkName = sdkName(sdkType);
        return "deep_link_" + sdkName;
    }

    /**
     * ADMOB_TYPE is compared first, so if ordinals coincide the earlier name wins. An unknown type
     * falls back to its number: 42 gives "42", and buildDeepLinkTag then returns deep_link_42.
     */
    public static String sdkName(int sdkType) {
        if (sdkType == DeepLinkUtil.ADMOB_TYPE.ordinal()) {
            return "ADMOB";
        } else if (sdkType == AdSdkType.FACEBOOK.ordinal()) {
            return "FACEBOOK";
        } else if (sdkType == AdSdkType.HUAWEI.ordinal()) {
            return "HUAWEI";
        } else if (sdkType == AdSdkType.KOCHAVA.ordinal()) {
            return "KOCHAVA";
        } else if (sdkType == AdSdkType.ADJUST.ordinal()) {
            return "ADJUST";
        } else if (sdkType == DeepLinkUtil.UNIVERSAL_TYPE.ordinal()) {
            return "UNIVERSAL";
        } else if (sdkType == AdSdkType.APPSFLYER.ordinal()) {
            return "APPSFLYER";
        } else {
            return String.valueOf(sdkType);
        }
    }

    public static void forwardDefaultAction(ProtocolData.Response_1202 response, long startTime, Activity activity, boolean force, boolean isFirst) {
        // The third and fourth parameters of openDefaultAction are isFirst and isDeferred, so
        // isFirst is passed as isFirst and the current deferred state as isDeferred.
        openDefaultAction(response, startTime, activity, isFirst, deferred);
    }
    //endregion

    //region 其他静态工具
    public static void openNdAction(Activity activity, String ndAction, String from, int sdkType) {
        handleNdAction(activity, ndAction, false, from, sdkType);
    }

    /**
     * Needs a usable activity and a non-empty action. A link that does not resolve is opened
     * straight away with no book report. A resolving link is opened through
     * ReadOnlineNdAction.runOnReady, which re-checks the activity via a weak reference. A book
     * report is sent only when the open returns a book id and a source was given.
     */
    public static void handleNdAction(Activity activity, String ndAction, boolean isInner, String from, int sdkType) {
        if (ActivityUtil.isUnavailable(activity)) {
            return;
        }

        if (StringUtils.isEmpty(ndAction)) {
            return;
        }

        String link = DeepLinkUtil.resolveLink(ndAction);
        if (StringUtils.isEmpty(link)) {
            DeepLinkUtil.openAction(activity, ndAction, isInner);
        } else {
            WeakReference<Activity> ref = new WeakReference<>(activity);
            ReadOnlineNdAction.runOnReady(activity, new Runnable() {
                @Override
                public void run() {
                    Activity activity = ref.get();
                    if (ActivityUtil.isUnavailable(activity)) {
                        return;
                    }

                    String bookId = DeepLinkUtil.openAction(activity, ndAction, isInner);
                    if (!StringUtils.isEmpty(bookId) && !StringUtils.isEmpty(from)) {
                        reportDeepLink(activity, bookId, from, ndAction, sdkType);
                    }
                }
            }, ndAction);
        }
    }
    //endregion

    //region 对外获取状态
    public static boolean isDeferred() {
        // isDeferred and isDeferredNav read the same flag, as do isHandled and isHandledFlag.
        return deferred;
    }

    public static boolean isHandled() {
        return handled;
    }

    public static boolean isDeferredNav() {
        return deferred;
    }

    public static boolean isHandledFlag() {
        return handled;
    }

    public static void setDeferred(boolean defer) {
        deferred = defer;
    }

    public static void setHandled(boolean handledStatus) {
        handled = handledStatus;
    }

    public static void setPendingRunnable(Runnable runnable) {
        pendingRunnable = runnable;
    }
    //endregion
}
