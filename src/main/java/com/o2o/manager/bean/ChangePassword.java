/*
 * Reply to a password change (psdUpdateView): the flag and msg of Status, and userVo, the updated
 * user stored as the logged-in user.
 */
package com.o2o.manager.bean;

public class ChangePassword extends Status {
	private Person userVo;

	public Person getUserVo() {
		return userVo;
	}
}
