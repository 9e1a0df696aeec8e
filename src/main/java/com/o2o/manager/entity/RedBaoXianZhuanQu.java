/*
 * One insurance product of the insurance zone (queryInsurance).
 */
package com.o2o.manager.entity;

/**
 * Exposes its seven text fields through getters only; nothing in this class sets them, so each
 * stays null until filled from outside.
 */
public class RedBaoXianZhuanQu {
	private String insuranceName;
	private String productName;
	/**
	 * Kept as text, like every field here; nothing parses the age.
	 */
	private String insuredAge;
	private String securityInformation;
	private String plan;
	private String highSecurity;
	private String addedServices;

	public String getInsuranceName() {
		return insuranceName;
	}

	public String getProductName() {
		return productName;
	}

	public String getInsuredAge() {
		return insuredAge;
	}

	public String getSecurityInformation() {
		return securityInformation;
	}

	public String getPlan() {
		return plan;
	}

	public String getHighSecurity() {
		return highSecurity;
	}

	public String getAddedServices() {
		return addedServices;
	}
}
