/*
 * The resBody of /otos/stock/accountStatusQuery for my customers: the counts of applications made,
 * checked, passed, refused and valid, and the list of applications (slist).
 */
package com.o2o.manager.bean;

import java.util.List;

public class SecuritiusState {
	private String createnum;
	private String checknum;
	private String passnum;
	private String unpassnum;
	private String validnum;
	private List<StateList> slist;

	public String getCreatenum() {
		return createnum;
	}

	public String getChecknum() {
		return checknum;
	}

	public String getPassnum() {
		return passnum;
	}

	public String getUnpassnum() {
		return unpassnum;
	}

	public String getValidnum() {
		return validnum;
	}

	public List<StateList> getSlist() {
		return slist;
	}

	/**
	 * One application of slist; its flag is the status as text ("1" and "3" approved, "2" refused).
	 */
	public static class StateList {
		private String userName;
		private String queryUserid;
		private String createDateStr;
		private String flag;
		private String flagStr;
		private String remark;

		public String getUserName() {
			return userName;
		}

		public String getQueryUserid() {
			return queryUserid;
		}

		public String getCreateDateStr() {
			return createDateStr;
		}

		public String getFlag() {
			return flag;
		}

		public String getFlagStr() {
			return flagStr;
		}

		public String getRemark() {
			return remark;
		}
	}
}
