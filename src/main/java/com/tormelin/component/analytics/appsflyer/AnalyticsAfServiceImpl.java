/*
 * Routes analytics calls to the AppsFlyer SDK and is registered under a route path so other
 * components can look it up. setAppKey must be called before start, because start rejects a blank
 * key; start then builds a conversion listener around this instance, turns on debug logging, and
 * initializes and starts the SDK. Both in-app and subscription purchases go through logPurchase,
 * which builds the event map and picks the event name. The key and link callback are public
 * fields, so the listener that receives this instance can reach them.
 */
package com.tormelin.component.analytics.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.appsflyer.AppsFlyerLib;
import com.tormelin.component.core.CDComponent;
import com.tormelin.component.core.service.AnalyticsAfService;
import com.tormelin.component.core.service.model.AfLinkCallBack;

import java.util.HashMap;

@Route(path = "/cdc_analytics_af/service")
public class AnalyticsAfServiceImpl implements AnalyticsAfService {

    public String appKey;
    public AfLinkCallBack linkCallBack;

    @Override
    public void init(Context context) {

    }

    /**
     * type 0 logs "af_purchase" and any other value logs "af_subscribe". Only type 1 also adds
     * renewal=true, so type 1 gives a subscribe event with the renewal flag.
     */
    public void logPurchase(Context context, String currency, float amount, String productId, String productType, int type) {
        // 记录购买埋点事件
        HashMap<String, Object> map = new HashMap<>();
        map.put("af_revenue", amount);
        // The user id is read from the CDComponent singleton each time an event is logged, not
        // once at start.
        map.put("af_customer_user_id", CDComponent.getInstance().getUserId());
        map.put("af_content_id", productId);
        map.put("af_content_type", productType);// 类型
        map.put("af_currency", currency);
        // 续费
        if(type == 1) {
            map.put("renewal", true);
        }
        // 内购：af_purchase，订阅：af_subscribe
        AppsFlyerLib.getInstance().logEvent(context, type == 0 ? "af_purchase" : "af_subscribe", map, null);
    }

    @Override
    public void logInAppPurchase(Context context, String currency, float amount, String productId, String productType) {
        logPurchase(context, currency, amount,  productId,  productType, 0);
    }

    @Override
    public void logSubPurchase(Context context, String currency, float amount, String productId, String productType) {
        logPurchase(context, currency, amount,  productId,  productType, 1);
    }

    @Override
    public void start(Context context) {
        Context appContent = context.getApplicationContext();
        // trim() means a key made only of spaces is also rejected, and the exception stops start
        // before the SDK is touched.
        if (appKey == null || appKey.trim().equals("")) {
            throw new RuntimeException("AF_DEV_KEY MUST NOT BE NULL");
        }
        AfConversionListener listener = new AfConversionListener(this);
        AppsFlyerLib.getInstance().setDebugLog(true);
        // init has to run before start so the SDK has the key and the listener when tracking
        // begins.
        AppsFlyerLib.getInstance().init(appKey, listener, appContent.getApplicationContext());
        AppsFlyerLib.getInstance().start(appContent);
    }

    @Override
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public void simulateAppSwitch(Context context) {
        if (context == null) {
            return;
        }
        // EmptyActivity finishes as soon as it is created, so the current screen is left briefly
        // and then shown again.
        Intent intent = new Intent(context, EmptyActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setLinkListener(AfLinkCallBack linkCallBack) {
        this.linkCallBack = linkCallBack;
    }

    @Override
    public void stop(Context context) {
        AppsFlyerLib.getInstance().stop(true, context);
    }
}
