/*
 * Summary row for one task in a list, as held by AssignmentList. It carries the task id, creation
 * time text, summary and type, plus two string flags. All values are set and read as given, with
 * no checks.
 */
package com.o2o.manager.bean.response;

public class AssignmentItemBean{
	
	private String createTimeStr;
	/**
	 * flag and reportFlag are separate strings; setting one never touches the other.
	 */
	private String flag;
	private String reportFlag;
	private String taskSummary;
	private int taskId;
	private String taskType;
	public int getTaskId() {
		return taskId;
	}
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	public String getCreateTimeStr() {
		return createTimeStr;
	}
	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}
	public String getTaskSummary() {
		return taskSummary;
	}
	public void setTaskSummary(String taskSummary) {
		this.taskSummary = taskSummary;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getReportFlag() {
		return reportFlag;
	}
	public void setReportFlag(String reportFlag) {
		this.reportFlag = reportFlag;
	}
	public String getTaskType() {
		return taskType;
	}
	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}
	
}
