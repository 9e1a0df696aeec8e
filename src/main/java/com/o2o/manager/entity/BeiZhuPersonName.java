/*
 * The remark I give a friend, sent encrypted: my id, the friend's id and the remark name.
 */
package com.o2o.manager.entity;

public class BeiZhuPersonName {
	private int userid;
	private int friendUserid;
	private String myRemarkName;

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setFriendUserid(int friendUserid) {
		this.friendUserid = friendUserid;
	}

	public void setMyRemarkName(String myRemarkName) {
		this.myRemarkName = myRemarkName;
	}
}
