/*
 * Holds one record of a page's thread count, parsed from a JSON string by setData and written back
 * as a JSON string by toString. The output always uses the current MonitorSession.sessionId and
 * the type "app_thread", whatever the sessionId and type fields hold.
 */
package com.tormelin.monitor_line.data.bean;

import android.text.TextUtils;

import com.tormelin.monitor_line.start.MonitorSession;

import org.json.JSONObject;

/**
 * 页面线程数量的日志记录
 */
public class ThreadInfo {
    private Long id;
    private String sessionId;
    private String type;
    private long timeStamp;
    private String pageName;
    private String methodName;
    private int threadCount;


    /**
     * Resets only the page and method names to empty strings, while the timestamp, the count and
     * the other fields keep their values.
     */
    public void clear() {
        pageName = "";
        methodName = "";
    }

    public String getMethodName() {
        return methodName;
    }

    public String getPageName() {
        return pageName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getType() {
        return type;
    }

    /**
     * Every key except methodName is required. The first missing or unconvertible one throws, and
     * the empty catch leaves the fields read before it updated and the rest unchanged. A null or
     * empty string is ignored.
     */
    public void setData(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) return;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            setSessionId(jsonObject.getString("sessionId"));
            setType(jsonObject.getString("type"));
            setTimeStamp(jsonObject.getLong("timeStamp"));
            setPageName(jsonObject.getString("pageName"));
            if (jsonObject.has("methodName"))
                setMethodName(jsonObject.getString("methodName"));
            setThreadCount(jsonObject.getInt("threadCount"));
        } catch (Exception ex) {

        }
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        String messageString = "";
        try {
            jsonObject.put("sessionId", MonitorSession.sessionId);
            jsonObject.put("type", "app_thread");
            jsonObject.put("timeStamp", timeStamp);
            // Null or empty names are written as "" so both keys are always present in the output.
            jsonObject.put("pageName", TextUtils.isEmpty(pageName) ? "" : pageName);
            jsonObject.put("methodName", TextUtils.isEmpty(methodName) ? "" : methodName);
            jsonObject.put("threadCount", threadCount);
            messageString = jsonObject.toString();

        } catch (Exception ex) {

        }
        // Stays "" if any put throws before the string is built.
        return messageString;
    }
}
