/*
 * Mutable carrier of user and staff parameters: password, outlet and jurisdiction ids, user type,
 * registration flag, work number, employee state and names. It also carries start, end and
 * pageSize for paging. Unlike several beans beside it, it does not implement Serializable.
 */
package com.o2o.manager.bean;

public class RegistInfo {

	private String password;
	private String outletsId;
	private String jurisdictionId;
	/**
	 * start, end and pageSize are independent ints defaulting to 0, and nothing derives end from
	 * the others. For example, setting start to 20 and pageSize to 10 still leaves end at 0 until
	 * it is set.
	 */
	private int start,end,pageSize;
	private String usertype;
	private String userid;
	private String regFlag;
	private String worknumber;
	/**
	 * stateEmployees is a String here but an int in BranchBankManager, so values copied between
	 * the two need converting.
	 */
	private String stateEmployees;
	private String relname;
	private String  outletsName;
	
	
	public String getRelname() {
		return relname;
	}
	public String getOutletsName() {
		return outletsName;
	}
	public void setOutletsName(String outletsName) {
		this.outletsName = outletsName;
	}
	public void setRelname(String relname) {
		this.relname = relname;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getWorknumber() {
		return worknumber;
	}
	public void setWorknumber(String worknumber) {
		this.worknumber = worknumber;
	}
	public String getStateEmployees() {
		return stateEmployees;
	}
	public void setStateEmployees(String stateEmployees) {
		this.stateEmployees = stateEmployees;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	

	public String getUsertype() {
		return usertype;
	}
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
	
	public String getRegFlag() {
		return regFlag;
	}
	public void setRegFlag(String regFlag) {
		this.regFlag = regFlag;
	}
	
	public String getOutletsId() {
		return outletsId;
	}
	public void setOutletsId(String outletsId) {
		this.outletsId = outletsId;
	}
	
	public String getJurisdictionId() {
		return jurisdictionId;
	}
	public void setJurisdictionId(String jurisdictionId) {
		this.jurisdictionId = jurisdictionId;
	}
	public int getStart() {
		return start;
	}
	public void setStart(int start) {
		this.start = start;
	}
	public int getEnd() {
		return end;
	}
	public void setEnd(int end) {
		this.end = end;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	
	
}
