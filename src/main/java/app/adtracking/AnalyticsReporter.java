/*
 * Contract for an analytics backend: setup through init and the update methods, then event reports
 * in many shapes, from named maps and org.json payloads to indexed values with flags, a
 * ReportType, a packet object and a KeyProvider. AdReportUtils has a static method of matching
 * shape for many of these.
 */
package app.adtracking;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.Marker;
import com.tormelin.analytics.ReportType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public interface AnalyticsReporter extends Marker {

    void ensureProperties();

    /**
     * Takes the Application and a string-to-string info map; updateAppInfo and updateUserInfo take
     * maps of the same type.
     */
    void init(Application application, Map<String, String> info);

    void updateAppInfo(Map<String, String> appInfo);

    void updateUserInfo(Map<String, String> userInfo);

    void reportEvent(String eventName, Map<String, Object> eventInfo);

    /**
     * Two exposure overloads, one keyed by event name and one by a long, each with an ArrayList of
     * strings.
     */
    void reportExposure(String eventName, ArrayList<String> eventInfo);

    void reportExposure(long exposure, ArrayList<String> keys);

    void reportClick(String keys);

    void reportClickPosition(long itemId);

    void reportLaunch();

    void reportLogin(String source);

    void reportUpgrade();

    /**
     * timing and memSize are longs and minuteValue is an int; stat carries extra values.
     */
    void reportCDTiming(long timing, int minuteValue, long memSize, HashMap<String, Object> stat);

    void reportAppClientBiz(String action, String traceId, String partyType, String channel, String select, HashMap<String, Object> dtl);

    /**
     * Every JSONObject in this interface is org.json's, not fastjson's.
     */
    void reportEvent(String eventName, JSONObject eventInfo);

    void reportJson(JSONObject json);

    void reportSession(JSONObject json);

    void reportClickData(@NonNull JSONObject json, String st);

    void reportCloseData(@NonNull JSONObject json, String st);

    void reportShowData(@NonNull JSONObject json, String st);

    void reportLoadData(@NonNull JSONObject json, String st);

    void reportFailData(@NonNull JSONObject json, String st);

    void reportStateData(@NonNull JSONObject json, String st);

    void reportFlagData(@NonNull JSONObject json, String st);

    void reportEntryData(JSONObject json, String st);

    void reportRecordData(JSONObject json, String st);

    void reportFieldData(JSONObject json, String st);

    void reportItemData(JSONObject json, String st);

    void reportValueData(JSONObject json, String st);

    void reportInfoData(JSONObject json, String st);

    void reportDetailData(JSONObject json, String st);

    void reportExtraData(JSONObject json, String st);

    void reportValue(int index, Object v);

    /**
     * The indexed methods share index, value, booleans, ReportType, packet and KeyProvider; they
     * differ in how many booleans or ints come first and in where the ReportType sits.
     */
    void reportWithFlags(int index, Object v, boolean use, boolean debug, ReportType type, Object packet, KeyProvider kp);

    void reportSimple(int index, Object v, boolean use, boolean debug, ReportType type, Object packet, KeyProvider kp);

    void reportBasic(int index, @NonNull Object v, boolean use, boolean debug, ReportType type, Object packet, KeyProvider kp);

    void reportDetailed(int index, @NonNull Object v, boolean use, boolean debug, ReportType type, Object packet, KeyProvider kp);

    /**
     * Here the ReportType comes between the two booleans, not after both as in the neighbouring
     * methods.
     */
    void reportTyped(int index, Object v, boolean use, ReportType type, boolean debug, Object packet, KeyProvider kp);

    void reportObjectCode(Object v, int code, String st);

    void reportViewExposure(View value, int index);

    void reportWithTwoCodes(int index, int num, @NonNull Object v, boolean use, boolean debug, boolean code, ReportType type, Object packet, KeyProvider kp);

    void reportTriple(int index, @NonNull Object v, boolean use, boolean debug, boolean code, ReportType type, Object packet, KeyProvider kp);

    /**
     * The map's keys are ints, each mapped to a list of strings.
     */
    void reportWithMap(int index, @NonNull Object v, Map<Integer, ArrayList<String>> map, ReportType type, Object packet, KeyProvider kp);

    void reportCallback(int index, KeyProvider kp);

    void reportToggle(int index, boolean value);

    void reportIntPair(int index, int num, @NonNull Object v, boolean use, boolean debug, ReportType type, Object packet, KeyProvider kp);
}
