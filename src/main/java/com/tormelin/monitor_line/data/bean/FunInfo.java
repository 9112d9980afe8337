/*
 * Switch for one feature, filled from JSON by setData. isOpen is true only when funStatus is 1 and
 * the current time lies inside the optional start–end window. isAd tells whether the type is "ad".
 */
package com.tormelin.monitor_line.data.bean;

import org.json.JSONObject;

public class FunInfo {
	private int adStatus;

	private long endTime;
	private int funStatus; // 是否打开功能，0：关，1：开
	private long startTime;

	private String type; // 当前功能

	/**
	 * If either bound is zero or negative, there is no time limit. Otherwise both ends count as
	 * inside: with start 1000 and end 2000, a clock reading of 2000 passes and 2001 fails.
	 */
	private boolean timeStatus() {
		
		if (startTime <= 0 || endTime <= 0) {
			return true;
		}
		
		long time = System.currentTimeMillis();
		return time <= endTime && time >= startTime;
	}

	public int getAdStatus() {
		return adStatus;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getFunStatus() {
		return funStatus;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getType() {
		return type;
	}

	public boolean isAd() {
		return "ad".equals(type);
	}

	public boolean isOpen() {
		return 1 == funStatus && timeStatus();
	}

	public void setAdStatus(int adStatus) {
		this.adStatus = adStatus;
	}

	/**
	 * Absent keys leave their fields unchanged; a key of the wrong type throws, and the keys after
	 * it are skipped.
	 */
	public void setData(JSONObject jsonObj) {
		if (jsonObj != null) {
			try {
				if (jsonObj.has("type")) {
					setType(jsonObj.getString("type"));
				}

				if (jsonObj.has("funStatus")) {
					setFunStatus(jsonObj.getInt("funStatus"));
				}

				if (jsonObj.has("startTime")) {
					setStartTime(jsonObj.getLong("startTime"));
				}

				if (jsonObj.has("endTime")) {
					setEndTime(jsonObj.getLong("endTime"));
				}

				if (jsonObj.has("adStatus")) {
					setAdStatus(jsonObj.getInt("adStatus"));
				}
			} catch (Exception e) {
			}
		}
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setFunStatus(int funStatus) {
		this.funStatus = funStatus;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setType(String type) {
		this.type = type;
	}
}
