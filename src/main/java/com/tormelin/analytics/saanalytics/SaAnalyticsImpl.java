/*
 * Forwards analytics reports to an AnalyticsSaService after configuring the CDComponent core from
 * a map of string parameters. init must come first: it checks the required keys, passes configs to
 * CDComponent, then creates and sets up the service. Until then service is null and the forwarding
 * methods skip it. Each forwarding method catches any Throwable and hands it to errorCallBack,
 * which exists only when the application context implements AdErrorListener; otherwise such errors
 * are dropped. reportLaunch also compares the installed version with the one kept in shared
 * preferences to send upgrade events.
 */
package com.tormelin.analytics.saanalytics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.tormelin.advertise.AdSdkType;
import com.tormelin.analytics.ReportType;
import com.tormelin.common.CommonConfig;
import com.tormelin.component.analytics.sa.AnalyticsSaServiceImpl;
import com.tormelin.component.core.CDComponent;
import com.tormelin.component.core.CDComponentConfigs;
import com.tormelin.component.core.service.AnalyticsSaService;
import com.tormelin.AdErrorListener;
import com.google.auto.service.AutoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.adtracking.KeyProvider;
import app.adtracking.AnalyticsReporter;

@AutoService({AnalyticsReporter.class})
public class SaAnalyticsImpl implements AnalyticsReporter {
    // Application context saved by init; reportUpgrade reads preferences and package info through
    // it and does nothing while it is null.
    private Context context;
    // Null until init passes its checks and CDComponent.init succeeds. It is assigned before the
    // service's own setup calls, so if one of those throws it stays set, only partly configured.
    AnalyticsSaService service;
    private String DEFAULT_SERVER_URL = "https://log.analytics.example/api/projectevent?project=production";
    // Set only when the application context implements AdErrorListener; every catch block checks
    // it for null before use.
    AdErrorListener errorCallBack;

