/*
 * Wraps a list of FeedBackRecordsItemBean; the field list is exposed as the dataList property and
 * stored by reference.
 */
package com.o2o.manager.bean.response;

import java.util.ArrayList;

public class FeedBackRecords {
	private ArrayList<FeedBackRecordsItemBean> list;

	public ArrayList<FeedBackRecordsItemBean> getDataList() {
		return list;
	}

	public void setDataList(ArrayList<FeedBackRecordsItemBean> dataList) {
		this.list = dataList;
	}
}
