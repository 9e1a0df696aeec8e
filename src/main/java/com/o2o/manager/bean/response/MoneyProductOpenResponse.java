/*
 * The open-ended finance products (result).
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.MoneyProductOpen;
import java.util.List;

public class MoneyProductOpenResponse {
	/**
	 * Holds no initial list, so it stays null until a reply fills it.
	 */
	private List<MoneyProductOpen> result;

	public List<MoneyProductOpen> getResult() {
		return result;
	}
}
