/*
 * Serializable holder for one book chapter's name, id, VIP flag, byte count, prices and publish
 * time. Every field is a String with plain getters and setters and no parsing or checks, so
 * callers convert values such as prices themselves.
 */
package com.tormelin.zone.novelzone;

import java.io.Serializable;

/**
 * 书的章节信息
 */
public class BookChapter implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 章节名称
	 */
	private String chapterName;

	/**
	 * VIP flag kept as raw text; whoever fills the object decides its values.
	 */
	private String isVip;

	private String byteCount;

	/**
	 * 章节ID
	 */
	private String chapterId;

	/**
	 * 价格
	 */
	private String price;
	
	/**
	 * Junior and senior prices are separate tiers stored beside price, also as raw text.
	 */
	private String juniorPrice;

	private String seniorPrice;

	private String publishTime;

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getByteCount() {
		return byteCount;
	}

	public String getChapterId() {
		return chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public String getIsVip() {
		return isVip;
	}

	public String getJuniorPrice() {
		return juniorPrice;
	}

	public String getPrice() {
		return price;
	}

	public String getSeniorPrice() {
		return seniorPrice;
	}

	public void setByteCount(String byteCount) {
		this.byteCount = byteCount;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}

	public void setJuniorPrice(String juniorPrice) {
		this.juniorPrice = juniorPrice;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	
	public void setSeniorPrice(String seniorPrice) {
		this.seniorPrice = seniorPrice;
	}
}
