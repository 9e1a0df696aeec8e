/*
 * Holds a remark name for a group member together with group and user identifiers, as a bean with
 * no logic.
 */
package com.o2o.manager.entity;

public class GroupRemarkName {

	private Integer groupids;
	/**
	 * Separate from groupUserId below; the names differ only in case and the trailing s, and
	 * setting one never changes the other.
	 */
	private Integer groupuserids;
	private Integer groupUserId;
	private String remarkName;
	public Integer getGroupids() {
		return groupids;
	}
	public void setGroupids(Integer groupids) {
		this.groupids = groupids;
	}
	public Integer getGroupuserids() {
		return groupuserids;
	}
	public void setGroupuserids(Integer groupuserids) {
		this.groupuserids = groupuserids;
	}
	public Integer getGroupUserId() {
		return groupUserId;
	}
	public void setGroupUserId(Integer groupUserId) {
		this.groupUserId = groupUserId;
	}
	
	public String getRemarkName() {
		return remarkName;
	}
	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}
	
}
