/*
 * The newest consultation item shown at the top of the chat list: its id and title.
 */
package com.o2o.manager.bean;

public class NewConsultInfo {
	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
