/*
 * The goods of a red-packet order (its goods object): name, material, weight in grams and a
 * recommendation line. Serializable because the orders that hold it travel in Intents;
 * RedPackProductLastDetail fills the same fields from a taken red packet.
 */
package com.o2o.manager.bean;

import java.io.Serializable;

public class Goods implements Serializable {
	private static final long serialVersionUID = 1L;
	private String goodsName;
	private String material;
	private String weight;
	private String recommend;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
}
