/*
 * Holds a bind result: a list of Person entries under DefaultManger and an error message, both
 * reached only through plain accessors.
 */
package com.o2o.manager.bean;

import java.util.List;

/**
 * 绑定的信息
 */
public class BindMessage {
	
	private List<Person> DefaultManger; // 经理名片信息

	private String errMsg;

	public List<Person> getDefaultManger() {
		return DefaultManger;
	}

	public void setDefaultManger(List<Person> defaultManger) {
		DefaultManger = defaultManger;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

}
