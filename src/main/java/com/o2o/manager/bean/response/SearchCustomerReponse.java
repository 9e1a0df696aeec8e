/*
 * Reply of the customer search: resCode 0 with one page in resBody (dataList, nextPage), or resMsg.
 */
package com.o2o.manager.bean.response;

import java.util.List;

public class SearchCustomerReponse {
	private int resCode;
	private String resMsg;
	private ResBody resBody;

	public static class ResBody {
		private List<CustomerData> dataList;
		private boolean nextPage;

		public List<CustomerData> getDataList() {
			return dataList;
		}

		public boolean isNextPage() {
			return nextPage;
		}
	}

	public int getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public ResBody getResBody() {
		return resBody;
	}
}
