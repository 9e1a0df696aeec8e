/*
 * My notification settings kept in preferences: whether friend requests need confirming ("1"/"0")
 * and my user id.
 */
package com.o2o.manager.bean;

public class UserSettingInfo {
	private String isConfirmFriend;
	private int userid;

	public String getIsConfirmFriend() {
		return isConfirmFriend;
	}

	public void setIsConfirmFriend(String isConfirmFriend) {
		this.isConfirmFriend = isConfirmFriend;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}
}
