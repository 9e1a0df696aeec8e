/*
 * Wraps one page of News items together with a count, a fetch time string and the highest and
 * lowest ids in the page, all plain values with no checks between them.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.News;

import java.util.List;

public class InformationCenterResponse {
	
	/**
	 * The field names start with a capital letter while the accessor properties do not, so mapping
	 * by field uses Count, not count.
	 */
	private int Count;
	
	private String GetTime;
	
	private List<News> NewsList;
	
	private String MaxID;
	
	private String MinID;

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public String getGetTime() {
		return GetTime;
	}

	public void setGetTime(String getTime) {
		GetTime = getTime;
	}

	public List<News> getNewsList() {
		return NewsList;
	}

	public void setNewsList(List<News> newsList) {
		NewsList = newsList;
	}

	public String getMaxID() {
		return MaxID;
	}

	public void setMaxID(String maxID) {
		MaxID = maxID;
	}

	public String getMinID() {
		return MinID;
	}

	public void setMinID(String minID) {
		MinID = minID;
	}

	
	
}
