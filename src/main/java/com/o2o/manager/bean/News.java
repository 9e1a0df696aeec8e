/*
 * One item of the information centre feed. Like InformationCenterResponse the feed's keys start
 * with a capital letter (NewsId, NewsTitle, NewsContent, NewsTime).
 */
package com.o2o.manager.bean;

public class News {
	private String NewsId;
	private String NewsTitle;
	private String NewsContent;
	private String NewsTime;

	public String getNewsId() {
		return NewsId;
	}

	public String getNewsTitle() {
		return NewsTitle;
	}

	public String getNewsContent() {
		return NewsContent;
	}

	public String getNewsTime() {
		return NewsTime;
	}
}
