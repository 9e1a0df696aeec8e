/*
 * Carries an int msg, an invitecode string and a list of InviteMessage items, each set and read on
 * its own.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.InviteMessage;

import java.util.List;

public class InviteMessageResponse {
	
	/**
	 * msg is an int, not text, and is 0 when never set.
	 */
	private int msg;
	private String invitecode;
	private List<InviteMessage> msgList;
	
	
	public String getInvitecode() {
		return invitecode;
	}
	public void setInvitecode(String invitecode) {
		this.invitecode = invitecode;
	}
	public List<InviteMessage> getMsgList() {
		return msgList;
	}
	public void setMsgList(List<InviteMessage> msgList) {
		this.msgList = msgList;
	}
	public int getMsg() {
		return msg;
	}
	public void setMsg(int msg) {
		this.msg = msg;
	}
}
