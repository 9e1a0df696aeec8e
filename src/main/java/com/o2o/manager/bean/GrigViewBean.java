/*
 * One cell of the securities menus: a drawable id and the caption under it.
 */
package com.o2o.manager.bean;

public class GrigViewBean {
	private int draw;
	private String name;

	public GrigViewBean(int draw, String name) {
		this.draw = draw;
		this.name = name;
	}

	public int getDraw() {
		return draw;
	}

	public String getName() {
		return name;
	}
}
