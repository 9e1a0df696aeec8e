/*
 * The goods given in a red packet, carried in the chat message's data and in the Intent: goods id
 * and how many.
 */
package com.o2o.manager.bean;

import java.io.Serializable;

public class RedPacketProduct implements Serializable {
	private static final long serialVersionUID = 1L;
	private int goodsId;
	private int currentCount;

	public int getGoodsId() {
		return goodsId;
	}

	public int getCurrentCount() {
		return currentCount;
	}
}
