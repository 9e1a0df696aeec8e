/*
 * Describes one page of BranchBankManager results with the total record count, page count, current
 * page, page size and a next-page flag, all set independently.
 */
package com.o2o.manager.bean.response;

import java.util.List;

public class SearchManagerReponse {

//	总记录数
	private int countResults;
//	总页数
	private int totalPage;
//	第几页
	private int currentlyPage;
//	每一页显示的记录条数  pageSize
	private int pageSize;
//	是否有下一页  true 是  false 否
	private boolean nextPage;
	
	/**
	 * BranchBankManager is used without an import, so it must resolve in this same package.
	 */
	private List<BranchBankManager> dataList;
	public int getCountResults() {
		return countResults;
	}
	public void setCountResults(int countResults) {
		this.countResults = countResults;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public int getCurrentlyPage() {
		return currentlyPage;
	}
	public void setCurrentlyPage(int currentlyPage) {
		this.currentlyPage = currentlyPage;
	}
	public List<BranchBankManager> getDataList() {
		return dataList;
	}
	public void setDataList(List<BranchBankManager> dataList) {
		this.dataList = dataList;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	/**
	 * nextPage is set by the caller, not derived here. For example, with currentlyPage 3 of
	 * totalPage 3, it still reports whatever was last set.
	 */
	public boolean isNextPage() {
		return nextPage;
	}
	public void setNextPage(boolean nextPage) {
		this.nextPage = nextPage;
	}
	
	
	

}
