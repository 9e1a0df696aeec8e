/*
 * A Serializable wrapper for a list of CheckBoxItem. The list starts empty, so getList returns
 * null only after setList(null) is called.
 */
package com.o2o.manager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckBoxlist  implements Serializable{
private static final long serialVersionUID = 1L;
List<CheckBoxItem> list = new ArrayList<CheckBoxItem>();

public List<CheckBoxItem> getList() {
	return list;
}

public void setList(List<CheckBoxItem> list) {
	this.list = list;
}



}
