/*
 * Record of one CPU sample: usage value, speed, current, minimum and maximum frequency, the page
 * and method it belongs to, and a timestamp. setData parses it from a JSON string and toString
 * writes it back with the numbers as strings. clear resets only the page and method names.
 */
package com.tormelin.monitor_line.data.bean;

import android.text.TextUtils;

import com.tormelin.monitor_line.start.MonitorSession;

import org.json.JSONObject;

public class CpuInfo {
	private int cpuHz;
	private int cpuMaxHz;
	private int cpuMinHz;
	private float cpuSpeed;

	private float cpuValue;
	private String methodName;
	private String pageName;
	private String sessionId;
	private long timeStamp;

	private String type;

	/**
	 * The readings and the timestamp are not cleared, so a reused instance keeps the last values
	 * until they are set again.
	 */
	public void clear() {
		pageName = "";
		methodName = "";
	}

	public int getCpuHz() {
		return cpuHz;
	}

	public int getCpuMaxHz() {
		return cpuMaxHz;
	}

	public int getCpuMinHz() {
		return cpuMinHz;
	}

	public float getCpuSpeed() {
		return cpuSpeed;
	}

	public float getCpuValue() {
		return cpuValue;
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

	public long getTimeStamp() {
		return timeStamp;
	}

	public String getType() {
		return type;
	}

	public void setCpuHz(int cpuHz) {
		this.cpuHz = cpuHz;
	}

	public void setCpuMaxHz(int cpuMaxHz) {
		this.cpuMaxHz = cpuMaxHz;
	}

	public void setCpuMinHz(int cpuMinHz) {
		this.cpuMinHz = cpuMinHz;
	}

	public void setCpuSpeed(float cpuSpeed) {
		this.cpuSpeed = cpuSpeed;
	}

	public void setCpuValue(float cpuValue) {
		this.cpuValue = cpuValue;
	}

	/**
	 * Every key except methodName is required, and parsing stops at the first one that is missing
	 * or cannot be parsed; fields before it stay updated. Numbers are read as strings and
	 * converted, matching toString. A cpuHz of "1800" becomes 1800, but "1800.0" makes
	 * Integer.valueOf throw, which leaves cpuHz, cpuMinHz and cpuMaxHz unchanged.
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

			setPageName(jsonObject.getString("pageName"));
			if (jsonObject.has("methodName")) {
				setMethodName(jsonObject.getString("methodName"));
			}
			setCpuValue(Float.valueOf(jsonObject.getString("cpuValue")));
			setCpuSpeed(Float.valueOf(jsonObject.getString("cpuSpeed")));
			setCpuHz(Integer.valueOf(jsonObject.getString("cpuHz")));

			setCpuMinHz(Integer.valueOf(jsonObject.getString("cpuMinHz")));
			setCpuMaxHz(Integer.valueOf(jsonObject.getString("cpuMaxHz")));
		} catch (Exception e) {
			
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
			// The session id comes from MonitorSession and the type is fixed to "app_cpu",
			// whatever the fields hold. A null or empty pageName or methodName is written as an
			// empty string, so both keys are always present.
			jsonObject.put("sessionId", MonitorSession.sessionId);
			jsonObject.put("type", "app_cpu");
			jsonObject.put("timeStamp", this.timeStamp);

			jsonObject.put("pageName", TextUtils.isEmpty(pageName) ? "" : pageName);
			jsonObject.put("methodName", TextUtils.isEmpty(methodName) ? "" : methodName);
			jsonObject.put("cpuValue", String.valueOf(cpuValue));

			jsonObject.put("cpuSpeed", String.valueOf(cpuSpeed));
			jsonObject.put("cpuHz", String.valueOf(cpuHz));
			jsonObject.put("cpuMaxHz", String.valueOf(cpuMaxHz));

			jsonObject.put("cpuMinHz", String.valueOf(cpuMinHz));
			jsonString = jsonObject.toString();
		} catch (Exception e) {}
		return jsonString;
	}
}
