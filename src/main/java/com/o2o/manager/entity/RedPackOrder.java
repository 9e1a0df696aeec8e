/*
 * Serializable order for a red-packet activity covering packet type and count, goods, and which
 * payment sources are used with their amounts. The sources are account balance, gold beans, silver
 * beans and bank card. Each option is a "0"/"1" string flag paired with an amount string, and the
 * class stores them without checking that a flag and its amount agree. The gold-bean part has its
 * own packet type and count, separate from the main redEnvelopType and redEnvelopCounts.
 */
package com.o2o.manager.entity;

import java.io.Serializable;

public class RedPackOrder implements Serializable {
	/**
	 * A fixed serialVersionUID; changing it breaks reading of instances serialized with the
	 * current value.
	 */
	private static final long serialVersionUID = -7703176730672049805L;
	/*
	 * orderNo字段表示uid对应活动的订单号
	 */
	private String orderNo;
	/*
	 * redEnvelopType字段表示uid对应活动的红包的种类 0 代表红包（红包的发送）1代表请求红包
	 */
	private String redEnvelopType;
	/*
	 * redEnvelopCounts字段表示红包数
	 */
	private String redEnvelopCounts;
	 /**
     * @return the userType
     */
    public String getUserType() {
        return userType;
    }

    /**
     * @param userType the userType to set
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Declared after its accessors, which Java allows since member order in a class body does not
     * matter.
     */
    private String userType;
	/*
	 * goodsId字段表示uid对应活动种商品id
	 */
	private String goodsId;
	/*
	 * goodsCount字段表示uid对应活动商品数量
	 */
	private String goodsCount;
	/*
	 * isUseAccount字段表示uid对应活动是否使用账户余额 0 不使用，1使用
	 */
	private String isUseAccount;
	/*
	 * accountAmount字段表示uid对应活动使用的账户余额
	 */
	private String accountAmount;
	/*
	 * isUseGoldBeans字段表示uid对应活动是否使用金豆 0 不使用，1使用
	 */
	private String isUseGoldBeans;
	/*
	 * goldBeansCount字段表示uid对应活动使用的金豆数量
	 */
	private String goldBeansCount;
	/*
	 * goldBeansRedEnvelopType字段表示uid对应金豆的红包种类 0 代表红包（红包的发送）1代表请求红包(代表的是金豆)
	 */
	private String goldBeansRedEnvelopType;
	/*
	 * redEnvelopGoldBeansCounts字段表示uid对应金豆的红包数
	 */
	private String redEnvelopGoldBeansCounts;
	/*
	 * isUseSilverBeans字段表示uid对应活动是否使用银豆 0 不使用，1使用
	 */
	private String isUseSilverBeans;
	/*
	 * silverBeansCount字段表示uid对应活动使用的银豆数量
	 */
	private String silverBeansCount;
	/*
	 * isUseBankCard字段表示uid对应活动是否使用银行卡 0 不使用，1使用
	 */
	private String isUseBankCard;
	/*
	 * userId字段表示uid对应活动是用户id
	 */
	private String userId;

	/**
	 * Silver-bean use is a flag plus count, like the gold-bean pair. Setting isUseSilverBeans to
	 * "0" does not clear silverBeansCount, so both must be set together.
	 */
	public String getIsUseSilverBeans() {
		return isUseSilverBeans;
	}

	public void setIsUseSilverBeans(String isUseSilverBeans) {
		this.isUseSilverBeans = isUseSilverBeans;
	}

	public String getSilverBeansCount() {
		return silverBeansCount;
	}

	public void setSilverBeansCount(String silverBeansCount) {
		this.silverBeansCount = silverBeansCount;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getRedEnvelopType() {
		return redEnvelopType;
	}

	public void setRedEnvelopType(String redEnvelopType) {
		this.redEnvelopType = redEnvelopType;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	public String getIsUseAccount() {
		return isUseAccount;
	}

	/**
	 * Takes any string; values other than "0" and "1" are stored unchanged.
	 */
	public void setIsUseAccount(String isUseAccount) {
		this.isUseAccount = isUseAccount;
	}

	public String getAccountAmount() {
		return accountAmount;
	}

	public void setAccountAmount(String accountAmount) {
		this.accountAmount = accountAmount;
	}

	public String getIsUseGoldBeans() {
		return isUseGoldBeans;
	}

	public void setIsUseGoldBeans(String isUseGoldBeans) {
		this.isUseGoldBeans = isUseGoldBeans;
	}

	public String getGoldBeansCount() {
		return goldBeansCount;
	}

	public void setGoldBeansCount(String goldBeansCount) {
		this.goldBeansCount = goldBeansCount;
	}

	/**
	 * Bank-card use has only a flag, with no amount field beside it, unlike balance and beans.
	 */
	public String getIsUseBankCard() {
		return isUseBankCard;
	}

	public void setIsUseBankCard(String isUseBankCard) {
		this.isUseBankCard = isUseBankCard;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGoldBeansRedEnvelopType() {
		return goldBeansRedEnvelopType;
	}

	public void setGoldBeansRedEnvelopType(String goldBeansRedEnvelopType) {
		this.goldBeansRedEnvelopType = goldBeansRedEnvelopType;
	}

	public String getRedEnvelopCounts() {
		return redEnvelopCounts;
	}

	/**
	 * Counts are strings, so a value such as "3" must be parsed before any arithmetic with it.
	 */
	public void setRedEnvelopCounts(String redEnvelopCounts) {
		this.redEnvelopCounts = redEnvelopCounts;
	}

	public String getRedEnvelopGoldBeansCounts() {
		return redEnvelopGoldBeansCounts;
	}

	/**
	 * Holds the packet count for the gold-bean part, distinct from redEnvelopCounts; the two are
	 * never synced here.
	 */
	public void setRedEnvelopGoldBeansCounts(String redEnvelopGoldBeansCounts) {
		this.redEnvelopGoldBeansCounts = redEnvelopGoldBeansCounts;
	}

}
