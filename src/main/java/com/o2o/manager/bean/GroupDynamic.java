/*
 * One entry of the group feed: which group, when, and what was posted.
 */
package com.o2o.manager.bean;

public class GroupDynamic {
	private String groupName;
	private String dynamicDate;
	private String dynamicContent;

	public String getGroupName() {
		return groupName;
	}

	public String getDynamicDate() {
		return dynamicDate;
	}

	public String getDynamicContent() {
		return dynamicContent;
	}
}
