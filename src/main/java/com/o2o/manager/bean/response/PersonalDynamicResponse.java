/*
 * Joins a list of FriendDynamicReponse items with a single PersonalDynamicBg value.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.PersonalDynamicBg;

import java.util.List;

public class PersonalDynamicResponse {

	/**
	 * The field starts with a capital letter but its accessors use dynamicKey, so mapping by field
	 * uses DynamicKey.
	 */
	private List<FriendDynamicReponse> DynamicKey;
	private PersonalDynamicBg queryDynamicKey;

	public List<FriendDynamicReponse> getDynamicKey() {
		return DynamicKey;
	}

	public void setDynamicKey(List<FriendDynamicReponse> dynamicKey) {
		DynamicKey = dynamicKey;
	}

	public PersonalDynamicBg getQueryDynamicKey() {
		return queryDynamicKey;
	}

	public void setQueryDynamicKey(PersonalDynamicBg queryDynamicKey) {
		this.queryDynamicKey = queryDynamicKey;
	}

}
