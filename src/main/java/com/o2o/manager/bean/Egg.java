/*
 * Holds one egg entry: its id, a gold bean count, a click time kept as text and a status string,
 * all read and written through unchecked accessors.
 */
package com.o2o.manager.bean;

public class Egg {
	
	private String eggId;
	/**
	 * An int, so an unset count reads 0.
	 */
	private int goldBeansCount;
	private String  clickTimeStr;
	private String  status;

	public String getEggId() {
		return eggId;
	}
	public void setEggId(String eggId) {
		this.eggId = eggId;
	}
	public int getGoldBeansCount() {
		return goldBeansCount;
	}
	public void setGoldBeansCount(int goldBeansCount) {
		this.goldBeansCount = goldBeansCount;
	}
	public String getClickTimeStr() {
		return clickTimeStr;
	}
	public void setClickTimeStr(String clickTimeStr) {
		this.clickTimeStr = clickTimeStr;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	

}
