/*
 * Reply to the SMS code check of a password reset: the flag and msg of Status and the user id to
 * reset.
 */
package com.o2o.manager.bean;

public class VerificationInfo extends Status {
	private String userid;

	public String getUserid() {
		return userid;
	}
}
