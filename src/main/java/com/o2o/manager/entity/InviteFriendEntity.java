/*
 * Describes one invited friend for display: head image, phone, real name and reward count, plus a
 * masked form of the phone number built on demand.
 */
package com.o2o.manager.entity;

import android.text.TextUtils;

/**
 * 我邀请的好友实体类
 */
public class InviteFriendEntity {
	
	private String	headImage;
	private String	telepone;
	private String	relname;
	private Integer		countNumber;			//邀请奖励次数
	
	/**
	 * Leaves headImage null; it must be set separately through setHeadImage.
	 */
	public InviteFriendEntity(String telepone, String relname,
			Integer countNumber) {
		super();
		this.telepone = telepone;
		this.relname = relname;
		this.countNumber = countNumber;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
	
	public InviteFriendEntity() {
		super();
	}
	
	/** 获取省略了手机号码中间4位的手机号码，手机号码必须为11位  
	 */
	public String getOmitTelepone(){
		// Empty or null gives ""; otherwise keeps characters 0-2, adds four asterisks and appends
		// from index 7 on, so "12345678901" becomes "123****8901", still 11 characters.
		return TextUtils.isEmpty(telepone)?"":telepone.substring(0, 3) + "****" + telepone.substring(7,telepone.length());
	}
	
	public String getTelepone() {
		return telepone;
	}
	public void setTelepone(String telepone) {
		this.telepone = telepone;
	}
	public String getRelname() {
		return relname;
	}
	public void setRelname(String relname) {
		this.relname = relname;
	}
	public Integer getCountNumber() {
		return countNumber;
	}
	public void setCountNumber(Integer countNumber) {
		this.countNumber = countNumber;
	}

}
