/*
 * Record of one timed method call with its cost time, thread name, stack content, page and
 * timestamp. The setters normalise page and method names, setData parses the record from a JSON
 * string, and toString writes it with empty strings in place of missing text fields.
 */
package com.tormelin.monitor_line.data.bean;

import android.text.TextUtils;

import com.tormelin.monitor_line.start.MonitorSession;

import org.json.JSONObject;

public class MethodInfo {
	public long costTime;
	private Long id;
	public String methodName;
	private String pageName;
	private String sessionId;
	public String stackContent;
	public String threadName;
	private long timeStamp;
	private String type;

	public long getCostTime() {
		return costTime;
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

	public String getStackContent() {
		return stackContent;
	}

	public String getThreadName() {
		return threadName;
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
	 * Only sessionId, type, timeStamp and costTime are required; the other keys are read when
	 * present. A missing required key ends parsing and leaves the later fields unchanged, so a
	 * record without costTime also loses threadName and stackContent.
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
			if (jsonObject.has("methodName")) {
				setMethodName(jsonObject.getString("methodName"));
			}
			setCostTime(jsonObject.getLong("costTime"));
			if (jsonObject.has("threadName")) {
				setThreadName(jsonObject.getString("threadName"));
			}
			
			if (jsonObject.has("stackContent")) {
				setStackContent(jsonObject.getString("stackContent"));
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Every slash becomes a dot, so "com/example/Foo.run" is stored as "com.example.Foo.run". A
	 * null or empty name is ignored and the previous value is kept. replaceAll treats "/" as a
	 * regex, which matches a literal slash.
	 */
	public void setMethodName(String methodName) {
		if (!TextUtils.isEmpty(methodName)) {
			this.methodName = methodName.replaceAll("/", ".");
		}
	}

	/**
	 * Uses the same slash-to-dot normalisation and empty check as setMethodName.
	 */
	public void setPageName(String pageName) {
		if (!TextUtils.isEmpty(pageName)) {
			this.pageName = pageName.replaceAll("/", ".");
		}
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setStackContent(String stackContent) {
		this.stackContent = stackContent;
	}

	public void setThreadName(String threadName) {
		this.threadName = threadName;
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
			// The type is fixed to "app_method" and the session id comes from MonitorSession, not
			// from the fields. costTime is written as a number, while the text fields fall back to
			// "".
			jsonObject.put("sessionId", MonitorSession.sessionId);
			jsonObject.put("type", "app_method");
			jsonObject.put("timeStamp", this.timeStamp);

			jsonObject.put("pageName", TextUtils.isEmpty(pageName) ? "" : pageName);
			jsonObject.put("methodName", TextUtils.isEmpty(methodName) ? "" : methodName);
			jsonObject.put("costTime", costTime);

			jsonObject.put("threadName", TextUtils.isEmpty(threadName) ? "" : threadName);
			jsonObject.put("stackContent", TextUtils.isEmpty(stackContent) ? "" : stackContent);
			jsonString = jsonObject.toString();
		} catch (Exception e) {}
		return jsonString;
	}
}
