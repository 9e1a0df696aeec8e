/*
 * Carries one chat message or conversation entry as a Serializable bean. It holds sender and
 * receiver ids and types, the send type, text, image, voice and product payloads, and display data
 * such as names, head images, unread count and group name. Every field has a plain getter and
 * setter with no checks, so values stay exactly as the caller set them. The fixed serialVersionUID
 * of 1L keeps the serialized stream version the same when fields are added.
 */
package com.o2o.manager.bean;

import java.io.Serializable;

public class ChatInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * The int ids and types default to 0 when never set, so a 0 cannot be told apart from a
	 * missing value.
	 */
	private int sender_id;
	private int sender_type;//发送消息的用户类型
	private int receive_id;//消息接收者的id或者团体id（如果是一对多）
	private int receive_type;//消息接收者的用户类型
	private int send_type;//1、单对单聊天消息；2、群聊消息
	private String message;//文字消息内容
	private String image;//图片地址
	private String voice;
	private String product_info;//产品信息
	private String sender_name;
	private String sender_headimage;
	/**
	 * An Integer, so it reads null rather than 0 until it is set.
	 */
	private Integer groupuserid;//组成员的id
	private String headImg;//好友头像地址
	/**
	 * The count is kept as a String and must be parsed before any arithmetic.
	 */
	private String unReadCounts;//未读消息的个数
	private String relName;//我的好友的真实姓名
	private String groupName;//群名称
	/**
	 * The getter and setter pass the same array reference, so a change made through either side
	 * shows in the other.
	 */
	private byte[] imgBytes;
	private int message_type;//消息类别
	/**
	 * Kept as a String; no time format is parsed or enforced here.
	 */
	private String send_time;
	/**
	 * Stored as the caller sets it; this class never works it out from send_time.
	 */
	private boolean timeFiveMinute;
	private String groupheads;//群成员头像
	private String remarkname;//别名
	private String addFriend;//判断是否为服务商好友   0：为非服务商    1：为服务商
	/**
	 * Like isVoiceRead below, it is an Integer, so it starts null rather than 0, unlike the int
	 * fields above.
	 */
	private Integer _id;
	private Integer   isVoiceRead;
	
	public Integer getIsVoiceRead() {
		return isVoiceRead;
	}

	public void setIsVoiceRead(Integer isVoiceRead) {
		this.isVoiceRead = isVoiceRead;
	}

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getAddFriend() {
		return addFriend;
	}

	public void setAddFriend(String addFriend) {
		this.addFriend = addFriend;
	}

	public String getRemarkname() {
		return remarkname;
	}

	public void setRemarkname(String remarkname) {
		this.remarkname = remarkname;
	}

	public String getGroupheads() {
		return groupheads;
	}

	public void setGroupheads(String groupheads) {
		this.groupheads = groupheads;
	}

	public boolean isTimeFiveMinute() {
		return timeFiveMinute;
	}

	public void setTimeFiveMinute(boolean timeFiveMinute) {
		this.timeFiveMinute = timeFiveMinute;
	}

	public String getSender_name() {
		return sender_name;
	}

	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}



	public String getSender_headimage() {
		return sender_headimage;
	}

	public void setSender_headimage(String sender_headimage) {
		this.sender_headimage = sender_headimage;
	}

	public Integer getGroupuserid() {
		return groupuserid;
	}

	public void setGroupuserid(Integer groupuserid) {
		this.groupuserid = groupuserid;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getUnReadCounts() {
		return unReadCounts;
	}

	public void setUnReadCounts(String unReadCounts) {
		this.unReadCounts = unReadCounts;
	}

	public String getRelName() {
		return relName;
	}

	public void setRelName(String relName) {
		this.relName = relName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}


	public byte[] getImgBytes() {
		return imgBytes;
	}

	public void setImgBytes(byte[] imgBytes) {
		this.imgBytes = imgBytes;
	}

	public int getMessage_type() {
		return message_type;
	}

	public void setMessage_type(int message_type) {
		this.message_type = message_type;
	}
	
	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}
	
	public int getSender_id() {
		return sender_id;
	}

	public void setSender_id(int sender_id) {
		this.sender_id = sender_id;
	}

	public int getSender_type() {
		return sender_type;
	}

	public void setSender_type(int sender_type) {
		this.sender_type = sender_type;
	}

	public int getReceive_id() {
		return receive_id;
	}

	public void setReceive_id(int receive_id) {
		this.receive_id = receive_id;
	}

	public int getReceive_type() {
		return receive_type;
	}

	public void setReceive_type(int receive_type) {
		this.receive_type = receive_type;
	}

	public int getSend_type() {
		return send_type;
	}

	public void setSend_type(int send_type) {
		this.send_type = send_type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	

	public String getProduct_info() {
		return product_info;
	}

	public void setProduct_info(String product_info) {
		this.product_info = product_info;
	}

}
