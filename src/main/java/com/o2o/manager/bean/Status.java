/*
 * The flag-and-message reply of the account calls: flag 1 means done, msg is the server's text.
 */
package com.o2o.manager.bean;

public class Status {
	private int flag;
	private String msg;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}
}
