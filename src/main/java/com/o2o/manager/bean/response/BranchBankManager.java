/*
 * Profile of one staff member in a branch listing: head image, expertise, user id, work number,
 * employee state, name and a gold_flag string.
 */
package com.o2o.manager.bean.response;

public class BranchBankManager {

	private String headimage;
	private String expertise;
	private int userid;
	private String worknumber;
	/**
	 * stateEmployees is an int here but a String in RegistInfo, so values copied between the two
	 * need converting.
	 */
	private int stateEmployees;
	private String relname;
	/**
	 * The underscore in the name carries into the accessors, getGold_flag and setGold_flag, so
	 * bean mapping sees the property as gold_flag.
	 */
	private String gold_flag;
	
	public String getGold_flag() {
		return gold_flag;
	}
	public void setGold_flag(String gold_flag) {
		this.gold_flag = gold_flag;
	}
	public String getHeadimage() {
		return headimage;
	}
	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}
	public String getExpertise() {
		return expertise;
	}
	public void setExpertise(String expertise) {
		this.expertise = expertise;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public String getWorknumber() {
		return worknumber;
	}
	public void setWorknumber(String worknumber) {
		this.worknumber = worknumber;
	}
	public int getStateEmployees() {
		return stateEmployees;
	}
	public void setStateEmployees(int stateEmployees) {
		this.stateEmployees = stateEmployees;
	}
	public String getRelname() {
		return relname;
	}
	public void setRelname(String relname) {
		this.relname = relname;
	}
	
	
}
