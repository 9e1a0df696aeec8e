/*
 * Holds a list of AssignmentTopRankingItem entries, stored and returned by reference without
 * copying.
 */
package com.o2o.manager.bean.response;

import java.util.ArrayList;

public class AssignmentTopRankingItems {
	
	private ArrayList<AssignmentTopRankingItem> list;

	public ArrayList<AssignmentTopRankingItem> getList() {
		return list;
	}

	public void setList(ArrayList<AssignmentTopRankingItem> list) {
		this.list = list;
	}

	
}
