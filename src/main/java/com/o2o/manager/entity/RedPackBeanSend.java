/*
 * Serializable holder for two counts and an order number, all strings.
 */
package com.o2o.manager.entity;

import java.io.Serializable;

public class RedPackBeanSend implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * These two fields start with a capital letter while their accessors use beanCount and
	 * hongBaoCount, so field-based and accessor-based access see different property names.
	 */
	private String BeanCount;
	private String HongBaoCount;
    /*
     * orderNo字段表示uid对应活动的订单号
     */
	private String orderNo;
	public String getBeanCount() {
		return BeanCount;
	}
	public void setBeanCount(String beanCount) {
		BeanCount = beanCount;
	}
	public String getHongBaoCount() {
		return HongBaoCount;
	}
	public void setHongBaoCount(String hongBaoCount) {
		HongBaoCount = hongBaoCount;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	
}
