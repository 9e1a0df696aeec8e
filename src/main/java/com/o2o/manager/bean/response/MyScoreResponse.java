/*
 * Wraps a single ManagerScore under the property initDate, which is null until setInitDate is
 * called.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.ManagerScore;

public class MyScoreResponse {
	
	private ManagerScore initDate;

	public ManagerScore getInitDate() {
		return initDate;
	}

	public void setInitDate(ManagerScore initDate) {
		this.initDate = initDate;
	}

}
