/*
 * Holds one layout-cost record for a page: the slowest view and its cost, the total view cost, the
 * layer count and a view list string. setData fills it from a JSON string, and toString writes the
 * same keys back, always with the current MonitorSession.sessionId and the fixed type "app_ui".
 * The two float costs travel as strings, so setData parses them back with Float.parseFloat.
 */
package com.tormelin.monitor_line.data.bean;

import android.text.TextUtils;

import com.tormelin.monitor_line.start.MonitorSession;

import org.json.JSONObject;

public class UIInfo {
    private String sessionId;
    private String type;
    private long timeStamp;
    private String pageName;
    private String maxCostTimeViewId;
    private float maxViewcostTime;
    private float allviewCostTime;
    private int layerNum;
    private String viewLists;

    public float getAllviewCostTime() {
        return allviewCostTime;
    }

    public int getLayerNum() {
        return layerNum;
    }

    public String getMaxCostTimeViewId() {
        return maxCostTimeViewId;
    }

    public float getMaxViewcostTime() {
        return maxViewcostTime;
    }

    public String getPageName() {
        return pageName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getViewLists() {
        return viewLists;
    }

    public void setAllviewCostTime(float allviewCostTime) {
        this.allviewCostTime = allviewCostTime;
    }

    /**
     * sessionId, type, timeStamp, both cost strings and layerNum are required, while pageName,
     * maxCostTimeViewId and viewLists are optional. A missing required key, or a cost that does
     * not parse as a float, stops the copy in the empty catch and keeps the fields already set.
     */
    public void setData(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) return;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            setSessionId(jsonObject.getString("sessionId"));
            setType(jsonObject.getString("type"));
            setTimeStamp(jsonObject.getLong("timeStamp"));
            if (jsonObject.has("pageName"))
                setPageName(jsonObject.getString("pageName"));
            if (jsonObject.has("maxCostTimeViewId"))
                setMaxCostTimeViewId(jsonObject.getString("maxCostTimeViewId"));
            // For example, "maxViewcostTime":"3.5" is read as text and parsed to 3.5f.
            setMaxViewcostTime(Float.parseFloat(jsonObject.getString("maxViewcostTime")));
            setAllviewCostTime(Float.parseFloat(jsonObject.getString("allviewCostTime")));
            setLayerNum(jsonObject.getInt("layerNum"));
            if (jsonObject.has("viewLists"))
                setViewLists(jsonObject.getString("viewLists"));

        } catch (Exception ex) {

        }
    }

    public void setLayerNum(int layerNum) {
        this.layerNum = layerNum;
    }

    public void setMaxCostTimeViewId(String maxCostTimeViewId) {
        this.maxCostTimeViewId = maxCostTimeViewId;
    }

    public void setMaxViewcostTime(float maxViewcostTime) {
        this.maxViewcostTime = maxViewcostTime;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setViewLists(String viewLists) {
        this.viewLists = viewLists;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        String messageString = "";
        try {
            jsonObject.put("sessionId", MonitorSession.sessionId);
            jsonObject.put("type", "app_ui");
            jsonObject.put("timeStamp", timeStamp);
            jsonObject.put("pageName", TextUtils.isEmpty(pageName) ? "" : pageName);
            // Null or empty names become "" so these keys are always written.
            jsonObject.put("maxCostTimeViewId", TextUtils.isEmpty(maxCostTimeViewId) ? "" : maxCostTimeViewId);
            // String.valueOf turns a float such as 3.5f into "3.5", the text form setData parses
            // back.
            jsonObject.put("maxViewcostTime", String.valueOf(maxViewcostTime));
            jsonObject.put("allviewCostTime", String.valueOf(allviewCostTime));
            jsonObject.put("layerNum", layerNum);
            // A null viewLists is dropped by put, so the key is absent and setData then skips it.
            jsonObject.put("viewLists", viewLists);
            messageString = jsonObject.toString();

        } catch (Exception ex) {

        }
        return messageString;
    }
}
