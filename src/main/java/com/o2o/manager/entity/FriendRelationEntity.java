/*
 * Carries one friend-relation record as six nullable fields, five Integer and one String, with
 * plain getters and setters and no checks, so any unset field reads back as null.
 */
package com.o2o.manager.entity;

public class FriendRelationEntity {

	private Integer id;

	private Integer friendUserid;
	private Integer otherid;
	private Integer appStatus;
	private String myRemarkName;
	/**
	 * Boxed Integer like the other numeric fields, so code that unboxes it to int before it is set
	 * throws a NullPointerException.
	 */
	private Integer blackstate;
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getFriendUserid() {
		return friendUserid;
	}
	public void setFriendUserid(Integer friendUserid) {
		this.friendUserid = friendUserid;
	}
	public Integer getOtherid() {
		return otherid;
	}
	public void setOtherid(Integer otherid) {
		this.otherid = otherid;
	}
	public Integer getAppStatus() {
		return appStatus;
	}
	public void setAppStatus(Integer appStatus) {
		this.appStatus = appStatus;
	}
	public String getMyRemarkName() {
		return myRemarkName;
	}
	public void setMyRemarkName(String myRemarkName) {
		this.myRemarkName = myRemarkName;
	}
	public Integer getBlackstate() {
		return blackstate;
	}
	public void setBlackstate(Integer blackstate) {
		this.blackstate = blackstate;
	}
	
}
