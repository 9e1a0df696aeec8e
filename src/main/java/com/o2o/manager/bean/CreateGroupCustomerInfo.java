/*
 * Holds one customer's record as ten String fields, each with a plain getter and setter. Every
 * value, including ids, type and status, is kept as text, so callers must parse the numeric ones
 * themselves. Fields that are never set stay null.
 */
package com.o2o.manager.bean;

public class CreateGroupCustomerInfo {
	
	/**
	 * Kept as a String like every other id here, so compare ids with equals rather than ==.
	 */
	private String userid;
	private String relname;
	private String usertype;
	private String telepone;
	private String city;
	private String headimage;
	/**
	 * appStatus and state are raw strings; no set of allowed values is checked here.
	 */
	private String appStatus;
	/**
	 * friendUserid and otherid are kept alongside userid, and nothing here links them or checks
	 * that they are consistent.
	 */
	private String friendUserid;
	private String  otherid;
	private String state;
	
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getRelname() {
		return relname;
	}
	public void setRelname(String relname) {
		this.relname = relname;
	}
	public String getUsertype() {
		return usertype;
	}
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
	public String getTelepone() {
		return telepone;
	}
	public void setTelepone(String telepone) {
		this.telepone = telepone;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getHeadimage() {
		return headimage;
	}
	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}
	public String getAppStatus() {
		return appStatus;
	}
	public void setAppStatus(String appStatus) {
		this.appStatus = appStatus;
	}
	public String getFriendUserid() {
		return friendUserid;
	}
	public void setFriendUserid(String friendUserid) {
		this.friendUserid = friendUserid;
	}
	public String getOtherid() {
		return otherid;
	}
	public void setOtherid(String otherid) {
		this.otherid = otherid;
	}
	
	

}
