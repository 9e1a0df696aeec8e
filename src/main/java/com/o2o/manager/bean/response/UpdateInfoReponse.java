/*
 * Pairs a list of Person entries with an int code. The code field is declared last and defaults to
 * 0 until setCode runs.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.Person;

import java.util.List;

public class UpdateInfoReponse {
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
