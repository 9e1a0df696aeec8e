/*
 * One customer entry: name, head image, user id and an app status string, each set and returned
 * unchanged.
 */
package com.o2o.manager.bean.response;

public class CustomerData {
	private String relname;
	private String headimage;
	/**
	 * userid is an int here but a String in RegistInfo.
	 */
	private int userid;
	private String appStatus;
	public String getRelname() {
		return relname;
	}
	public void setRelname(String relname) {
		this.relname = relname;
	}
	public String getHeadimage() {
		return headimage;
	}
	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public String getAppStatus() {
		return appStatus;
	}
	public void setAppStatus(String appStatus) {
		this.appStatus = appStatus;
	}
}
