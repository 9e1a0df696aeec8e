/*
 * The SMS check of a pay-password reset, sent encrypted.
 */
package com.o2o.manager.entity;

public class MyAccountSMSEntity {
	private String telephone;
	private String userid;
	private String verificationCode;

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}
}
