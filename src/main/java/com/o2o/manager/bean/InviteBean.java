/*
 * The securities invitation to share: message, title and link.
 */
package com.o2o.manager.bean;

public class InviteBean {
	private String msg;
	private String title;
	private String url;

	public String getMsg() {
		return msg;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
