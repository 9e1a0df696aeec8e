/*
 * Wraps a list of AssignmentItemBean, stored and returned by reference.
 */
package com.o2o.manager.bean.response;

import java.util.ArrayList;

public class AssignmentList {
	/**
	 * The field is named list, but its accessors expose it as the dataList property.
	 */
	private ArrayList<AssignmentItemBean> list;

	public ArrayList<AssignmentItemBean> getDataList() {
		return list;
	}

	public void setDataList(ArrayList<AssignmentItemBean> dataList) {
		this.list = dataList;
	}
}
