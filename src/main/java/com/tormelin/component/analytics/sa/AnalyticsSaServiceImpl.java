/*
 * Holds the SDK settings given through the setters until initSa reads them to start the Sensors
 * SDK, so the setters must be called before initSa. initSa then registers the app and user info
 * from the component configs as super properties. Each report method builds a JSONObject of
 * properties and hands it to the shared SDK instance through track; map turns alternating keys and
 * values into that object.
 */
package com.tormelin.component.analytics.sa;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tormelin.component.core.CDComponent;
import com.tormelin.component.core.CDComponentConfigs;
import com.tormelin.component.core.service.AnalyticsSaService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The Sensors Analytics component: starts the Sensors SDK with the app's server and settings, keeps
 * the app and user info as properties of every event, and tracks the app's events through it.
 */
public class AnalyticsSaServiceImpl implements AnalyticsSaService {
    /**
     * These three are read only in initSa, so setting them after initSa does not change the
     * running SDK.
     */
    private boolean enableLog;
    private String serverUrl;
    private int autoTrackEventType;

    @Override
    public void setEnableLog(boolean enable) {
        this.enableLog = enable;
    }

    @Override
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    @Override
    public void setAutoTrackEventType(int types) {
        this.autoTrackEventType = types;
    }

    @Override
    public void initSa(Application application) {
        SAConfigOptions options = new SAConfigOptions(serverUrl)
                .setAutoTrackEventType(autoTrackEventType)
                .enableLog(enableLog);
        SensorsDataAPI.startWithConfigOptions(application, options);
        // Registered right after start, so events tracked from then on carry the app and user
        // info.
        ensureProperties();
    }

    /** The app and user info as properties that every event carries. */
    @Override
    public void ensureProperties() {
        CDComponentConfigs c = CDComponent.getInstance().getConfigs();
        JSONObject properties = new JSONObject();
        try {
            // With org.json a null value removes the key instead of storing it, so config fields
            // that are null are left out of the properties.
            properties.put("app_id", c.appId).put("product_x", c.productX).put("core_version", c.coreVersion)
                    .put("protocol_version", c.serverProtocolVersion).put("lang_id", c.langId)
                    .put("channel", c.channel).put("app_product_id", c.appProductId).put("guid", c.guid)
                    .put("user_id", c.userId).put("sid", c.sid);
        } catch (JSONException ignored) {
        }
        SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        // Only a non-empty user id is used to log in; a null or empty one skips the login call.
        if (c.userId != null && !c.userId.isEmpty()) {
            SensorsDataAPI.sharedInstance().login(c.userId);
        }
    }

    @Override
    public void reportLogin(String uid) {
        SensorsDataAPI.sharedInstance().login(uid);
    }

    @Override
    public void reportInstallation() {
        SensorsDataAPI.sharedInstance().trackInstallation("AppInstall");
    }

    @Override
    public void reportLaunch() {
        track("AppLaunch", new JSONObject());
    }

    @Override
    public void reportUpgrade(String oldVersionName, String oldVersionCode, String versionName, String versionCode) {
        track("AppUpgrade", map("old_version_name", oldVersionName, "old_version_code", oldVersionCode,
                "version_name", versionName, "version_code", versionCode));
    }

    @Override
    public void reportCDExposure(String exposureId, ArrayList<String> itemIds) {
        track("CDExposure", map("exposure_id", exposureId, "item_ids", new JSONArray(itemIds)));
    }

    @Override
    public void reportCDExposure(long exposureId, ArrayList<String> itemIds) {
        // The numeric id is sent as its decimal string, so 42 becomes "42" and both overloads
        // produce the same event.
        reportCDExposure(String.valueOf(exposureId), itemIds);
    }

    @Override
    public void reportCDClickPosition(long position) {
        track("CDClickPosition", map("position", position));
    }

    @Override
    public void reportCDClick(String bookId) {
        track("CDClick", map("book_id", bookId));
    }

    @Override
    public void reportEvent(String event, JSONObject properties) {
        track(event, properties == null ? new JSONObject() : properties);
    }

    @Override
    public void reportEvent(String event, Map<String, Object> properties) {
        // A null map gives an event with no properties of its own.
        track(event, properties == null ? new JSONObject() : new JSONObject(properties));
    }

    @Override
    public void reportCDTiming(long type, int subType, long time, HashMap model) {
        JSONObject properties = model == null ? new JSONObject() : new JSONObject(model);
        try {
            // The fixed keys are put after the model's entries, so a model key named type,
            // sub_type or time is replaced by these values.
            properties.put("type", type).put("sub_type", subType).put("time", time);
        } catch (JSONException ignored) {
        }
        track("CDTiming", properties);
    }

    @Override
    public void reportAppClientBiz(String module, String subModule, String act, String bid, String extension,
                                   HashMap<String, Object> customField) {
        JSONObject properties = customField == null ? new JSONObject() : new JSONObject(customField);
        try {
            // As in reportCDTiming, the five fixed fields overwrite any custom field with the same
            // key.
            properties.put("module", module).put("sub_module", subModule).put("act", act).put("bid", bid)
                    .put("extension", extension);
        } catch (JSONException ignored) {
        }
        track("AppClientBiz", properties);
    }

    private static void track(String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    private static JSONObject map(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            // Keys and values are read in pairs; an odd trailing key is dropped. With three
            // arguments, i = 0 stores one pair, then 2 + 1 < 3 fails. A JSONException from put
            // ends the loop, and only the pairs stored before it are kept.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                o.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        return o;
    }
}
