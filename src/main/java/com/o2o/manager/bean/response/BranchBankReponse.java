/*
 * Holds a list of BranchBankManager entries and a separate count. The count is not derived from
 * managerList.size(), so the two can differ.
 */
package com.o2o.manager.bean.response;

import java.util.List;

public class BranchBankReponse {

	private List<BranchBankManager> managerList;
	private int count;
	
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public List<BranchBankManager> getManagerList() {
		return managerList;
	}
	public void setManagerList(List<BranchBankManager> managerList) {
		this.managerList = managerList;
	}
	
	
	
	
}
