/*
 * One account-opening application from the slist of /otos/stock/accountStatusQuery: the applicant's
 * name and phone, when it was made and when it passed, its flag (0 pending, 1 and 3 passed,
 * 2 refused) and the reason the server gives.
 * MyCustomersActivity reads the same record as SecuritiusState.StateList.
 */
package com.o2o.manager.bean;

public class AccountStateBean {
	private String userName;
	private String telephone;
	private String createDateStr;
	private String validDateStr;
	private int flag;
	private String reason;

	public String getUserName() {
		return userName;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getCreateDateStr() {
		return createDateStr;
	}

	public String getValidDateStr() {
		return validDateStr;
	}

	public int getFlag() {
		return flag;
	}

	public String getReason() {
		return reason;
	}
}
