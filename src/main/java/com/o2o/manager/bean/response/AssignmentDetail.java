/*
 * Flat record of one task as sent to the client: task and subtask ids, content and summary, a type
 * code with its description, the issuing institution and leader, target and completed counts, and
 * times as preformatted strings. Nothing is computed here; each setter stores what the caller
 * supplies.
 */
package com.o2o.manager.bean.response;

public class AssignmentDetail {
	/**
	 * completeCount is not capped at taskCount. Any progress ratio is left to the caller: 3 of 10
	 * gives 30 percent, and a taskCount of 0 makes integer division throw ArithmeticException.
	 */
	private int completeCount;
	/**
	 * Every field ending in Str holds a time already turned into text; this class does no parsing
	 * or formatting.
	 */
	private String createTimeStr;
	private String institutionName;
	private String leaderName;
	private String leaderTitleDesc;
	private String reportDeadLineStr;
	/**
	 * reportFlag is a free String; no values for it are defined here.
	 */
	private String reportFlag;
	private int subTaskId;
	private String taskContent;
	private int taskCount;
	private String taskEndTimeStr;
	private int taskId;
	private String taskStartTimeStr;
	private String taskSummary;
	/**
	 * taskType and taskTypeDesc are set separately, and no lookup keeps the description matched to
	 * the code.
	 */
	private String taskType;
	private String taskTypeDesc;
	/**
	 * The last report time and lastCompleteCount are stored apart from completeCount; no setter
	 * updates one field from another.
	 */
	private String lastReportTimeStr;
	private int lastCompleteCount;
	
	public int getCompleteCount() {
		return completeCount;
	}
	public void setCompleteCount(int completeCount) {
		this.completeCount = completeCount;
	}
	public String getCreateTimeStr() {
		return createTimeStr;
	}
	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}
	public String getInstitutionName() {
		return institutionName;
	}
	public void setInstitutionName(String institutionName) {
		this.institutionName = institutionName;
	}
	public String getLeaderName() {
		return leaderName;
	}
	public void setLeaderName(String leaderName) {
		this.leaderName = leaderName;
	}
	public String getLeaderTitleDesc() {
		return leaderTitleDesc;
	}
	public void setLeaderTitleDesc(String leaderTitleDesc) {
		this.leaderTitleDesc = leaderTitleDesc;
	}
	public String getReportDeadLineStr() {
		return reportDeadLineStr;
	}
	public void setReportDeadLineStr(String reportDeadLineStr) {
		this.reportDeadLineStr = reportDeadLineStr;
	}
	public String getReportFlag() {
		return reportFlag;
	}
	public void setReportFlag(String reportFlag) {
		this.reportFlag = reportFlag;
	}
	public int getSubTaskId() {
		return subTaskId;
	}
	public void setSubTaskId(int subTaskId) {
		this.subTaskId = subTaskId;
	}
	public String getTaskContent() {
		return taskContent;
	}
	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}
	public int getTaskCount() {
		return taskCount;
	}
	public void setTaskCount(int taskCount) {
		this.taskCount = taskCount;
	}
	public String getTaskEndTimeStr() {
		return taskEndTimeStr;
	}
	public void setTaskEndTimeStr(String taskEndTimeStr) {
		this.taskEndTimeStr = taskEndTimeStr;
	}
	public int getTaskId() {
		return taskId;
	}
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	public String getTaskStartTimeStr() {
		return taskStartTimeStr;
	}
	public void setTaskStartTimeStr(String taskStartTimeStr) {
		this.taskStartTimeStr = taskStartTimeStr;
	}
	public String getTaskSummary() {
		return taskSummary;
	}
	public void setTaskSummary(String taskSummary) {
		this.taskSummary = taskSummary;
	}
	public String getTaskTypeDesc() {
		return taskTypeDesc;
	}
	public void setTaskTypeDesc(String taskTypeDesc) {
		this.taskTypeDesc = taskTypeDesc;
	}
	public String getTaskType() {
		return taskType;
	}
	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}
	public String getLastReportTimeStr() {
		return lastReportTimeStr;
	}
	public void setLastReportTimeStr(String lastReportTimeStr) {
		this.lastReportTimeStr = lastReportTimeStr;
	}
	public int getLastCompleteCount() {
		return lastCompleteCount;
	}
	public void setLastCompleteCount(int lastCompleteCount) {
		this.lastCompleteCount = lastCompleteCount;
	}
	
}
