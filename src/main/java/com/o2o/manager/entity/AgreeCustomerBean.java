/*
 * A customer asking to sign with me (signList): id, name, head image and isSigned ("1" once
 * signed).
 */
package com.o2o.manager.entity;

public class AgreeCustomerBean {
	private String userId;
	private String relname;
	private String headimage;
	private String isSigned;

	public String getUserId() {
		return userId;
	}

	public String getRelname() {
		return relname;
	}

	public String getHeadimage() {
		return headimage;
	}

	public String getIsSigned() {
		return isSigned;
	}
}
