/*
 * Pairs a RedPackeInfo value under queryVirtualGold with an int flag that defaults to 0. Neither
 * setter checks the other field.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.RedPackeInfo;

public class RedPacketReponse{
	private RedPackeInfo queryVirtualGold;
	private int flag;
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public RedPackeInfo getQueryVirtualGold() {
		return queryVirtualGold;
	}
	public void setQueryVirtualGold(RedPackeInfo queryVirtualGold) {
		this.queryVirtualGold = queryVirtualGold;
	}
}
