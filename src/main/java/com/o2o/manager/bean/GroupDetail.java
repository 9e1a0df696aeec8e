/*
 * One of my contact groups offered as a move target: flag 0 marks a group the member may move to, 1
 * the group already holding the member.
 */
package com.o2o.manager.bean;

public class GroupDetail {
	private int groupid;
	private int groupuserid;
	private String groupName;
	private int flag;

	public int getGroupid() {
		return groupid;
	}

	public int getGroupuserid() {
		return groupuserid;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getFlag() {
		return flag;
	}
}
