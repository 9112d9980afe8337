/*
 * Record of one memory sample: totalSize, vmSize, nativeSize and othersSize as floats; availMem,
 * totalMem, appMaxMem and lowMemory as ints; plus page, method and timestamp. setData parses it
 * from a JSON string and toString writes it back. The float sizes are stored as strings and the
 * int values as JSON numbers, and setData reads each in the same form.
 */
package com.tormelin.monitor_line.data.bean;

import android.text.TextUtils;

import com.tormelin.monitor_line.start.MonitorSession;

import org.json.JSONObject;

public class MemoryInfo {

	private int appMaxMem;
	private int availMem;
	private Long id;
	private int lowMemory;
	private String methodName;
	private float nativeSize;
	private float othersSize;
	private String pageName;
	private String sessionId;
	private long timeStamp;
	private int totalMem;
	private float totalSize;
	private String type;

	private float vmSize;

	/**
	 * Only the page and method names are reset; the numeric readings stay from the last sample
	 * until they are set again.
	 */
	public void clear() {
		pageName = "";
		methodName = "";
	}

	public int getAppMaxMem() {
		return appMaxMem;
	}

	public int getAvailMem() {
		return availMem;
	}

	public int getLowMemory() {
		return lowMemory;
	}

	public String getMethodName() {
		return methodName;
	}

	public float getNativeSize() {
		return nativeSize;
	}

	public float getOthersSize() {
		return othersSize;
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

	public int getTotalMem() {
		return totalMem;
	}

	public float getTotalSize() {
		return totalSize;
	}

	public String getType() {
		return type;
	}

	public float getVmSize() {
		return vmSize;
	}

	public void setAppMaxMem(int appMaxMem) {
		this.appMaxMem = appMaxMem;
	}

	public void setAvailMem(int availMem) {
		this.availMem = availMem;
	}

	/**
	 * Null or empty input is ignored. Every key except methodName must be present: the first
	 * missing or unreadable one throws, the exception is swallowed, and the fields after it keep
	 * their earlier values. Sizes are read with getString and Float.parseFloat, so the "12.5" that
	 * toString writes for a totalSize of 12.5f parses back to 12.5f. A bare JSON number also
	 * works, because getString turns it into text.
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
			setTotalSize(Float.parseFloat(jsonObject.getString("totalSize")));
			setVmSize(Float.parseFloat(jsonObject.getString("vmSize")));

			setNativeSize(Float.parseFloat(jsonObject.getString("nativeSize")));
			setOthersSize(Float.parseFloat(jsonObject.getString("othersSize")));

			// getInt accepts a JSON number or a numeric string, and the org.json conversion
			// truncates a value such as 512.7 to 512.
			setAvailMem(jsonObject.getInt("availMem"));
			setTotalMem(jsonObject.getInt("totalMem"));
			setAppMaxMem(jsonObject.getInt("appMaxMem"));
			setLowMemory(jsonObject.getInt("lowMemory"));
		} catch (Exception e) {
			
		}
	}

	public void setLowMemory(int lowMemory) {
		this.lowMemory = lowMemory;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public void setNativeSize(float nativeSize) {
		this.nativeSize = nativeSize;
	}

	public void setOthersSize(float othersSize) {
		this.othersSize = othersSize;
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

	public void setTotalMem(int totalMem) {
		this.totalMem = totalMem;
	}

	public void setTotalSize(float totalSize) {
		this.totalSize = totalSize;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVmSize(float vmSize) {
		this.vmSize = vmSize;
	}

	@Override
	public String toString() {
		String jsonString = "";
		JSONObject jsonObject = new JSONObject();

		try {
			// The session id is taken from MonitorSession when the record is written, and the type
			// is fixed to "app_memory"; the sessionId and type fields that setData read are not
			// written back.
			jsonObject.put("sessionId", MonitorSession.sessionId);
			jsonObject.put("type", "app_memory");
			jsonObject.put("timeStamp", this.timeStamp);

			jsonObject.put("pageName", TextUtils.isEmpty(pageName) ? "" : pageName);
			jsonObject.put("methodName", TextUtils.isEmpty(methodName) ? "" : methodName);
			jsonObject.put("totalSize", String.valueOf(totalSize));

			jsonObject.put("vmSize", String.valueOf(vmSize));
			jsonObject.put("nativeSize", String.valueOf(nativeSize));

			jsonObject.put("othersSize", String.valueOf(othersSize));
			jsonObject.put("availMem", availMem);

			jsonObject.put("totalMem", totalMem);
			jsonObject.put("appMaxMem", appMaxMem);

			jsonObject.put("lowMemory", lowMemory);

			jsonString = jsonObject.toString();
		} catch (Exception e) {}
		return jsonString;
	}
}
