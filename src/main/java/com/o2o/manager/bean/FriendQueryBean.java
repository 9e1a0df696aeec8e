/*
 * What getUserQueryAll reads for one user: the user type and the real name.
 */
package com.o2o.manager.bean;

public class FriendQueryBean {
	private int usertype;
	private String relname;

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	public String getRelname() {
		return relname;
	}

	public void setRelname(String relname) {
		this.relname = relname;
	}
}
