/*
 * Payment request, sent encrypted: who pays, how (payType) and how much, or the order number and
 * result of a finished payment.
 */
package com.o2o.manager.entity;

public class PayInfoEntity {
	private int userId;
	private int userType;
	private int payType;
	private String orderAmount;
	private String orderNo;
	private String tradeResult;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setTradeResult(String tradeResult) {
		this.tradeResult = tradeResult;
	}
}
