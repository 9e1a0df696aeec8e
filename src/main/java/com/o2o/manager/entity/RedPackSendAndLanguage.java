/*
 * Serializable record of a sent red packet and the group it went to. It holds the packet's id,
 * sender and receiver, receiving and transfer states, goods type, send message and time, packet
 * name, totals and gold-bean packet type. All fields are Strings with plain accessors. The class
 * converts, validates or derives none of them, so state values such as "1" and "0" stay text.
 */
package com.o2o.manager.entity;

import java.io.Serializable;

public class RedPackSendAndLanguage implements Serializable {

    /**
     * A fixed serialVersionUID; serialized instances only load into a class with this same value.
     */
    private static final long serialVersionUID = -7789328891783133013L;
    private String id; //红包id
    private String sendUserid; // sendUserid 值表示用户给出红包的那个人的id值
    private String receiveUserid; // receiveUserid 值表示用户领取红包的那个人的id值
    /*
     * 接收状态 主要表示红包是否领取抢占  1已接收，0未接受
     */
    private String receivingState;
    private String goodsType; // 商品类型
    private String sendmessageContent; //发送时候的留言
    private String successfulState; // 用户是否个人转款成功 此方法指的是用户是不是用现金转换为了可用的金豆
    private String sendTime; // 发送时间
    private String redname; //抢到  手气最佳  是最小值  还是最大值
    private String totalvenosa; //总额
    private String redtotalnumber; //红包总数
    private String goldBeansRedEnvelopType; // 金豆红包种类
    private String groupId; //群组id
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * successfulState and receivingState are separate flags; setting one never updates the other.
     */
    public String getSuccessfulState() {
        return successfulState;
    }

    public void setSuccessfulState(String successfulState) {
        this.successfulState = successfulState;
    }

    /**
     * @return the sendUserid
     */
    public String getSendUserid() {
        return sendUserid;
    }

    /**
     * @param sendUserid
     *            the sendUserid to set
     */
    public void setSendUserid(String sendUserid) {
        this.sendUserid = sendUserid;
    }

    /**
     * @return the receiveUserid
     */
    public String getReceiveUserid() {
        return receiveUserid;
    }

    /**
     * @param receiveUserid
     *            the receiveUserid to set
     */
    public void setReceiveUserid(String receiveUserid) {
        this.receiveUserid = receiveUserid;
    }

    /**
     * @return the receivingState
     */
    public String getReceivingState() {
        return receivingState;
    }

    /**
     * @param receivingState
     *            the receivingState to set
     */
    public void setReceivingState(String receivingState) {
        // Any string is accepted; values beyond "1" and "0" are not rejected.
        this.receivingState = receivingState;
    }

    /**
     * @return the goodsType
     */
    public String getGoodsType() {
        return goodsType;
    }

    /**
     * @param goodsType
     *            the goodsType to set
     */
    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * @return the sendmessageContent
     */
    public String getSendmessageContent() {
        return sendmessageContent;
    }

    /**
     * @param sendmessageContent
     *            the sendmessageContent to set
     */
    public void setSendmessageContent(String sendmessageContent) {
        this.sendmessageContent = sendmessageContent;
    }

    /**
     * @return the redname
     */
    public String getRedname() {
        return redname;
    }

    /**
     * @param redname
     *            the redname to set
     */
    public void setRedname(String redname) {
        // redname is free text here; the class does not enforce which of the choices in its field
        // comment it holds.
        this.redname = redname;
    }

    /**
     * @return the totalvenosa
     */
    public String getTotalvenosa() {
        return totalvenosa;
    }

    /**
     * @param totalvenosa
     *            the totalvenosa to set
     */
    public void setTotalvenosa(String totalvenosa) {
        // totalvenosa is stored as text, so arithmetic on it needs parsing first; an unset value
        // is null.
        this.totalvenosa = totalvenosa;
    }

    /**
     * @return the redtotalnumber
     */
    public String getRedtotalnumber() {
        return redtotalnumber;
    }

    /**
     * @param redtotalnumber
     *            the redtotalnumber to set
     */
    public void setRedtotalnumber(String redtotalnumber) {
        // redtotalnumber is a string too; "5" and "05" are different values here even if equal as
        // numbers.
        this.redtotalnumber = redtotalnumber;
    }

    /**
     * @return the goldBeansRedEnvelopType
     */
    public String getGoldBeansRedEnvelopType() {
        return goldBeansRedEnvelopType;
    }

    /**
     * @param goldBeansRedEnvelopType
     *            the goldBeansRedEnvelopType to set
     */
    public void setGoldBeansRedEnvelopType(String goldBeansRedEnvelopType) {
        // This gold-bean packet type is independent of goodsType; nothing here ties the two
        // together.
        this.goldBeansRedEnvelopType = goldBeansRedEnvelopType;
    }

    /**
     * @return the groupId
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * @param groupId
     *            the groupId to set
     */
    public void setGroupId(String groupId) {
        // groupId stays null for a packet that is never given a group.
        this.groupId = groupId;
    }

    /**
     * @return the sendTime
     */
    public String getSendTime() {
        return sendTime;
    }

    /**
     * @param sendTime the sendTime to set
     */
    public void setSendTime(String sendTime) {
        // sendTime is a string with no format imposed, so whatever the setter receives is returned
        // unchanged.
        this.sendTime = sendTime;
    }

}
