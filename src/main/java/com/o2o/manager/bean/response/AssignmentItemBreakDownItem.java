/*
 * One progress report on a task: the receiving user's id, the count completed, a remark and the
 * report time as text. Ids and counts are ints, so an unset one reads 0 rather than null.
 */
package com.o2o.manager.bean.response;

public class AssignmentItemBreakDownItem {
	private int completeCount; 
	private int receiveUserId;
	private String remark; 
	private String reportTimeStr;
	private int taskId;
	
	public int getTaskId() {
		return taskId;
	}
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	public int getReceiveUserId() {
		return receiveUserId;
	}
	public void setReceiveUserId(int receiveUserId) {
		this.receiveUserId = receiveUserId;
	}
	public int getCompleteCount() {
		return completeCount;
	}
	public void setCompleteCount(int completeCount) {
		this.completeCount = completeCount;
	}
	public String getReportTimeStr() {
		return reportTimeStr;
	}
	public void setReportTimeStr(String reportTimeStr) {
		this.reportTimeStr = reportTimeStr;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
