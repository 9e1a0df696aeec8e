/*
 * Virtual account request, sent encrypted: my id and type and, to change the pay password, the old
 * and new MD5.
 */
package com.o2o.manager.entity;

public class MyAccountSetPwdEntity {
	private int userid;
	private int userType;
	private String virtualPassword;
	private String newPassword;

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setVirtualPassword(String virtualPassword) {
		this.virtualPassword = virtualPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
