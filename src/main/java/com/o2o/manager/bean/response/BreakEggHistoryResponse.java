/*
 * One page of egg-breaking history: returnCode 0 for success, the page of eggs in data and the
 * number of pages.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.Egg;
import java.util.List;

public class BreakEggHistoryResponse {
	private int returnCode;
	private int totalPages;
	private List<Egg> data;

	public int getReturnCode() {
		return returnCode;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public List<Egg> getData() {
		return data;
	}
}
