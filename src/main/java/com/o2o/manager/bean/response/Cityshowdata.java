/*
 * A city of the region filter (clist); cityid holds the province number on the prepended "全部市" row.
 */
package com.o2o.manager.bean.response;

public class Cityshowdata {
	private int cityid;
	private String cityname;

	public int getCityid() {
		return cityid;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
}
