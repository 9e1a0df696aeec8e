/*
 * One of my feedback records: its id, title and time, and flag, set to 1 here once the record is
 * marked read.
 */
package com.o2o.manager.bean.response;

public class FeedBackRecordsItemBean {
	private int suggestId;
	private String title;
	private String suggestTimeStr;
	private int flag;

	public int getSuggestId() {
		return suggestId;
	}

	public String getTitle() {
		return title;
	}

	public String getSuggestTimeStr() {
		return suggestTimeStr;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
