/*
 * Holds three string identifiers as a plain mutable bean with no logic: a customer user id, a
 * manager user id and a groupIDs string. Every field reads back null until its setter runs.
 */
package com.o2o.manager.entity;

public class AgreeCustomerNetBean {

	private String customerUserId;
	private String managerUserId;
	private String groupIDs;
	public String getCustomerUserId() {
		return customerUserId;
	}
	public void setCustomerUserId(String customerUserId) {
		this.customerUserId = customerUserId;
	}
	public String getManagerUserId() {
		return managerUserId;
	}
	public void setManagerUserId(String managerUserId) {
		this.managerUserId = managerUserId;
	}
	public String getGroupIDs() {
		return groupIDs;
	}
	public void setGroupIDs(String groupIDs) {
		this.groupIDs = groupIDs;
	}
	
}
