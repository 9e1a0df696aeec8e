/*
 * One leader in the feedback receiver picker's firstLevelList: title, name and institution.
 */
package com.o2o.manager.bean.response;

public class InstitutionInfoBeanApplyShow {
	private String leaderTitleDesc;
	private String leaderName;
	private String institutionName;

	public String getLeaderTitleDesc() {
		return leaderTitleDesc;
	}

	public String getLeaderName() {
		return leaderName;
	}

	public String getInstitutionName() {
		return institutionName;
	}
}
