/*
 * One tick box of the leader picker, kept in a CheckBoxlist that travels as Serializable.
 */
package com.o2o.manager.bean;

import java.io.Serializable;

public class CheckBoxItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean check;

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
