/*
 * A ready-made invitation text (msgList) for SMS invites.
 */
package com.o2o.manager.bean;

public class InviteMessage {
	private String content;

	public String getContent() {
		return content;
	}
}
