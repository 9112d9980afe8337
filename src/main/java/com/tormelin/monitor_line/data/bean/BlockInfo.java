/*
 * Record of one block event with its page, stack trace, cost time and timestamp; setData parses it
 * from a JSON string and toString writes it back as a JSON string.
 */
package com.tormelin.monitor_line.data.bean;

import android.text.TextUtils;

import com.tormelin.monitor_line.start.MonitorSession;

import org.json.JSONObject;

public class BlockInfo {
	public long costTime;
	private Long id;
	private String pageName;
	private String sessionId;
	private String stackTrace;
	private long timeStamp;
	private String type;

	public long getCostTime() {
		return costTime;
	}

	public String getPageName() {
		return pageName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getStackTrace() {
		return stackTrace;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public String getType() {
		return type;
	}

	public void setCostTime(long costTime) {
		this.costTime = costTime;
	}

	/**
	 * Null or empty input leaves every field untouched. sessionId, type, timeStamp and costTime
	 * are required: the first one that is missing or has the wrong type throws, and the catch
	 * stops parsing there. Fields set before it keep their new values and later fields keep their
	 * old ones. pageName and stackTrace are read only when present.
	 */
	public void setData(String data) {
		if (TextUtils.isEmpty(data)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(data);
			setSessionId(jsonObject.getString("sessionId"));
			setType(jsonObject.getString("type"));
			setTimeStamp(jsonObject.getLong("timeStamp"));
			if (jsonObject.has("pageName")) {
				setPageName(jsonObject.getString("pageName"));
			}
			setCostTime(jsonObject.getLong("costTime"));
			if (jsonObject.has("stackTrace")) {
				setStackTrace(jsonObject.getString("stackTrace"));
			}
		} catch (Exception e) {
			
		}
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		String jsonString = "";
		JSONObject jsonObject = new JSONObject();

		try {
			// The output uses the current MonitorSession.sessionId and the fixed type "app_block",
			// not this object's sessionId or type fields. A parsed record written out again
			// therefore carries the running session.
			jsonObject.put("sessionId", MonitorSession.sessionId);
			jsonObject.put("type", "app_block");
			jsonObject.put("timeStamp", this.timeStamp);

			jsonObject.put("pageName", TextUtils.isEmpty(pageName) ? "" : pageName);
			jsonObject.put("stackTrace", stackTrace);
			jsonObject.put("costTime", costTime);
			jsonString = jsonObject.toString();
		} catch (Exception e) {}
		return jsonString;
	}
}
