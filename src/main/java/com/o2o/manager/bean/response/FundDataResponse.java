/*
 * Wraps a single FundResponse under the property data, held by reference.
 */
package com.o2o.manager.bean.response;

public class FundDataResponse {

	private FundResponse data;

	public FundResponse getData() {
		return data;
	}

	public void setData(FundResponse data) {
		this.data = data;
	}
	
	
}
