/*
 * The envelope of the encrypted services: code 1 for success, the DES-encrypted content, the time
 * it was made and verifyHex, the MD5 the caller checks it against.
 */
package com.o2o.manager.entity;

public class CommonEntity {
	private int code;
	private String content;
	private String timeInMillis;
	private String verifyHex;

	public int getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}

	public String getTimeInMillis() {
		return timeInMillis;
	}

	public String getVerifyHex() {
		return verifyHex;
	}
}
