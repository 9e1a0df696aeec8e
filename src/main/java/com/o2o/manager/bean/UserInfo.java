/*
 * The logged-in user as stored under userInfo: the Person record plus regFlag, "1" once the profile
 * is filled in.
 */
package com.o2o.manager.bean;

public class UserInfo extends Person {
	private String regFlag;

	public String getRegFlag() {
		return regFlag;
	}
}
