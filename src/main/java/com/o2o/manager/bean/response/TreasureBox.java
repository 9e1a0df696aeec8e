/*
 * One opened treasure box: when, what it said and how many beans it gave.
 */
package com.o2o.manager.bean.response;

public class TreasureBox {
	private String openTime;
	private String intro;
	private int beansCount;

	public String getOpenTime() {
		return openTime;
	}

	public String getIntro() {
		return intro;
	}

	public int getBeansCount() {
		return beansCount;
	}
}
