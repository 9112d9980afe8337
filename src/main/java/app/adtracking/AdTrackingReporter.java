/*
 * Builds ad analytics events as pooled fastjson objects and sends them through
 * AdvertiseApi.trackEvent, or, for the attribute-map events at the end, through
 * AdEventLogger.logEvent. Most methods read the cp info pair from the Context on the calling
 * thread, then post a task via ThreadUtils. That task borrows a JSONObject from ObjectPoolCenter,
 * fills it with the pair, the fields from fillAdParams and any sensorsdata, tracks it and releases
 * it. Two static flags limit the first-request and first-loaded events to one send each while the
 * class stays loaded.
 */
package app.adtracking;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormelin.frame.ActivityUtils;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.AdType;
import com.tormelin.advertise.AdTypeHelper;
import com.tormelin.advertise.AdvertiseConfigs;
import com.tormelin.advertise.AdvertiseData;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.mainutil.mutil.NumberUtils;
import com.tormelin.zone.ndaction.NdActionHandler;

import java.util.HashMap;
import java.util.Map;

import extras.BundleUtils;
import logging.ErrorLogger;
import stat.BookStatTracker;
import strings.StringUtils;
import util.ActivityUtil;
import util.ThreadUtils;

public class AdTrackingReporter {

    /**
     * Set by reportFirstRequest before it posts, so any later call returns early; nothing in this
     * class clears it.
     */
    public static boolean firstRequestSent;
    /**
     * The same one-shot guard, for reportFirstLoaded.
     */
    public static boolean firstLoadedSent;

    /**
     * Event names passed to AdvertiseApi.trackEvent; interface fields are implicitly public static
     * final.
     */
    public interface AdEventNames {
        String positionExposureEvent = "ADPositionExposure";
        String positionClickEvent = "ADPositionClick";
        String showEvent = "ADShow";
        String rewardedWatchEvent = "ADWatchSuccess";
        String paidEvent = "ADRevenueAction";
    }

    /**
     * Alias for fillAdParams; every filler in this class goes through this name.
     */
    public static void addAdParams(JSONObject object, AdvertiseData adData, int position) {
        fillAdParams(object, adData, position);
    }

    /**
     * Always writes ad_position_id, then the SDK, type, source and unit fields only when adData is
     * non-null; for example, null adData with position 5 leaves just ad_position_id=5.
     */
    public static void fillAdParams(JSONObject object, AdvertiseData adData, int position) {
        if (object == null) return;
        object.put("ad_position_id", position);
        if (adData != null) {
            object.put("ad_platform", platformName(adData.adSdkType));
            object.put("ad_type", adTypeCode(adData.adType));
            // ad_source takes adData.errorMessage.
            object.put("ad_source", adData.errorMessage);
            object.put("ad_id", adData.adUnitId);
            // Extras go in last, so an extras key such as ad_id replaces the value written above
            // it.
            if (adData.extras != null) {
                object.putAll(adData.extras);
            }
        }
    }

    /**
     * Maps the three known SDKs to display names and any other constant to its enum name, so NONE
     * gives "NONE"; a null type throws NullPointerException at the switch.
     */
    public static String platformName(AdSdkType type) {
        switch (type) {
            case TOP_ON:
                return "TopOn";
            case ADMOB:
                return "AdMob";
            case MAX:
                return "Max";
            default:
                return type.name();
        }
    }

    public static int adTypeCode(AdType type) {
        return AdTypeHelper.getTypeCode(type);
    }

    public static void prepareAdPosition(Context view, AdvertiseData info, int position) {
    }

    public static void prepareAdActivity(Activity activity, AdvertiseData info, int position) {
    }

