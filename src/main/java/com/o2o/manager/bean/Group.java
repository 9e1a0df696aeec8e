/*
 * A Serializable bean for a group record that mixes group data (ids, name, type, member limit,
 * member head images) with one user's data (id, name, head image, application text and status). It
 * declares no serialVersionUID, so Java derives one from the class shape, and changing fields or
 * methods can stop older serialized copies from being read.
 */
package com.o2o.manager.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 群信息
 */
public class Group implements Serializable {

	/**
	 * Null until it is set. The setter keeps the caller's list reference, so later changes to that
	 * list show here.
	 */
	private List<String> groupUserHeadList;//群成员头像列表
	/**
	 * groupFlag and appStatus are plain ints with no meaning enforced here, and they read 0 when
	 * unset.
	 */
	private int groupFlag;
	private int appStatus;
	private int userid;
	private String relname;
	private String headimage;
	private String applyContent;
	private int groupid;
	private int groupuserid;
	private String groupName;//群名字
	/**
	 * Both groupType and groupMaxNum are Strings, so the limit must be parsed before it is
	 * compared with a member count.
	 */
	private String groupType;//群类型:1为精选群    2为产业群
	private String groupMaxNum;//群人数上限
	
	public List<String> getGroupUserHeadList() {
		return groupUserHeadList;
	}
	public void setGroupUserHeadList(List<String> groupUserHeadList) {
		this.groupUserHeadList = groupUserHeadList;
	}
	public int getGroupFlag() {
		return groupFlag;
	}
	public void setGroupFlag(int groupFlag) {
		this.groupFlag = groupFlag;
	}
	public String getGroupType() {
		return groupType;
	}
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	public String getGroupMaxNum() {
		return groupMaxNum;
	}
	public void setGroupMaxNum(String groupMaxNum) {
		this.groupMaxNum = groupMaxNum;
	}
	public String getHeadimage() {
		return headimage;
	}
	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}
	public int getAppStatus() {
		return appStatus;
	}
	public void setAppStatus(int appStatus) {
		this.appStatus = appStatus;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public String getRelname() {
		return relname;
	}
	public void setRelname(String relname) {
		this.relname = relname;
	}
	public String getApplyContent() {
		return applyContent;
	}
	public void setApplyContent(String applyContent) {
		this.applyContent = applyContent;
	}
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
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	
}
