/*
 * Holds a numeric id and a tourArea string as one search entry, with no other fields or checks.
 */
package com.o2o.manager.bean.response;

public class OverTravelSearchData {
	private int id;
	private String tourArea;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTourArea() {
		return tourArea;
	}
	public void setTourArea(String tourArea) {
		this.tourArea = tourArea;
	}
	

}
