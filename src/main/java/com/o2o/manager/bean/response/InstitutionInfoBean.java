/*
 * Describes one institution by name, number and leader level, and carries its members as a list of
 * InstitutionInfoUserListItemBean entries that a caller reads through getUserList.
 */
package com.o2o.manager.bean.response;

import java.util.ArrayList;

public class InstitutionInfoBean {
private String institutionName;
	
	private String institutionNo;
	
	private String leaderLevel;
	
	/**
	 * Typed as ArrayList rather than List, so callers must supply that concrete class. The setter
	 * stores the given list itself, so later changes to that list show through getUserList.
	 */
	private ArrayList<InstitutionInfoUserListItemBean> userList;

	public String getInstitutionName() {
		return institutionName;
	}

	public void setInstitutionName(String institutionName) {
		this.institutionName = institutionName;
	}

	public String getInstitutionNo() {
		return institutionNo;
	}

	public void setInstitutionNo(String institutionNo) {
		this.institutionNo = institutionNo;
	}

	public String getLeaderLevel() {
		return leaderLevel;
	}

	public void setLeaderLevel(String leaderLevel) {
		this.leaderLevel = leaderLevel;
	}

	public ArrayList<InstitutionInfoUserListItemBean> getUserList() {
		return userList;
	}

	public void setUserList(ArrayList<InstitutionInfoUserListItemBean> userList) {
		this.userList = userList;
	}
	
}
