/*
 * Plain holder for one list entry with a description, page name, timestamp and id; des, pageName
 * and timeStamp are public, so callers can assign them directly as well as through the setters.
 */
package com.tormelin.monitor_line.data.bean;

public class BaseListInfo {
	public String des;
	private long id;

	public String pageName;
	public long timeStamp;

	public String getDes() {
		return des;
	}

	public long getId() {
		return id;
	}

	public String getPageName() {
		return pageName;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
