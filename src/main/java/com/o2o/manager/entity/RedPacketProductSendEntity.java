/*
 * Plain data holder for one red packet send record, with every field stored as a String and passed
 * through its getter and setter unchanged. Nothing is validated, trimmed or converted, so parsing
 * counts, states or times is left to whoever reads the object, and a field never set stays null.
 */
package com.o2o.manager.entity;

public class RedPacketProductSendEntity {
    private String id;//红包编号
    private String sendUserid;//发送的id
    private String receiveUserid;//领取用户id
    private String receivingState;//领取状态
    private String goodsType;//物品类型
    private String sendmessageContent;//祝福语
    private String goodsId;//商品id
    /**
     * Kept as a String like the other fields, with no check on its content.
     */
    private String redname;
    /**
     * Held as a String, not a number, so any arithmetic needs a parse by the caller and a
     * non-numeric value is stored as it is.
     */
    private String numberCount;
    /**
     * Also a String; the same parsing rule as numberCount applies.
     */
    private String goodsCount;
    private String successfulState;//成功状态
    /**
     * No date format is enforced, so the stored text is whatever the setter was given.
     */
    private String sendTime;//发送的时间

    public String getSuccessfulState() {
        return successfulState;
    }

    public void setSuccessfulState(String successfulState) {
        this.successfulState = successfulState;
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

    public String getReceivingState() {
        return receivingState;
    }

    public void setReceivingState(String receivingState) {
        this.receivingState = receivingState;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getSendmessageContent() {
        return sendmessageContent;
    }

    public void setSendmessageContent(String sendmessageContent) {
        this.sendmessageContent = sendmessageContent;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getRedname() {
        return redname;
    }

    public void setRedname(String redname) {
        this.redname = redname;
    }

    public String getNumberCount() {
        return numberCount;
    }

    public void setNumberCount(String numberCount) {
        this.numberCount = numberCount;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
