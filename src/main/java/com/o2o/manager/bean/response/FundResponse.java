/*
 * The data of the fund net value reply (FundDataResponse): the fund rows.
 */
package com.o2o.manager.bean.response;

import java.util.List;

public class FundResponse {
	private List<FundProfitListItem> fundList;

	public List<FundProfitListItem> getFundList() {
		return fundList;
	}
}
