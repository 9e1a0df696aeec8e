/*
 * Describes one outlet for map display: its ids, name, address, telephone, coordinates, a
 * distance, a count and a flag. The serialVersionUID fixes the serialized form, so changing that
 * constant breaks reading objects written before the change.
 */
package com.o2o.manager.bean.response;

import java.io.Serializable;

public class MapResponse implements Serializable {

	/**
	 * 地图需要的实体，包括经纬度，距离
	 */
	private static final long serialVersionUID = 1890962346736376162L;
	/**
	 * outletsId is an int here while jurisdictionId is a String, so the two ids need different
	 * handling when compared or sent.
	 */
	private int outletsId;
	private String jurisdictionId;
	private String outletsName;
	/**
	 * Longitude and latitude are kept as strings, so a map caller must parse them to numbers and
	 * handle null or non-numeric text itself.
	 */
	private String longitude;
	private String latitude;
	private String outAddress;
	/**
	 * distants is a String whose unit this class does not fix. It is neither computed from the
	 * coordinates nor checked against them.
	 */
	private String distants;
	private int count;
	private String mechNum;// 客户经理编号
	private String outTelephone;
//	是否已入驻
	private int outletsFlag;
	public String getOutTelephone() {
		return outTelephone;
	}
	public void setOutTelephone(String outTelephone) {
		this.outTelephone = outTelephone;
	}
	/**
	 * outletsFlag defaults to 0 when never set, which reads the same as an explicit 0.
	 */
	public int getOutletsFlag() {
		return outletsFlag;
	}
	public void setOutletsFlag(int outletsFlag) {
		this.outletsFlag = outletsFlag;
	}
	/**
	 * A static accessor that returns the same serialization constant for every instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getJurisdictionId() {
		return jurisdictionId;
	}
	public void setJurisdictionId(String jurisdictionId) {
		this.jurisdictionId = jurisdictionId;
	}
	public int getOutletsId() {
		return outletsId;
	}
	public void setOutletsId(int outletsId) {
		this.outletsId = outletsId;
	}
	public String getOutAddress() {
		return outAddress;
	}
	public void setOutAddress(String outAddress) {
		this.outAddress = outAddress;
	}
	public String getOutletsName() {
		return outletsName;
	}
	public void setOutletsName(String outletsName) {
		this.outletsName = outletsName;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getDistants() {
		return distants;
	}
	public void setDistants(String distants) {
		this.distants = distants;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getMechNum() {
		return mechNum;
	}
	public void setMechNum(String mechNum) {
		this.mechNum = mechNum;
	}
	
}
