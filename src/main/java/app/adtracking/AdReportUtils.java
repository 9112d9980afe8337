/*
 * Static entry points that each take an AnalyticsReporter plus arguments shaped like one of its
 * methods; as written every body is empty, so each call returns at once, reads no argument and
 * reports nothing. The JSONObject in these signatures is org.json's, not the fastjson type that
 * AdTrackingReporter builds, so a caller holding a fastjson object must convert it before passing
 * it here.
 */
package app.adtracking;

import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.analytics.ReportType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AdReportUtils {

    /**
     * Same argument shape as AnalyticsReporter.reportCallback; reportToggle and reportValue below
     * likewise match the interface methods of the same names.
     */
    public static void reportCallback(AnalyticsReporter reporter, int code, KeyProvider provider) {
    }

    public static void reportToggle(AnalyticsReporter reporter, int code, boolean enabled) {
    }

    public static void reportValue(AnalyticsReporter reporter, int code, Object value) {
    }

    public static void reportFlagData(AnalyticsReporter reporter, @NonNull JSONObject config, String name) {
    }

    public static void reportStateData(AnalyticsReporter reporter, @NonNull JSONObject config, String name) {
    }

    public static void reportSession(AnalyticsReporter reporter, JSONObject config) {
    }

    public static void reportInfoData(AnalyticsReporter reporter, JSONObject config, String name) {
    }

    public static void reportValueData(AnalyticsReporter reporter, JSONObject config, String name) {
    }

    public static void reportItemData(AnalyticsReporter reporter, JSONObject config, String name) {
    }

    public static void reportFieldData(AnalyticsReporter reporter, JSONObject config, String name) {
    }

    public static void reportRecordData(AnalyticsReporter reporter, JSONObject config, String name) {
    }

    public static void reportEntryData(AnalyticsReporter reporter, JSONObject config, String name) {
    }

    public static void reportDetailData(AnalyticsReporter reporter, JSONObject config, String name) {
    }

    public static void reportExtraData(AnalyticsReporter reporter, JSONObject config, String name) {
    }

    public static void reportJson(AnalyticsReporter reporter, JSONObject config) {
    }

    /**
     * Takes a raw Map; the interface has no single-Map method, and the nearest one, reportEvent
     * with a name and a Map, is matched by reportNamedMap.
     */
    public static void reportMap(AnalyticsReporter reporter, Map config) {
    }

    /**
     * Matches AnalyticsReporter.reportEvent(String, JSONObject), with the event name first.
     */
    public static void reportNamedJson(AnalyticsReporter reporter, String eventName, JSONObject config) {
    }

    public static void reportNamedMap(AnalyticsReporter reporter, String eventName, Map config) {
    }

    public static void reportFailData(AnalyticsReporter reporter, @NonNull JSONObject config, String name) {
    }

    public static void reportLoadData(AnalyticsReporter reporter, @NonNull JSONObject config, String name) {
    }

    public static void reportShowData(AnalyticsReporter reporter, @NonNull JSONObject config, String name) {
    }

    /**
     * reportDuration and reportName have no counterpart in AnalyticsReporter.
     */
    public static void reportDuration(AnalyticsReporter reporter, long value) {
    }

    public static void reportName(AnalyticsReporter reporter, String eventName) {
    }

    public static void reportCloseData(AnalyticsReporter reporter, @NonNull JSONObject config, String name) {
    }

    public static void reportClickData(AnalyticsReporter reporter, @NonNull JSONObject config, String name) {
    }

    /**
     * Same argument order as AnalyticsReporter.reportCDTiming: a long, an int, a long, then a
     * HashMap of extra values.
     */
    public static void reportTimed(AnalyticsReporter reporter, long timestamp, int type, long value, HashMap params) {
    }

    public static void reportObjectCode(AnalyticsReporter reporter, Object value, int code, String domain) {
    }

    /**
     * Here the ReportType sits between the two booleans, as in AnalyticsReporter.reportTyped,
     * while reportSimple and the other siblings put both booleans first.
     */
    public static void reportTyped(AnalyticsReporter reporter, int type, Object eventName, boolean flag, ReportType reportType, boolean value, Object params, KeyProvider keyProvider) {
    }

    public static void reportViewExposure(AnalyticsReporter reporter, View view, int type) {
    }

    public static void reportSimple(AnalyticsReporter reporter, int type, Object eventName, boolean flag, boolean valid, ReportType reportType, Object params, KeyProvider keyProvider) {
    }

    public static void reportBasic(AnalyticsReporter reporter, int type, @NonNull Object eventName, boolean flag, boolean valid, ReportType reportType, Object params, KeyProvider keyProvider) {
    }

    public static void reportIntPair(AnalyticsReporter reporter, int ordinal, int type, @NonNull Object eventName, boolean flag, boolean valid, ReportType reportType, Object params, KeyProvider keyProvider) {
    }

    /**
     * Three booleans come before the ReportType, matching AnalyticsReporter.reportTriple.
     */
    public static void reportTriple(AnalyticsReporter reporter, int type, @NonNull Object eventName, boolean flag, boolean valid, boolean ready, ReportType reportType, Object params, KeyProvider keyProvider) {
    }

    public static void reportDetailed(AnalyticsReporter reporter, int type, @NonNull Object eventName, boolean flag, boolean valid, ReportType reportType, Object params, KeyProvider keyProvider) {
    }

    /**
     * Takes a raw Map where AnalyticsReporter.reportWithMap expects Map<Integer,
     * ArrayList<String>>; nothing here checks the entry types.
     */
    public static void reportWithMap(AnalyticsReporter reporter, int type, @NonNull Object eventName, Map map, ReportType reportType, Object params, KeyProvider keyProvider) {
    }

    /**
     * Two leading ints and three booleans, matching AnalyticsReporter.reportWithTwoCodes.
     */
    public static void reportWithTwoCodes(AnalyticsReporter reporter, int ordinal, int type, @NonNull Object eventName, boolean flag, boolean valid, boolean ready, ReportType reportType, Object params, KeyProvider keyProvider) {
    }

    public static void reportWithFlags(AnalyticsReporter reporter, int type, Object eventName, boolean flag, boolean valid, ReportType reportType, Object params, KeyProvider keyProvider) {
    }

    /**
     * reportIdList and reportNamedList match the two reportExposure overloads, one keyed by a long
     * and one by an event name, each with an ArrayList.
     */
    public static void reportIdList(AnalyticsReporter reporter, long id, ArrayList events) {
    }

    public static void reportNamedList(AnalyticsReporter reporter, String eventName, ArrayList events) {
    }
}
