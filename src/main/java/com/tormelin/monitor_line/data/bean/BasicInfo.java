/*
 * Holder for one stored row made of a type string, a data string and an integer _id;
 * DB_FIELD_KEY_DATA and DB_FIELD_KEY_TYPE name the keys for data and type.
 */
package com.tormelin.monitor_line.data.bean;

public class BasicInfo {
	public static final String DB_FIELD_KEY_DATA = "data";
	public static final String DB_FIELD_KEY_TYPE = "type";

	private String data;

	private int _id;
	private String type;

	public String getData() {
		return data;
	}

	public String getType() {
		return type;
	}

	public int get_id() {
		return _id;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void set_id(int _id) {
		this._id = _id;
	}
}
