/*
 * A Serializable wrapper for a list of CheckBoxlist. The list starts as an empty ArrayList, so
 * getList returns null only after setList(null).
 */
package com.o2o.manager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckBoxListlist implements Serializable{
	private static final long serialVersionUID = 1L;
	List<CheckBoxlist> list = new ArrayList<CheckBoxlist>();

	public List<CheckBoxlist> getList() {
		return list;
	}

	public void setList(List<CheckBoxlist> list) {
		this.list = list;
	}

	
}
