/*
 * Pairs a list of Person entries with an int code, the same shape as UpdateInfoReponse. The list
 * is held by reference and is null until set.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.Person;

import java.util.List;

/*
 * 供修改个人资料的数据包装
 */
public class UpdatePersonReponse {
	private List<Person> personalInformation;

	public List<Person> getPersonalInformation() {
		return personalInformation;
	}

	public void setPersonalInformation(List<Person> personalInformation) {
		this.personalInformation = personalInformation;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	private int code;

}
