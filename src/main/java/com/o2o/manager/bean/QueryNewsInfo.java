/*
 * One bank news item: title, summary, update time, page address and image path.
 */
package com.o2o.manager.bean;

public class QueryNewsInfo {
	private String title;
	private String summary;
	private String supdateTime;
	private String detailUrl;
	private String imagePath;

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getSupdateTime() {
		return supdateTime;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getImagePath() {
		return imagePath;
	}
}
