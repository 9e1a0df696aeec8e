/*
 * One choice of the customer filter pop-up: its text and whether it is ticked.
 */
package com.o2o.manager.bean;

public class PopListBean {
	private String des;
	private boolean checked;

	public PopListBean(String des, boolean checked) {
		this.des = des;
		this.checked = checked;
	}

	public String getDes() {
		return des;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
