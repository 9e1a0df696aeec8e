/*
 * Serializable result of a product order: an int return code and message, the account balance, the
 * ordered Goods, the order's total price, the item count and bean counts. Every amount except
 * returnCode is kept as a String exactly as set, so callers parse it themselves. The accessors
 * only store and return values; they do no checking or conversion.
 */
package com.o2o.manager.bean;

import java.io.Serializable;

public class RedPacketProductOrderVo implements Serializable {

	/**
	 * Fixed stream version id; changing it stops objects serialized before the change from
	 * deserializing.
	 */
	private static final long serialVersionUID = -7458712940542779161L;
	//成功标识
	private int returnCode;
	//成功消息
	private String returnMsg;
	private String accountAmount;//账户余额
	/**
	 * Serializing this object also serializes the referenced Goods, which fails unless Goods is
	 * Serializable or the field is null.
	 */
	private Goods goodsInfo;
	//当前产品订单总价格
    private String sumAmount;
    //购买件数
	private String goodsCount;
    //游戏币数量
	private String goldBeansCount;
	//可赠赠送银币数量
	private String onSaleSilverBeansCount;
	/**
	 * Kept apart from onSaleSilverBeansCount; no code here ties the two counts together.
	 */
	private String silverBeansCount;
	
	public String getSilverBeansCount() {
		return silverBeansCount;
	}

	public void setSilverBeansCount(String silverBeansCount) {
		this.silverBeansCount = silverBeansCount;
	}

	public String getOnSaleSilverBeansCount() {
		return onSaleSilverBeansCount;
	}

	public void setOnSaleSilverBeansCount(String onSaleSilverBeansCount) {
		this.onSaleSilverBeansCount = onSaleSilverBeansCount;
	}

	public String getGoldBeansCount() {
		return goldBeansCount;
	}

	public void setGoldBeansCount(String goldBeansCount) {
		this.goldBeansCount = goldBeansCount;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

	public String getAccountAmount() {
		return accountAmount;
	}

	public void setAccountAmount(String accountAmount) {
		this.accountAmount = accountAmount;
	}

	public Goods getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(Goods goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public String getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	public String getSumAmount() {
		return sumAmount;
	}

	public void setSumAmount(String sumAmount) {
		this.sumAmount = sumAmount;
	}

	
}
