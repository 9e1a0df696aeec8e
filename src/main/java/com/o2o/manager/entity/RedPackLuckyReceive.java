/*
 * Serializable record of one red-packet receipt, linking sender, receiver, message, red packet,
 * group and an optional goods item with an activity time window and user type. Every field is a
 * String with a plain getter and setter, and no value is parsed, checked or derived inside the
 * class.
 */
package com.o2o.manager.entity;

import java.io.Serializable;

public class RedPackLuckyReceive implements Serializable {
    /**
     * Fixed at 1L; serialized instances can be read back only by a class declaring the same value,
     * so changing it invalidates stored data.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String sendUserid; 			// 发送人id
    private String receiveUserid;			// 领取人id
    private String receivemessageContent;		// 领取留言
    /**
     * redId and id are distinct fields; setting one leaves the other unchanged.
     */
    private String redId;
    private String groupId;
    private String goodsId;				//商品id
    private String goodsType;				//商品类型id
    /**
     * Start and end times are stored as separate strings; nothing here ensures the start precedes
     * the end or that either is a valid time.
     */
    private String activitieStartStr;		//活动开始时间		
    private String activitieEndStr;		// 活动结束时间
    /**
     * Another free string; the class imposes no set of allowed values.
     */
    private String userType;				//用户类型
 
    /**
	 * @return the 活动结束时间
	 */
	public String getActivitieEndStr() {
		return activitieEndStr;
	}

	/**
	 * @param activitieEndStr 活动结束时间
	 */
	public void setActivitieEndStr(String activitieEndStr) {
		this.activitieEndStr = activitieEndStr;
	}

	/**
	 * @return the 活动开始时间	
	 */
	public String getActivitieStartStr() {
		return activitieStartStr;
	}

	/**
	 * @param activitieStartStr 活动开始时间
	 */
	public void setActivitieStartStr(String activitieStartStr) {
		this.activitieStartStr = activitieStartStr;
	}


	/**
	 * @return the 商品类型id
	 */
	public String getGoodsType() {
		return goodsType;
	}

	/**
	 * @param goodsType 商品类型id
	 */
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}


	/**
	 * @return the 用户类型
	 */
	public String getUserType() {
		return userType;
	}

	/**
	 * @param userType 用户类型
	 */
	public void setUserType(String userType) {
		this.userType = userType;
	}

	/**
	 * goodsId and goodsType are set independently, so a goods id can be present without a type and
	 * vice versa.
	 */
	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReceivemessageContent() {
		return receivemessageContent;
	}

	public void setReceivemessageContent(String receivemessageContent) {
		this.receivemessageContent = receivemessageContent;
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
     * @return the redId
     */
    public String getRedId() {
        return redId;
    }

    /**
     * @param redId
     *            the redId to set
     */
    public void setRedId(String redId) {
        this.redId = redId;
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
        this.groupId = groupId;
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
}
