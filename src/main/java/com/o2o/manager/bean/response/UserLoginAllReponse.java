/*
 * Wraps a single Person under usVo together with an int flag that stays 0 until setFlag runs.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.Person;

public class UserLoginAllReponse {

	private Person usVo;
	public Person getUsVo() {
		return usVo;
	}
	public void setUsVo(Person usVo) {
		this.usVo = usVo;
	}

	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}

	private int flag;
}
