/*
 * My message settings row (ChatProvider's setting table): receive, do-not-disturb, sound and
 * vibrate switches (1 on) and the quiet hours time1 to time2.
 */
package com.o2o.manager.entity;

public class MessageSettingBean {
	private int receiveMessage;
	private int disturb;
	private int sound;
	private int vibrate;
	private String time1;
	private String time2;

	public int getReceiveMessage() {
		return receiveMessage;
	}

	public void setReceiveMessage(int receiveMessage) {
		this.receiveMessage = receiveMessage;
	}

	public int getDisturb() {
		return disturb;
	}

	public void setDisturb(int disturb) {
		this.disturb = disturb;
	}

	public int getSound() {
		return sound;
	}

	public void setSound(int sound) {
		this.sound = sound;
	}

	public int getVibrate() {
		return vibrate;
	}

	public void setVibrate(int vibrate) {
		this.vibrate = vibrate;
	}

	public String getTime1() {
		return time1;
	}

	public void setTime1(String time1) {
		this.time1 = time1;
	}

	public String getTime2() {
		return time2;
	}

	public void setTime2(String time2) {
		this.time2 = time2;
	}
}
