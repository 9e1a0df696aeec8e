/*
 * The goods taken from a red packet, handed to the next screen as Serializable: the Goods fields of
 * the packet's goods object plus its price, thumbnail and the count taken.
 */
package com.o2o.manager.entity;

import com.o2o.manager.bean.Goods;

public class RedPackProductLastDetail extends Goods {
	private String goodsCount;
	private String imageUrl;
	private String price;

	public String getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
