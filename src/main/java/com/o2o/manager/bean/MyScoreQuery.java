/*
 * One line of my score history: when, the change in points and the order it belongs to.
 * Serializable for the detail page.
 */
package com.o2o.manager.bean;

import java.io.Serializable;

public class MyScoreQuery implements Serializable {
	private static final long serialVersionUID = 1L;
	private String createTime;
	private int chgintegral;
	private String orderNo;

	public String getCreateTime() {
		return createTime;
	}

	public int getChgintegral() {
		return chgintegral;
	}

	public String getOrderNo() {
		return orderNo;
	}
}
