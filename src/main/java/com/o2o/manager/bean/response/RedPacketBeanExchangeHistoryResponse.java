/*
 * Carries one page of RedPacketOrderInfo records with a return code, a message and the total page
 * count.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.RedPacketOrderInfo;

import java.util.List;

public class RedPacketBeanExchangeHistoryResponse {
	private int returnCode;
	/**
	 * totalPages is 0 when never set.
	 */
	private int totalPages;
	private String returnMsg;
	/**
	 * data has package access with no modifier, unlike the private fields, so classes in this
	 * package can reach it without the accessors.
	 */
	List<RedPacketOrderInfo> data;
	public int getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}
	public int getTotalPages() {
		return totalPages;
	}
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	public String getReturnMsg() {
		return returnMsg;
	}
	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}
	public List<RedPacketOrderInfo> getData() {
		return data;
	}
	public void setData(List<RedPacketOrderInfo> data) {
		this.data = data;
	}
	
	
}
