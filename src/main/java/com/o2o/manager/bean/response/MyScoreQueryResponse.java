/*
 * Pairs a ScoreCount total with a list of MyScoreQuery detail rows and an error message string.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.MyScoreQuery;
import com.o2o.manager.bean.ScoreCount;

import java.util.List;

/**
 * 查询我的积分信息
 */
public class MyScoreQueryResponse {
	
	private ScoreCount accumuConsump;
	/**
	 * errormess is set separately from the data fields, so a response may carry both data and a
	 * message, since nothing here makes them exclusive.
	 */
	private String errormess;
	public ScoreCount getAccumuConsump() {
		return accumuConsump;
	}
	public void setAccumuConsump(ScoreCount accumuConsump) {
		this.accumuConsump = accumuConsump;
	}
	public String getErrormess() {
		return errormess;
	}
	public void setErrormess(String errormess) {
		this.errormess = errormess;
	}
	public List<MyScoreQuery> getDetailDate() {
		return detailDate;
	}
	public void setDetailDate(List<MyScoreQuery> detailDate) {
		this.detailDate = detailDate;
	}
	/**
	 * Declared after its accessors, which Java allows. The list is stored and returned by
	 * reference.
	 */
	private List<MyScoreQuery> detailDate;

}
