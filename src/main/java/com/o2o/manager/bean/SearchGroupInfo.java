/*
 * Mutable record of one group returned by a search. It holds the group id, the group user id, the
 * maximum member count, the type, name, area and validation setting, and the creation time as
 * text.
 */
package com.o2o.manager.bean;

public class SearchGroupInfo {

	/**
	 * The int fields groupid, groupuserid and groupMaxNum read 0 when never set, so 0 cannot be
	 * told apart from absent.
	 */
	private int groupid;
	private int groupuserid;
	private int groupMaxNum;
	private String groupType;
	private String groupName;
	private String groupArrea;
	private String groupValidation;
	
	public int getGroupid() {
		return groupid;
	}
	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}
	public int getGroupuserid() {
		return groupuserid;
	}
	public void setGroupuserid(int groupuserid) {
		this.groupuserid = groupuserid;
	}
	public int getGroupMaxNum() {
		return groupMaxNum;
	}
	public void setGroupMaxNum(int groupMaxNum) {
		this.groupMaxNum = groupMaxNum;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getGroupType() {
		return groupType;
	}
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	public String getGroupArrea() {
		return groupArrea;
	}
	public void setGroupArrea(String groupArrea) {
		this.groupArrea = groupArrea;
	}
	public String getGroupValidation() {
		return groupValidation;
	}
	public void setGroupValidation(String groupValidation) {
		this.groupValidation = groupValidation;
	}
	/**
	 * Declared last but used by the accessors above; where a field sits in the class does not
	 * affect them.
	 */
	private String createTime;
}
