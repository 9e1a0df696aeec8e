/*
 * One notice of the notice list: its id, title, publish time and flag (1 once read).
 */
package com.o2o.manager.bean;

public class ManageNotifyBean {
	private String notificationId;
	private String title;
	private String publishTimeStr;
	private int flag;

	public String getNotificationId() {
		return notificationId;
	}

	public String getTitle() {
		return title;
	}

	public String getPublishTimeStr() {
		return publishTimeStr;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
