/*
 * The fixed-term finance products (result).
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.MoneyProductFix;
import java.util.List;

public class MoneyProductFixResponse {
	/**
	 * Holds no initial list, so it stays null until a reply fills it.
	 */
	private List<MoneyProductFix> result;

	public List<MoneyProductFix> getResult() {
		return result;
	}
}
