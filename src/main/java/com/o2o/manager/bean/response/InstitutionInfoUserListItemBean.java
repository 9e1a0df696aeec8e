/*
 * Holds one user entry of an institution listing: branch, jurisdiction and outlet ids, leader
 * level and titles, user names, and paging values. Each is a plain field with a getter and setter,
 * and nothing here relates one field to another.
 */
package com.o2o.manager.bean.response;

public class InstitutionInfoUserListItemBean {
	private String branchNo;

	/**
	 * end is an int while start is a String, so the two bounds have different types, and a caller
	 * comparing them must convert start first.
	 */
	private int end;

	private String jurisdictionId;

	private String leaderLevel;

	private String leaderTitle;

	/**
	 * leaderTitleC is a separate value from leaderTitle, and nothing here keeps the two in step.
	 */
	private String leaderTitleC;

	private String outletsId;

	/**
	 * pageSize and totalCount are ints that default to 0 when never set, so a zero here cannot be
	 * told apart from a missing value.
	 */
	private int pageSize;

	/**
	 * Spelled relname, and its accessors keep that spelling as getRelname and setRelname.
	 */
	private String relname;

	private String start;

	private int totalCount;

	private String userid;

	private String username;

	public String getBranchNo() {
		return branchNo;
	}

	public void setBranchNo(String branchNo) {
		this.branchNo = branchNo;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public String getJurisdictionId() {
		return jurisdictionId;
	}

	public void setJurisdictionId(String jurisdictionId) {
		this.jurisdictionId = jurisdictionId;
	}

	public String getLeaderLevel() {
		return leaderLevel;
	}

	public void setLeaderLevel(String leaderLevel) {
		this.leaderLevel = leaderLevel;
	}

	public String getLeaderTitle() {
		return leaderTitle;
	}

	public void setLeaderTitle(String leaderTitle) {
		this.leaderTitle = leaderTitle;
	}

	public String getLeaderTitleC() {
		return leaderTitleC;
	}

	public void setLeaderTitleC(String leaderTitleC) {
		this.leaderTitleC = leaderTitleC;
	}

	public String getOutletsId() {
		return outletsId;
	}

	public void setOutletsId(String outletsId) {
		this.outletsId = outletsId;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getRelname() {
		return relname;
	}

	public void setRelname(String relname) {
		this.relname = relname;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	

}
