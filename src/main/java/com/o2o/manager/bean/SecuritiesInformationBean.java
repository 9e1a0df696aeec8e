/*
 * One page of securities news (resBody): id, title, publish time and disclaimer of each item.
 */
package com.o2o.manager.bean;

import java.util.List;

public class SecuritiesInformationBean {
	private List<Information> resBody;

	public static class Information {
		private String newsId;
		private String title;
		private String publishTime;
		private String disclaimer;

		public String getNewsId() {
			return newsId;
		}

		public String getTitle() {
			return title;
		}

		public String getPublishTime() {
			return publishTime;
		}

		public String getDisclaimer() {
			return disclaimer;
		}
	}

	public List<Information> getResBody() {
		return resBody;
	}
}
