/*
 * Request for a user's profile, sent encrypted: my id and type and the id of the user shown.
 */
package com.o2o.manager.entity;

public class NewVerifyBean {
	private int userId;
	private int userType;
	private int userIdShow;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setUserIdShow(int userIdShow) {
		this.userIdShow = userIdShow;
	}
}
