/*
 * One row of the task ranking: the manager, the outlet, the completion rate in percent and the
 * rank.
 */
package com.o2o.manager.bean.response;

public class AssignmentTopRankingItem {
	private String receiveUserName;
	private String outletsName;
	private String completeRate;
	private int ranking;

	public String getReceiveUserName() {
		return receiveUserName;
	}

	public String getOutletsName() {
		return outletsName;
	}

	public String getCompleteRate() {
		return completeRate;
	}

	public int getRanking() {
		return ranking;
	}
}
