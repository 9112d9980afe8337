/*
 * Holds the app and monitoring SDK description as string fields. init fills some of them from the
 * running Application, setJson overwrites them key by key from a JSON object, and toJson writes
 * them out under the same key names. npthVersion, npthName, isBackground and mt start with
 * defaults, and every other field stays null until init, setJson or its setter assigns it. Because
 * setJson and toJson use the same keys, passing the output of toJson to setJson sets the same
 * fields again.
 */
package com.tormelin.monitor_line.data.bean;

import android.app.Application;

import com.tormelin.monitor_line.util.AppUtil;

import org.json.JSONObject;

public class AppInfo {
	private String corever;
	private String name;
	private String version;
	private String versionCode;
	private String npthVersion = "0.0.2";

	private String npthName = "APMLine";
	private String channel;
	private String processName;
	private String pkgName;
	private String language;
	private String appId;
	private String isBackground = "0";
	private String userId;
	private String mt = "4";

	public String getAppId() {
		return appId;
	}

	public String getChannel() {
		return channel;
	}

	public String getCorever() {
		return corever;
	}

	public String getIsBackground() {
		return isBackground;
	}

	public String getLanguage() {
		return language;
	}

	public String getMt() {
		return mt;
	}

	public String getName() {
		return name;
	}

	public String getNpthName() {
		return npthName;
	}

	public String getNpthVersion() {
		return npthVersion;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getProcessName() {
		return processName;
	}

	public String getUserId() {
		return userId;
	}

	public String getVersion() {
		return version;
	}

	public String getVersionCode() {
		return versionCode;
	}

	/**
	 * Sets only version, versionCode, pkgName, processName and name; corever, channel, language,
	 * appId and userId are left to setJson or their own setters.
	 */
	public void init(Application app) {
		this.setVersion(AppUtil.getVersionName(app));
		this.setVersionCode(AppUtil.getVersionCode(app));
		this.setPkgName(app.getPackageName());
		this.setProcessName(AppUtil.getProcessName(app));
		this.setName(String.valueOf(AppUtil.getAppLabel(app)));
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setCorever(String corever) {
		this.corever = corever;
	}

	public void setIsBackground(String isBackground) {
		this.isBackground = isBackground;
	}

	/**
	 * Keys are read in order with optString, so a missing key leaves its field at its old value
	 * and the remaining keys are still read.
	 */
	public void setJson(JSONObject json) {
		// A null or empty object changes nothing. Otherwise each present key is read as a string,
		// so a numeric versionCode of 12 in the JSON is stored as "12".
		if (json != null && json.length() > 0) {
			try {
				setCorever(json.optString("corever", corever));
				setName(json.optString("name", name));
				setVersion(json.optString("version", version));
				setVersionCode(json.optString("versionCode", versionCode));

				setNpthVersion(json.optString("npthVersion", npthVersion));
				setNpthName(json.optString("npthName", npthName));

				setChannel(json.optString("channel", channel));
				setProcessName(json.optString("processName", processName));
				setPkgName(json.optString("pkgName", pkgName));
				setLanguage(json.optString("language", language));

				setAppId(json.optString("appId", appId));
				setIsBackground(json.optString("isBackground", isBackground));

				setUserId(json.optString("userId", userId));
				setMt(json.optString("mt", mt));
			} catch (Exception e) {}
		}
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setMt(String mt) {
		this.mt = mt;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNpthName(String npthName) {
		this.npthName = npthName;
	}

	public void setNpthVersion(String npthVersion) {
		this.npthVersion = npthVersion;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public JSONObject toJson() {
		// JSONObject.put removes the key when the value is null, so a field that was never set,
		// such as userId before setJson, is left out of the output instead of being written as
		// null.
		JSONObject json = new JSONObject();
		try {
			json.put("corever", corever);
			json.put("name", name);
			json.put("version", version);
			json.put("versionCode", versionCode);

			json.put("npthVersion", npthVersion);
			json.put("npthName", npthName);

			json.put("channel", channel);
			json.put("processName", processName);
			json.put("pkgName", pkgName);
			json.put("language", language);

			json.put("appId", appId);
			json.put("isBackground", isBackground);

			json.put("userId", userId);
			json.put("mt", mt);
		} catch (Exception e) {}
		return json;
	}
}
