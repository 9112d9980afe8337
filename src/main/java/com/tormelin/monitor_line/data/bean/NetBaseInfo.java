/*
 * Wrapper for a network reply with status, msg and data keys; isSuccess means status is 1, and
 * isNullData means data is null or empty.
 */
package com.tormelin.monitor_line.data.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class NetBaseInfo {
	private String dataObject;
	private String msg;
	private int status;

	public String getData() {
		return dataObject;
	}

	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public boolean isNullData() {
		return TextUtils.isEmpty(dataObject);
	}

	public boolean isSuccess() {
		return 1 == status;
	}

	/**
	 * Keys are read in order, so a missing msg still lets status update but leaves msg and data
	 * with their old values.
	 */
	public void setNetData(String dataObject) {
		try {
			if (!TextUtils.isEmpty(dataObject)) {
				JSONObject json = new JSONObject(dataObject);
				status = json.getInt("status");
				msg = json.getString("msg");
				this.dataObject = json.getString("data");
			}
		} catch (Exception e) {
		}
	}
}
