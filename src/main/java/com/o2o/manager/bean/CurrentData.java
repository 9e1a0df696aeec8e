/*
 * Bundles several counters with the latest group and friend dynamic entries into one object filled
 * by setters. The int counters start at 0 and the object and String fields start at null, so a
 * missing item reads as 0 or null rather than raising an error.
 */
package com.o2o.manager.bean;

public class CurrentData {
	 
	private int applySignMsgCount;//申请签到数
	/**
	 * A String message, not a number, unlike the int counters around it.
	 */
	private String virtualSilverChargeMsg;//银蛋充值信息
	/**
	 * Although it holds a count, it is stored as a String and needs parsing before arithmetic.
	 */
	private String virtualEggCount;//申请银蛋数
	/**
	 * A single GroupDynamic kept apart from groupDynamicMessageCount. Nothing here ties the two
	 * together, so a count above 0 can sit beside a null entry.
	 */
	private GroupDynamic groupDynamicMessage;//圈子动态
	private int groupDynamicMessageCount;//圈子动态个数
	private int  newGroupMemberCount;//组入组成员个数
	private int  friendDynamicCount;//好友新动态的个数
	private int friendlyCount;// 亲友个数
	/**
	 * A single Dynamic, again independent of friendDynamicCount; either can be set without the
	 * other.
	 */
	private Dynamic friendDynamic;// 好友动态
	public int getApplySignMsgCount() {
		return applySignMsgCount;
	}
	public void setApplySignMsgCount(int applySignMsgCount) {
		this.applySignMsgCount = applySignMsgCount;
	}
	public String getVirtualSilverChargeMsg() {
		return virtualSilverChargeMsg;
	}
	public void setVirtualSilverChargeMsg(String virtualSilverChargeMsg) {
		this.virtualSilverChargeMsg = virtualSilverChargeMsg;
	}
	public String getVirtualEggCount() {
		return virtualEggCount;
	}
	public void setVirtualEggCount(String virtualEggCount) {
		this.virtualEggCount = virtualEggCount;
	}
	public GroupDynamic getGroupDynamicMessage() {
		return groupDynamicMessage;
	}
	public void setGroupDynamicMessage(GroupDynamic groupDynamicMessage) {
		this.groupDynamicMessage = groupDynamicMessage;
	}
	public int getGroupDynamicMessageCount() {
		return groupDynamicMessageCount;
	}
	public void setGroupDynamicMessageCount(int groupDynamicMessageCount) {
		this.groupDynamicMessageCount = groupDynamicMessageCount;
	}
	public int getNewGroupMemberCount() {
		return newGroupMemberCount;
	}
	public void setNewGroupMemberCount(int newGroupMemberCount) {
		this.newGroupMemberCount = newGroupMemberCount;
	}
	public int getFriendDynamicCount() {
		return friendDynamicCount;
	}
	public void setFriendDynamicCount(int friendDynamicCount) {
		this.friendDynamicCount = friendDynamicCount;
	}
	public int getFriendlyCount() {
		return friendlyCount;
	}
	public void setFriendlyCount(int friendlyCount) {
		this.friendlyCount = friendlyCount;
	}
	public Dynamic getFriendDynamic() {
		return friendDynamic;
	}
	public void setFriendDynamic(Dynamic friendDynamic) {
		this.friendDynamic = friendDynamic;
	}

}
