/*
 * Immutable id and name pair, built by RegionDAO from one region row.
 */
package com.o2o.manager.db;

/** 省或市：id 与名称 */
public class RegionInfo {
	private int id;
	private String name;

	public RegionInfo(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
