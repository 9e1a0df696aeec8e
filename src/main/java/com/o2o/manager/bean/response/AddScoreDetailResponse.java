/*
 * Pairs one AddScoreDetail with a list of Person entries as a single response. Both are stored by
 * reference, so later changes to the list show through the getter.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.AddScoreDetail;
import com.o2o.manager.bean.Person;

import java.util.List;

public class AddScoreDetailResponse {

	private AddScoreDetail queryByIdDate;
	private List<Person> telPoneName;

	public AddScoreDetail getQueryByIdDate() {
		return queryByIdDate;
	}

	public List<Person> getTelPoneName() {
		return telPoneName;
	}

	public void setTelPoneName(List<Person> telPoneName) {
		this.telPoneName = telPoneName;
	}

	public void setQueryByIdDate(AddScoreDetail queryByIdDate) {
		this.queryByIdDate = queryByIdDate;
	}

}
