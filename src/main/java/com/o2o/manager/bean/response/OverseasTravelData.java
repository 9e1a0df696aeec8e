/*
 * Holds one travel product's listing data: id, creation time, area, view count, card type, picture
 * location and name.
 */
package com.o2o.manager.bean.response;

public class OverseasTravelData {
	private int id;
	/**
	 * createTime is a String, so any date parsing or ordering is left to the caller.
	 */
	private String createTime;
	private String tourArea;
	/**
	 * browseNum is text rather than a number, so counting or sorting by views needs a parse first.
	 */
	private String browseNum;
	private String cardType;// 产品期数
	/**
	 * picUrl is stored exactly as given, and nothing checks that it forms a usable location.
	 */
	private String picUrl;
	private String tourName;//产品简称

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTourArea() {
		return tourArea;
	}

	public void setTourArea(String tourArea) {
		this.tourArea = tourArea;
	}

	public String getBrowseNum() {
		return browseNum;
	}

	public void setBrowseNum(String browseNum) {
		this.browseNum = browseNum;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getTourName() {
		return tourName;
	}

	public void setTourName(String tourName) {
		this.tourName = tourName;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

}
