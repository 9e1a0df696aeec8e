/*
 * Serializable record of a red packet sent with a product: sender and receiver ids, its type,
 * several counts, the attached Goods and goods count, send and receive messages, and timestamps
 * held as text. The int fields default to 0 when never set, so 0 cannot be told apart from absent,
 * while unset strings stay null. Every setter stores its argument as given, and no method checks
 * or derives a value.
 */
package com.o2o.manager.bean;

import java.io.Serializable;

public class RedPacketProductSend implements Serializable {

	/**
	 * Fixed stream version id; changing it stops objects serialized before the change from
	 * deserializing.
	 */
	private static final long serialVersionUID = -4007574067662205940L;
	//团队赠送银币红包类型
	private int goldBeansRedEnvelopType;
	//红包总个数
	private int redtotalnumber;
	//消息内容
	private String sendmessageContent;
	private String headimage;
	/**
	 * receivingamountvenosa and totalvenosa are independent ints, and nothing here keeps the
	 * received amount within the total.
	 */
	private int receivingamountvenosa;
	/**
	 * createDateStr and getTimeStr are text fields separate from createDate; setting one never
	 * updates another.
	 */
	private String createDateStr;
	private String getTimeStr;
	private int totalvenosa;
	private String id;
	private String sendUserid;//红包发送者
	private String receiveUserid;//红包接收者
	private int receivingState;//红包领取状态
	/**
	 * numberCount, rednumber and redtotalnumber are three separate counts with no check linking
	 * them.
	 */
	private int numberCount;
	private String redname;
	private int rednumber;
	private int goodsCount;
	/**
	 * Serializing this object also serializes the referenced Goods, which fails unless Goods is
	 * Serializable or the field is null.
	 */
	private Goods goods;
	private int goodsType;
	private String createDate;
	private int groupId;
	private String receivemessageContent;
	
	public String getReceivemessageContent() {
		return receivemessageContent;
	}
	public void setReceivemessageContent(String receivemessageContent) {
		this.receivemessageContent = receivemessageContent;
	}
	public String getRelname() {
		return relname;
	}
	public void setRelname(String relname) {
		this.relname = relname;
	}
	/**
	 * Declared below its accessors, which Java allows because fields are visible throughout the
	 * class body.
	 */
	private String relname;//红包领取者姓名
	public String getSendmessageContent() {
		return sendmessageContent;
	}
	public void setSendmessageContent(String sendmessageContent) {
		this.sendmessageContent = sendmessageContent;
	}

	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public String getHeadimage() {
		return headimage;
	}
	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}
	public int getReceivingamountvenosa() {
		return receivingamountvenosa;
	}
	public void setReceivingamountvenosa(int receivingamountvenosa) {
		this.receivingamountvenosa = receivingamountvenosa;
	}
	public int getRedtotalnumber() {
		return redtotalnumber;
	}
	public void setRedtotalnumber(int redtotalnumber) {
		this.redtotalnumber = redtotalnumber;
	}
	public int getTotalvenosa() {
		return totalvenosa;
	}
	public void setTotalvenosa(int totalvenosa) {
		this.totalvenosa = totalvenosa;
	}

	
	
	public int getGoldBeansRedEnvelopType() {
		return goldBeansRedEnvelopType;
	}
	public void setGoldBeansRedEnvelopType(int goldBeansRedEnvelopType) {
		this.goldBeansRedEnvelopType = goldBeansRedEnvelopType;
	}
	public String getCreateDateStr() {
		return createDateStr;
	}
	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}
	/**
	 * The pair is named getGetTimeStr/setGetTimeStr, so bean-style mapping sees a property called
	 * getTimeStr.
	 */
	public String getGetTimeStr() {
		return getTimeStr;
	}
	public void setGetTimeStr(String getTimeStr) {
		this.getTimeStr = getTimeStr;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSendUserid() {
		return sendUserid;
	}
	public void setSendUserid(String sendUserid) {
		this.sendUserid = sendUserid;
	}
	public String getReceiveUserid() {
		return receiveUserid;
	}
	public void setReceiveUserid(String receiveUserid) {
		this.receiveUserid = receiveUserid;
	}
	public int getReceivingState() {
		return receivingState;
	}
	public void setReceivingState(int receivingState) {
		this.receivingState = receivingState;
	}
	public int getGoodsType() {
		return goodsType;
	}
	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public int getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	/**
	 * goodsId is held apart from the goods object; setGoods leaves it unchanged, and setGoodsId
	 * leaves goods unchanged.
	 */
	private int goodsId;//产品id
	
	
	public int getNumberCount() {
		return numberCount;
	}
	public void setNumberCount(int numberCount) {
		this.numberCount = numberCount;
	}
	public String getRedname() {
		return redname;
	}
	public void setRedname(String redname) {
		this.redname = redname;
	}
	public int getRednumber() {
		return rednumber;
	}
	public void setRednumber(int rednumber) {
		this.rednumber = rednumber;
	}
	
	public int getGoodsCount() {
		return goodsCount;
	}
	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}
	public Goods getGoods() {
		return goods;
	}
	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	
}
