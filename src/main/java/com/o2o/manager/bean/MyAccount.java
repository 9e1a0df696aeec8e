/*
 * My virtual account as queryvirtualAccountValidation returns it in data, handed to
 * MyAccountActivity as Serializable: the balance and the gold and silver bean counts, as the text
 * shown.
 */
package com.o2o.manager.bean;

import java.io.Serializable;

public class MyAccount implements Serializable {
	private static final long serialVersionUID = 1L;
	private String balance;
	private String beanCount;
	private String silverBeanCount;

	public String getBalance() {
		return balance;
	}

	public String getBeanCount() {
		return beanCount;
	}

	public String getSilverBeanCount() {
		return silverBeanCount;
	}
}
