/*
 * One entry of a second-level menu, filled by fastjson: name, icon, H5 address, how its next level
 * shows and that level as JSON text.
 */
package com.o2o.manager.entity;

public class SecondMenuBean {
	private String name;
	private String iconUrl;
	private String h5Url;
	private int nextShowType;
	private String nextList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getH5Url() {
		return h5Url;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}

	public int getNextShowType() {
		return nextShowType;
	}

	public void setNextShowType(int nextShowType) {
		this.nextShowType = nextShowType;
	}

	public String getNextList() {
		return nextList;
	}

	public void setNextList(String nextList) {
		this.nextList = nextList;
	}
}
