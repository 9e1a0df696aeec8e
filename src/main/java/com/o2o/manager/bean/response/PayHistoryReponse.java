/*
 * Pairs an int code with a list of PayHistory entries under topupHistory. The list is null and the
 * code is 0 until they are set.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.PayHistory;

import java.util.List;

public class PayHistoryReponse {
	
	private int code;
	private List<PayHistory> topupHistory;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public List<PayHistory> getTopupHistory() {
		return topupHistory;
	}
	public void setTopupHistory(List<PayHistory> topupHistory) {
		this.topupHistory = topupHistory;
	}

}