    /**
     * The cp info pair is read on the calling thread, so the posted task needs no Context; a null
     * context reports nothing.
     */
    public static void reportPositionClick(Context context, int position, NdActionHandler.ActionRequest request) {
        if (context == null) return;

        final Pair cpInfo = BookStatTracker.getCpInfo(context);

        ThreadUtils.post(() -> {
            String sensorsdata = null;
            // A missing request or param, or any exception while reading or URL-decoding it,
            // leaves sensorsdata null, and the event is still sent.
            try {
                sensorsdata = request == null ? null : request.getParam("sensorsdata");
                sensorsdata = sensorsdata == null ? null : Uri.decode(sensorsdata);
            } catch (Exception e) {
                ErrorLogger.log(e);
                sensorsdata = null;
            }

            JSONObject obj = ObjectPoolCenter.getInstance(JSONObject.class).create();
            BookStatTracker.putCpInfo(obj, cpInfo);
            // Null adData means only the position id goes in, with no platform or unit fields.
            addAdParams(obj, null, position);
            BookStatTracker.putSensorsData(sensorsdata, obj);
            AdvertiseApi.trackEvent(AdEventNames.positionClickEvent, obj);
            // Release is the last step; the object must not be touched afterwards, because the
            // pool may hand it to another task.
            ObjectPoolCenter.getInstance(JSONObject.class).release(obj);
        });
    }

    public static void reportPositionExposure(Context context, int position) {
        if (context == null) return;

        final Pair cpInfo = BookStatTracker.getCpInfo(context);

        ThreadUtils.post(() -> {
            JSONObject obj = ObjectPoolCenter.getInstance(JSONObject.class).create();
            BookStatTracker.putCpInfo(obj, cpInfo);
            addAdParams(obj, null, position);
            AdvertiseApi.trackEvent(AdEventNames.positionExposureEvent, obj);
            ObjectPoolCenter.getInstance(JSONObject.class).release(obj);
        });
    }

