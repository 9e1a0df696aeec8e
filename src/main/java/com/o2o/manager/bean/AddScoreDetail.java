/*
 * The detail of one added-points entry (queryByIdDate of queryPersonByIdList), handed to
 * AddScoreFragment as Serializable: when the points were added, like MyScoreQuery's createTime.
 */
package com.o2o.manager.bean;

import java.io.Serializable;

public class AddScoreDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String createTime;

	public String getCreateTime() {
		return createTime;
	}
}
