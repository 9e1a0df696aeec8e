/*
 * Reply to saving settings: resCode "0" saved, "1" refused with resMsg.
 */
package com.o2o.manager.bean;

public class UserSettingInfoResult {
	private String resCode;
	private String resMsg;

	public String getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}
}