    /**
     * Sends a position exposure only when action parses to the requestadvertise action; an empty
     * action, a failed parse or any other action reports nothing.
     */
    public static void reportExposureByAction(Context context, String action) {
        if (context == null) return;

        if (StringUtils.isEmpty(action)) return;

        final Pair cpInfo = BookStatTracker.getCpInfo(context);

        ThreadUtils.post(() -> {
            NdActionHandler.ActionRequest request = NdActionHandler.ActionRequest.parseWithPrefix(action, null);
            if (request == null) return;
            if (!"requestadvertise".equals(request.getAction())) return;

            final String strPos = request.getParam("adpositionid");

            String sensorsdata = null;
            try {
                sensorsdata = request.getParam("sensorsdata");
                sensorsdata = sensorsdata == null ? null : Uri.decode(sensorsdata);
            } catch (Exception e) {
                ErrorLogger.log(e);
                sensorsdata = null;
            }

            // Position stays 0 when adpositionid is missing, fails NumberUtils.isNumber or fails
            // parseInt, for example a value beyond Integer.MAX_VALUE, which throws and is logged;
            // "12" gives 12.
            int position = 0;
            if (NumberUtils.isNumber(strPos)) {
                try {
                    position = Integer.parseInt(strPos);
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
            }

            JSONObject obj = ObjectPoolCenter.getInstance(JSONObject.class).create();
            BookStatTracker.putCpInfo(obj, cpInfo);
            addAdParams(obj, null, position);
            BookStatTracker.putSensorsData(sensorsdata, obj);
            AdvertiseApi.trackEvent(AdEventNames.positionExposureEvent, obj);
            ObjectPoolCenter.getInstance(JSONObject.class).release(obj);
        });
    }

    /**
     * Resolves the view's Activity and hands it on; if that lookup yields null, the null-context
     * check drops the event.
     */
    public static void reportExposureByView(View view, String action) {
        reportExposureByAction(ActivityUtils.getActivity(view), action);
    }

    /**
     * Sends ADFirstRequest only once; a null config returns before the flag is set, so it does not
     * use up the single send.
     */
    public static void reportFirstRequest(AdvertiseConfigs.AdvertiseConfig config, Bundle bundle) {
        if (config == null) return;
        if (firstRequestSent) return;
        firstRequestSent = true;
        ThreadUtils.post(() -> {
            JSONObject json = ObjectPoolCenter.getInstance(JSONObject.class).create();
            // The whole config is serialized by fastjson into a string under the advertise key.
            json.put("advertise", JSON.toJSONString(config));
            if (bundle != null) {
                json.put("bundle", BundleUtils.toJson(bundle));
            }
            BookStatTracker.putEventName(json, "ADFirstRequest");
            // Goes out under the generic AppInfo event, and putEventName writes the specific name
            // into the payload.
            AdvertiseApi.trackEvent("AppInfo", json);
            ObjectPoolCenter.getInstance(JSONObject.class).release(json);
        });
    }

    /**
     * reportShow and reportShowWithTime both pass null sensorsdata, and reportShow also passes
     * requestTime 0, which the check below leaves out.
     */
    public static void reportShow(Context context, AdvertiseData advertiseData, int position) {
        reportShowFull(context, advertiseData, position, null, 0);
    }

    public static void reportShowWithTime(
            Context context,
            AdvertiseData advertiseData,
            int position,
            long requestTime
    ) {
        reportShowFull(context, advertiseData, position, null, requestTime);
    }

    public static void reportShowFull(
            Context context,
            AdvertiseData advertiseData,
            int position,
            String sensorsdata,
            long requestTime
    ) {
        if (context == null) return;

        final Pair cpInfo = BookStatTracker.getCpInfo(context);

        ThreadUtils.post(() -> {
            JSONObject json = ObjectPoolCenter.getInstance(JSONObject.class).create();
            BookStatTracker.putCpInfo(json, cpInfo);
            addAdParams(json, advertiseData, position);
            // requestTime is written only when positive, so 0 or a negative value leaves the key
            // out.
            if (requestTime > 0) {
                json.put("requestTime", requestTime);
            }
            BookStatTracker.putSensorsData(sensorsdata, json);
            AdvertiseApi.trackEvent(AdEventNames.showEvent, json);
            ObjectPoolCenter.getInstance(JSONObject.class).release(json);
        });
    }

    /**
     * Needs no Context or cp info; the four booleans go in as given under an AppInfo event named
     * AdSupport.
     */
    public static void reportAdSupport(
            boolean hasAdmob,
            boolean hasMax,
            boolean canLoadAd,
            boolean shouldUmp
    ) {
        ThreadUtils.post(() -> {
            JSONObject json = ObjectPoolCenter.getInstance(JSONObject.class).create();
            json.put("support_admob", hasAdmob);
            json.put("support_max", hasMax);
            json.put("can_load_ad", canLoadAd);
            json.put("need_ump", shouldUmp);
            BookStatTracker.putEventName(json, "AdSupport");
            AdvertiseApi.trackEvent("AppInfo", json);
            ObjectPoolCenter.getInstance(JSONObject.class).release(json);
        });
    }

    public static void reportWatchSuccess(
            Context context,
            AdvertiseData adData,
            int position,
            String sensorsdata
    ) {
        if (context == null) return;

        final Pair cpInfo = BookStatTracker.getCpInfo(context);

        ThreadUtils.post(() -> {
            JSONObject json = ObjectPoolCenter.getInstance(JSONObject.class).create();
            BookStatTracker.putCpInfo(json, cpInfo);
            addAdParams(json, adData, position);
            BookStatTracker.putSensorsData(sensorsdata, json);
            AdvertiseApi.trackEvent(AdEventNames.rewardedWatchEvent, json);
            ObjectPoolCenter.getInstance(JSONObject.class).release(json);
        });
    }

    public static void reportRevenue(Context context, AdvertiseData adData, int position) {
        reportRevenueFull(context, adData, position, null);
    }

    public static void reportRevenueFull(
            Context context,
            AdvertiseData adData,
            int position,
            String sensorsdata
    ) {
        if (context == null) return;

        final Pair cpInfo = BookStatTracker.getCpInfo(context);

        ThreadUtils.post(() -> {
            JSONObject json = ObjectPoolCenter.getInstance(JSONObject.class).create();
            BookStatTracker.putCpInfo(json, cpInfo);
            addAdParams(json, adData, position);
            // Revenue fields come from the params keys valueMicrosSa, currencyCode and
            // precisionType; precisionType goes through String.valueOf, so a missing key is stored
            // as the text "null", while the other two stay null.
            if (adData.params != null) {
                Object precisionType = adData.params.get("precisionType");
                Object currencyCode = adData.params.get("currencyCode");
                json.put("ad_revenue", adData.params.get("valueMicrosSa"));
                json.put("ad_currency_code", currencyCode);
                json.put("ad_revenue_category", String.valueOf(precisionType));
            }
            BookStatTracker.putSensorsData(sensorsdata, json);
            AdvertiseApi.trackEvent(AdEventNames.paidEvent, json);
            ObjectPoolCenter.getInstance(JSONObject.class).release(json);
        });
    }

    /**
     * Works once, like reportFirstRequest, and a null adData leaves the flag unset; the position
     * is always 0 here.
     */
    public static void reportFirstLoaded(AdvertiseData adData, Bundle bundle) {
        if (adData == null) return;
        if (firstLoadedSent) return;
        firstLoadedSent = true;
        ThreadUtils.post(() -> {
            JSONObject json = ObjectPoolCenter.getInstance(JSONObject.class).create();
            addAdParams(json, adData, 0);
            if (adData.params != null) {
                // Params are copied into a new HashMap and serialized to a string, so pay_info
                // holds JSON text rather than a nested object.
                json.put("pay_info", JSON.toJSONString(new HashMap<>(adData.params)));
            }
            if (bundle != null) {
                json.put("bundle", BundleUtils.toJson(bundle));
            }
            BookStatTracker.putEventName(json, "ADFirstLoaded");
            AdvertiseApi.trackEvent("AppInfo", json);
            ObjectPoolCenter.getInstance(JSONObject.class).release(json);
        });
    }

    /**
     * Passes null sensorsdata through to reportAdEventWithUnit.
     */
    public static void reportAdEvent(String eventName, String adUnitId, Map<String, Object> attributes, int position) {
        reportAdEventWithUnit(eventName, adUnitId, attributes, position, null);
    }

    /**
     * Logs on the calling thread through AdEventLogger instead of posting to ThreadUtils; null
     * attributes means nothing is logged.
     */
    public static void reportAdEventWithUnit(
            String eventName,
            String adUnitId,
            Map<String, Object> attributes,
            int position,
            String sensorsdata
    ) {
        if (attributes != null) {
            // Works on a copy, so the caller's map is unchanged; adUnitId and positionId then
            // replace any attribute that uses those keys.
            HashMap<String, Object> map = new HashMap<>(attributes);
            map.put("adUnitId", adUnitId);
            map.put("positionId", position);
            // sensorsdata is added only when non-empty, unlike the posted reporters, which call
            // putSensorsData every time.
            if (!StringUtils.isEmpty(sensorsdata)) {
                BookStatTracker.putSensorsData(sensorsdata, map);
            }
            AdEventLogger.logEvent(
                    eventName,
                    ActivityUtil.toJsonString(map)
            );
        }
    }

    /**
     * Fixed event name AdMobPainEvent, with the rest passed through unchanged.
     */
    public static void reportAdMobPainEvent(String adUnitId, Map<String, Object> attributes, int position, String sensorsdata) {
        reportAdEventWithUnit("AdMobPainEvent", adUnitId, attributes, position, sensorsdata);
    }

    /**
     * Fixed event name FirstPreloadEvent, with no sensorsdata.
     */
    public static void reportFirstPreload(String adUnitId, Map<String, Object> attributes, int position) {
        reportAdEventWithUnit("FirstPreloadEvent", adUnitId, attributes, position, null);
    }
}
