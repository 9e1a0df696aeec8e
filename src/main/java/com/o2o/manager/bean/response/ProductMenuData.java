/*
 * One entry of the product zone menu: its name.
 */
package com.o2o.manager.bean.response;

public class ProductMenuData {
	private String name;

	public String getName() {
		return name;
	}
}
