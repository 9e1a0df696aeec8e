/*
 * Describes one winner record with plain accessors. It holds counts, a stage number, user and
 * record ids, the last win time, an award setting, a name, a phone and a head image.
 */
package com.o2o.manager.entity;

public class QueryWinnerEntity {
	
	/**
	 * The four numeric fields are primitive int, so an unset value reads as 0 rather than null and
	 * cannot be told apart from a real zero.
	 */
	private int countNumber;							//赢金豆次数
	private int stagesNumber;							//中奖期数
	private int userid;
	private int id;
	/**
	 * Kept as a String; nothing here parses the date, so its format is whatever the setter
	 * receives.
	 */
	private String lastDate;							//最后一次中奖时间
	private String awardsetting;
	private String relname;
	private String telepone;
	private String headimage;
	
	
	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public int getUserid() {
		return userid;
	}


	public void setUserid(int userid) {
		this.userid = userid;
	}


	public int getStagesNumber() {
		return stagesNumber;
	}


	public void setStagesNumber(int stagesNumber) {
		this.stagesNumber = stagesNumber;
	}


	public int getCountNumber() {
		return countNumber;
	}


	public void setCountNumber(int countNumber) {
		this.countNumber = countNumber;
	}


	public String getLastDate() {
		return lastDate;
	}


	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}

	public String getAwardsetting() {
		return awardsetting;
	}


	public void setAwardsetting(String awardsetting) {
		this.awardsetting = awardsetting;
	}


	public String getRelname() {
		return relname;
	}


	public void setRelname(String relname) {
		this.relname = relname;
	}


	public String getTelepone() {
		return telepone;
	}


	public void setTelepone(String telepone) {
		this.telepone = telepone;
	}


	public String getHeadimage() {
		return headimage;
	}


	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	
}
