/*
 * A contact offered when creating a group or adding members. It is the customer record of
 * CreateGroupCustomerInfo plus flag, which is 1 for contacts that may not be added; fastjson fills
 * it through the setters.
 */
package com.o2o.manager.bean;

public class CreateGroupManagerInfo extends CreateGroupCustomerInfo {
	private int flag;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