    // Like the other forwarding methods, it passes a Throwable to errorCallBack tagged
    // AdSdkType.SENSORS instead of throwing.
    @Override
    public void ensureProperties() {
        try {
            if (service != null) {
                service.ensureProperties();
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onAdError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    // All configuration arrives as strings. A null map leaves the required values empty, so the
    // check below reports an error and returns before anything is set up.
    @Override
    public void init(Application application, Map<String, String> params) {
        context = application.getApplicationContext();
        if (context instanceof AdErrorListener) {
            errorCallBack = (AdErrorListener) context;
        }
        boolean isDebugMode = false;
        String appId = "";
        String x = "";
        String cr = "";
        String stver = "";
        int ver = 0;
        String stlangId = "";
        int langId = 0;
        String cannel = "";
        String appProductId = "";
        String serverUrl = DEFAULT_SERVER_URL;
        if (params != null) {
            // Boolean.parseBoolean does not throw; only "true" in any letter case gives true, so
            // "1" or "yes" give false.
            String strDebugMode = params.get(CommonConfig.KEY_DEBUG);
            if (!TextUtils.isEmpty(strDebugMode)) {
                try {
                    isDebugMode = Boolean.parseBoolean(strDebugMode);
                } catch (Throwable e) {
                }
            }
            appId = params.get(CommonConfig.KEY_APP_ID);
            x = params.get(CommonConfig.KEY_PRODUCT_X);
            cr = params.get(CommonConfig.KEY_CORE_VERSION);

            stver = params.get(CommonConfig.KEY_SERVER_PROTOCOL_VERSION);
            // A missing or non-numeric value leaves ver at 0: "3" gives 3, while "v3" throws and
            // is ignored. The required check tests stver, not ver, so "v3" passes it and 0 is
            // sent.
            try {
                ver = Integer.parseInt(stver);
            } catch (Throwable e) {
            }
            stlangId = params.get(CommonConfig.KEY_LANG_ID);
            // Same rule as ver: a non-numeric langId string passes the check below but sends 0.
            try {
                langId = Integer.parseInt(stlangId);
            } catch (Throwable e) {
            }

            cannel = params.get(CommonConfig.KEY_CHANNEL);
            appProductId = params.get(CommonConfig.KEY_APP_PRODUCT_ID);
        }

        // These six values are required and appProductId is not checked. An error listing all six
        // values goes to errorCallBack, and init returns with service still null.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(x) || TextUtils.isEmpty(cr) || TextUtils.isEmpty(stver) || TextUtils.isEmpty(stlangId) || TextUtils.isEmpty(cannel)) {
            if (errorCallBack != null) {
                errorCallBack.onAdError(AdSdkType.SENSORS, new Exception("SaAnalyticsImpl=基本必要参数缺失====appId:" + appId + ",x:" + x + ",code" + cr + ",ver" + stver + ",langId:" + stlangId + ",cannel:" + cannel), null);
            }
            return;
        }

        // The debug flag is applied before the configs are built and before CDComponent.init.
        CDComponent.setDebug(isDebugMode);

        CDComponentConfigs configs = new CDComponentConfigs();
        configs
                .setAppId(appId)
                .setProductX(x)
                .setCoreVersion(cr)
                .setServerProtocolVersion(ver)
                .setLangId(langId)
                .setChannel(cannel)
                .setAppProductId(appProductId);
        // params is non-null here, because a null map leaves appId empty and the check above
        // returns. Optional identity values are set only when present, and an empty string still
        // counts as present.
        String guidParam = params.get(CommonConfig.KEY_GUID);
        if (guidParam != null) {
            configs.setGuid(guidParam);
        }
        String xguidParam = params.get(CommonConfig.KEY_XGUID);
        if (xguidParam != null) {
            configs.setXguid(xguidParam);
        }
        String uidParam = params.get("uid");
        if (uidParam != null) {
            configs.setUserId(uidParam);
        }
        String accountParam = params.get("account");
        if (accountParam != null) {
            configs.setUserAccountName(accountParam);
        }
        String nickNameParam = params.get("nickName");
        if (nickNameParam != null) {
            configs.setUserNickname(nickNameParam);
        }
        String headImgParam = params.get("headImg");
        if (headImgParam != null) {
            configs.setUserHeadUrl(headImgParam);
        }
        String sessionIdParam = params.get("sessionId");
        if (sessionIdParam != null) {
            configs.setSid(sessionIdParam);
        }
        // server_url replaces DEFAULT_SERVER_URL only when it is non-empty.
        String name = params.get("server_url");
        if (!TextUtils.isEmpty(name)) {
            serverUrl = name;
        }
        // CDComponent.init runs before the service is created; if it throws, service stays null
        // and the cause is wrapped as "init crash".
        try {
            CDComponent.init(application, configs);

            service = new AnalyticsSaServiceImpl();
            service.setEnableLog(isDebugMode);
            service.setServerUrl(serverUrl);
            service.setAutoTrackEventType(15);
            service.initSa(application);
        } catch (Throwable e) {
            if (errorCallBack != null) {
                Throwable exception = new Exception("init crash", e);
                errorCallBack.onAdError(AdSdkType.SENSORS, exception, null);
            }
        }
    }

    @Override
    public void reportLogin(String uid) {
        try {
            if (service != null) {
                this.service.reportLogin(uid);
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onAdError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    @Override
    public void updateUserInfo(Map<String, String> params) {
        if (params != null) {
            String uid = params.get(CommonConfig.KEY_USER_ID);
            CDComponent.getInstance().setUserId(uid);
        }

        if (params != null) {
            String sid = params.get(CommonConfig.KEY_SID);
            CDComponent.getInstance().setSid(sid);
        }
        if (params != null) {
            String headUrl = params.get(CommonConfig.KEY_HEAD_URL);
            CDComponent.getInstance().setUserHeadUrl(headUrl);
        }
        if (params != null) {
            String headframe = params.get(CommonConfig.KEY_HEAD_FRAME_URL);
            CDComponent.getInstance().setUserHeadFrameUrl(headframe);
        }
        if (params != null) {
            String nickname = params.get(CommonConfig.KEY_NICKNAME);
            CDComponent.getInstance().setUserNickname(nickname);
        }
        if (params != null) {
            String account = params.get("account");
            CDComponent.getInstance().setUserAccountName(account);
        }
        if (params != null) {
            // A missing or non-numeric langId sets 0 rather than keeping the old value, since
            // Integer.valueOf(null) throws and the catch leaves 0.
            String stlangId = params.get("langId");
            int langId = 0;
            try {
                langId = Integer.valueOf(stlangId);
            } catch (Throwable e) {

            }
            CDComponent.getInstance().setLangId(langId);
        }
        if (params != null) {
            //保证健全
            ensureProperties();
        }
    }

    // Only the "sendid" key is acted on; every other key is ignored.
    @Override
    public void updateAppInfo(Map<String, String> params) {
        if (params != null) {
            for (String key : params.keySet()) {

                switch (key) {
                    case "sendid":
                        CDComponent.getInstance().setSendId(params.get(key));
                        break;
                }

            }
        }
    }

    // Sends installation and then launch, then runs the upgrade check even when service is null. A
    // throw from either service call skips reportUpgrade.
    @Override
    public void reportLaunch() {
        try {
            if (this.service != null) {
                this.service.reportInstallation();
                this.service.reportLaunch();
            }
            this.reportUpgrade();
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onAdError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    // Compares the version code and name stored under "AnalyticsSa" with the installed package. On
    // first run both stored values are empty, so an upgrade from empty values is reported and the
    // current pair is stored. Example: stored "41" and "4.1" with installed 42 and "4.2" sends
    // reportUpgrade("4.1", "41", "4.2", "42") and stores the new pair; a later call with the same
    // install sends nothing.
    @Override
    public void reportUpgrade() {
        Context context = this.context;
        if (context != null) {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPreferences = context.getSharedPreferences("AnalyticsSa", 0);
            String oldPackageCode = sharedPreferences.getString("oldVersionCode", "");
            String oldVersionName = sharedPreferences.getString("oldVersionName", "");

            PackageInfo pi = null;
            try {
                pi = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                if (errorCallBack != null) {
                    errorCallBack.onAdError(AdSdkType.SENSORS, e, null);
                }
            }

            // Without package info there is nothing to compare, so the stored values stay
            // unchanged.
            if (pi == null) {
                return;
            }

            if (!oldPackageCode.equals(String.valueOf(pi.versionCode))
                    || !oldVersionName.equals(String.valueOf(pi.versionName))) {
                if (this.service != null) {
                    this.service.reportUpgrade(
                            oldVersionName,
                            oldPackageCode,
                            pi.versionName,
                            String.valueOf(pi.versionCode)
                    );
                }

                // Stored even when service is null, so an upgrade first seen before init finishes
                // is never reported later.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("oldVersionCode", String.valueOf(pi.versionCode));
                editor.putString("oldVersionName", pi.versionName);
                // apply writes to disk asynchronously, but the in-memory preferences already hold
                // the new pair for the next call.
                editor.apply();
            }
        }
    }

    @Override
    public void reportExposure(String exposureId, ArrayList<String> itemIds) {
        try {
            if (this.service != null) {
                this.service.reportCDExposure(exposureId, itemIds);
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onAdError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    // Numeric-id overload of the string version above; both hand the id and item list to
    // reportCDExposure unchanged.
    @Override
    public void reportExposure(long exposureId, ArrayList<String> itemIds) {
        try {
            if (this.service != null) {
                this.service.reportCDExposure(exposureId, itemIds);
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onAdError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    @Override
    public void reportClickPosition(long adpos) {
        try {
            if (this.service != null) {
                this.service.reportCDClickPosition(adpos);
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onAdError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    @Override
    public void reportClick(String bid) {
        try {
            if (this.service != null) {
                this.service.reportCDClick(bid);
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onAdError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    @Override
    public void reportEvent(String event, JSONObject data) {
        try {
            if (this.service != null) {
                this.service.reportEvent(event, data);
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onAdError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    // Convenience overload that passes a null model to the four-argument version.
    public void reportCDTiming(long type, int sub_type, long time) {
        reportCDTiming(type, sub_type, time, null);
    }

    @Override
    public void reportCDTiming(long type, int sub_type, long time, HashMap model) {
        try {
            if (this.service != null) {
                this.service.reportCDTiming(type, sub_type, time, model);
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onAdError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    // Map-based counterpart of the JSONObject reportEvent above, with the same null check and
    // error routing.
    @Override
    public void reportEvent(String event, Map<String, Object> properties) {
        try {
            if (this.service != null) {
                this.service.reportEvent(event, properties);
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onAdError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    // All six arguments are passed to the service unchanged, including a null customField.
    @Override
    public void reportAppClientBiz(String module, String sub_module, String act, String bid, String extension, HashMap<String, Object> customField) {
        try {
            if (this.service != null) {
                this.service.reportAppClientBiz(module, sub_module, act, bid, extension, customField);
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onAdError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    // From here to the end of the class every report method has an empty body, so calls through
    // these interface methods are accepted and produce nothing.
    @Override
    public void reportClickData(JSONObject jsonObject, String str) {
    }

    @Override
    public void reportCloseData(JSONObject jsonObject, String str) {
    }

    @Override
    public void reportShowData(JSONObject jsonObject, String str) {
    }

    @Override
    public void reportLoadData(JSONObject jsonObject, String str) {
    }

    @Override
    public void reportFailData(JSONObject jsonObject, String str) {
    }

    @Override
    public void reportJson(JSONObject jSONObject) {
    }

    @Override
    public void reportStateData(JSONObject jsonObject, String str) {
    }

    @Override
    public void reportFlagData(JSONObject jsonObject, String str) {
    }

    @Override
    public void reportEntryData(JSONObject jsonObject, String str) {
    }

    @Override
    public void reportRecordData(JSONObject jsonObject, String str) {
    }

    @Override
    public void reportFieldData(JSONObject jsonObject, String str) {
    }

    @Override
    public void reportItemData(JSONObject jsonObject, String str) {
    }

    @Override
    public void reportValueData(JSONObject jsonObject, String str) {
    }

    @Override
    public void reportInfoData(JSONObject jsonObject, String str) {
    }

    @Override
    public void reportDetailData(JSONObject jsonObject, String str) {
    }

    @Override
    public void reportExtraData(JSONObject jsonObject, String str) {
    }

    @Override
    public void reportSession(JSONObject jSONObject) {
    }

    // The typed report variants below read none of their arguments, including the ReportType and
    // KeyProvider.
    @Override
    public void reportIntPair(int i, int i2, Object obj, boolean z, boolean z2, ReportType reportType, Object obj2, KeyProvider keyProvider) {
    }

    @Override
    public void reportTriple(int i, Object obj, boolean z, boolean z2, boolean z3, ReportType reportType, Object obj2, KeyProvider keyProvider) {
    }

    @Override
    public void reportValue(int i, Object str) {
    }

    @Override
    public void reportWithFlags(int i, Object obj, boolean z, boolean z2, ReportType reportType, Object obj2, KeyProvider keyProvider) {
    }

    @Override
    public void reportWithMap(int i, Object obj, Map map, ReportType reportType, Object obj2, KeyProvider keyProvider) {
    }

    // The View is neither read nor kept.
    @Override
    public void reportViewExposure(View view, int i) {
    }

    @Override
    public void reportObjectCode(Object jsonObject, int i, String str) {
    }

    @Override
    public void reportWithTwoCodes(int i, int i2, Object obj, boolean z, boolean z2, boolean z3, ReportType reportType, Object obj2, KeyProvider keyProvider) {
    }

    @Override
    public void reportCallback(int i, KeyProvider keyProvider) {
    }

    @Override
    public void reportSimple(int i, Object obj, boolean z, boolean z2, ReportType reportType, Object obj2, KeyProvider keyProvider) {
    }

    @Override
    public void reportTyped(int i, Object obj, boolean z, ReportType reportType, boolean z2, Object obj2, KeyProvider keyProvider) {
    }

    @Override
    public void reportToggle(int i, boolean z) {
    }

    @Override
    public void reportBasic(int i, Object obj, boolean z, boolean z2, ReportType reportType, Object obj2, KeyProvider keyProvider) {
    }

    @Override
    public void reportDetailed(int i, Object obj, boolean z, boolean z2, ReportType reportType, Object obj2, KeyProvider keyProvider) {
    }
}
