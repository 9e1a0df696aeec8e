/*
 * A red packet: sent as a chat message (type, message, order id and the data given) and, encrypted,
 * to take one (id, userType, receiveUserid).
 */
package com.o2o.manager.entity;

import java.io.Serializable;

public class RedPacketSendEntity {
	private String id;
	private String type;
	private String message;
	private Serializable data;
	private String userType;
	private String receiveUserid;

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setData(Serializable data) {
		this.data = data;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setReceiveUserid(String receiveUserid) {
		this.receiveUserid = receiveUserid;
	}
}
