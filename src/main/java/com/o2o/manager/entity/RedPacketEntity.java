/*
 * Request for the events platform, sent encrypted: my id.
 */
package com.o2o.manager.entity;

public class RedPacketEntity {
	private int userid;

	public void setUserid(int userid) {
		this.userid = userid;
	}
}
