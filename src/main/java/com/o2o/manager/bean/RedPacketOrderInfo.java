/*
 * Holds one order record as a Serializable bean: order number, goods, user, counts, amounts, time
 * and payment details. Its only logic keeps the order time in two forms, because setOrderTime also
 * fills orderTimeStr, and it builds a one-line goods description from the goods field. Count
 * fields are boxed Integers that read null when never set, while the amounts are doubles that
 * default to 0.0.
 */
package com.o2o.manager.bean;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Silences the Android lint warning about creating SimpleDateFormat without an explicit Locale, so
 * formatting follows the device's default locale and time zone.
 */
@SuppressLint("SimpleDateFormat")
public class RedPacketOrderInfo implements Serializable {

    private static final long serialVersionUID = 5584568412596906199L;
 
    private String orderNo;//订单号
    /**
     * getDetailMsg reads only this field, not goodsInfo, so an order whose goods sit in goodsInfo
     * gets no description from it.
     */
    private Goods goods;//物料信息
    private Goods goodsInfo;//物料信息（放窝币订单中）
    private String userId;//用户id 
    private String userType;//用户类型
    private Integer goodsId;//商品id
    private Integer goodsCount;//商品数量
    private Integer goldBeansCount;//黄金红包数量（单个）
    private Integer redEnvelopCounts;//黄金红包数量（总数）
    private Integer goldBeansSumCount;//黄金豆消费总数
    private Integer silverBeansCount;//白银豆消费总数
    private double payAmount;// 订单支付金额
    private Date orderTime;// 订单时间

    /**
     * Filled from orderTime by setOrderTime but also has its own setter, so whichever of the two
     * setters runs last decides the stored text.
     */
    private String orderTimeStr;// 订单时间
    private double orderAmount;// 充值金额
    private double accountAmount;// 账户金额
    private String orderType;// 订单类型
    private String bankSerialNo;// 银行流水号
    private String paymentQN;// 订单来源标识
    private String payType;// 账户支付类型
    private String flag;// 账户类型
    private String redEnvelopType;// 购买红包类型（当红包类型为红包时）
    private String goldBeansRedEnvelopType;// 购买红包类型（当红包类型为窝币时）
    
    
    public Integer getSilverBeansCount() {
		return silverBeansCount;
	}

	public void setSilverBeansCount(Integer silverBeansCount) {
		this.silverBeansCount = silverBeansCount;
	}

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public Goods getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(Goods goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getRedEnvelopType() {
		return redEnvelopType;
	}

	public void setRedEnvelopType(String redEnvelopType) {
		this.redEnvelopType = redEnvelopType;
	}

	public String getGoldBeansRedEnvelopType() {
		return goldBeansRedEnvelopType;
	}

	public void setGoldBeansRedEnvelopType(String goldBeansRedEnvelopType) {
		this.goldBeansRedEnvelopType = goldBeansRedEnvelopType;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public Integer getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}

	public Integer getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(Integer goodsCount) {
		this.goodsCount = goodsCount;
	}

	public double getAccountAmount() {
		return accountAmount;
	}

	public void setAccountAmount(double accountAmount) {
		this.accountAmount = accountAmount;
	}

	public Integer getGoldBeansCount() {
		return goldBeansCount;
	}

	public void setGoldBeansCount(Integer goldBeansCount) {
		this.goldBeansCount = goldBeansCount;
	}

	public Integer getRedEnvelopCounts() {
		return redEnvelopCounts;
	}

	public void setRedEnvelopCounts(Integer redEnvelopCounts) {
		this.redEnvelopCounts = redEnvelopCounts;
	}

	public Integer getGoldBeansSumCount() {
		return goldBeansSumCount;
	}

	public void setGoldBeansSumCount(Integer goldBeansSumCount) {
		this.goldBeansSumCount = goldBeansSumCount;
	}

	public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public Date getOrderTime() {
        return orderTime;
    }

    /**
     * Stores the date and refreshes orderTimeStr in the same call, so the two agree when it
     * returns. A null date clears the string to "" instead of leaving stale text. A time of
     * 3:07:09 in the afternoon formats as "15:07:09", because HH counts hours 0 to 23.
     */
    public void setOrderTime(Date orderTime) {
        this.orderTime = orderTime;
        if (orderTime == null) {
            this.setOrderTimeStr("");
        } else {
            // A new formatter is created on every call, so no SimpleDateFormat instance is shared
            // between threads.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            this.setOrderTimeStr(sdf.format(orderTime));
        }
    }

    public String getOrderTimeStr() {
        return orderTimeStr;
    }

    public void setOrderTimeStr(String orderTimeStr) {
        this.orderTimeStr = orderTimeStr;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getBankSerialNo() {
        return bankSerialNo;
    }

    public void setBankSerialNo(String bankSerialNo) {
        this.bankSerialNo = bankSerialNo;
    }

    public String getPaymentQN() {
        return paymentQN;
    }

    public void setPaymentQN(String paymentQN) {
        this.paymentQN = paymentQN;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

	/**
	 * 获取商品描述
	 */
	public String getDetailMsg(){
		// Joins goods name, material, weight followed by "克," and recommendation with single
		// spaces; name "A", material "B", weight 5 and recommendation "C" give "A B 5克, C". goods
		// must be set beforehand, since its getters are called on it directly.
		return goods.getGoodsName()+" "+goods.getMaterial()+" "+goods.getWeight()+"克, "+goods.getRecommend();
	}
}
