/*
 * Wraps a list of QueryAddressEntity items under queryAddress. The setter keeps the caller's list
 * itself and the getter returns it, and it is null until set.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.entity.QueryAddressEntity;

import java.util.List;

public class QueryAddressResponse {
	
	private List<QueryAddressEntity> queryAddress;

	public List<QueryAddressEntity> getQueryAddress() {
		return queryAddress;
	}

	public void setQueryAddress(List<QueryAddressEntity> queryAddress) {
		this.queryAddress = queryAddress;
	}
	
}
