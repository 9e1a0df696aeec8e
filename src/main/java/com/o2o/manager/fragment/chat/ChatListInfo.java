/*
 * Holds one chat-list row: who sent and received a message, its content and time, and extra
 * display state such as the unread count, group name, draft and friend-request data.
 * ChatListFragment fills these from ChatDBModel or builds a consult row by hand, and reads
 * groupName and relName to choose a display name. getHeadList is the only method with logic: it
 * turns the groupheads JSON string into a list of strings with Gson.
 */
package com.o2o.manager.fragment.chat;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChatListInfo {

	/**
	 * Boxed, so it stays null until set, unlike the int fields, which default to 0.
	 */
	private Integer _id;

	/** 接收者ID */
	private int receive_id;

	/** 接收者类型 */
	private int receive_type;

	/** 发送者ID */
	private int sender_id;

	/** 发送者类型 */
	private int sender_type;

	/** 发送方式 */
	private int send_type;

	/** 消息类型 */
	private int message_type;

	/** 文本聊天内容 */
	private String message;

	/** 图片 */
	private String image;

	/** 语音 */
	private String voice;

	/** 用户参与的团购(json) */
	private String product_info;

	/** 发送时间 */
	private String send_time;

	/** 发送者名称 */
	private String relName;

	/** 好友ID */
	private int friendId;


	private String remarkname;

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

	public Integer getGroupuserid() {
		return groupuserid;
	}

	public void setGroupuserid(Integer groupuserid) {
		this.groupuserid = groupuserid;
	}

	/**
	 * JSON array of strings that getHeadList parses; null or empty means there is no head list.
	 */
	private  String groupheads;

	/**
	 * Boxed, so it is null until set.
	 */
	private  Integer groupuserid;


	/**
	 * 以下字段定义，存放extra消息
	 */
	private String headImg;

	private int newMsgCounts;// 消息对话未显示个数

	private String groupName;// 组名称

	private int my_id;//申请好友人ID 群聊 天 组ID

	private String addFriend;

	private int addTotalCount;

	private String draft_content;//草稿

	private int draftCount;



	public int getDraftCount() {
		return draftCount;
	}

	public void setDraftCount(int draftCount) {
		this.draftCount = draftCount;
	}

	public String getDraft_content() {
		return draft_content;
	}

	public void setDraft_content(String draft_content) {
		this.draft_content = draft_content;
	}

	public String getAddFriend() {
		return addFriend;
	}

	public void setAddFriend(String addFriend) {
		this.addFriend = addFriend;
	}



	public int getAddTotalCount() {
		return addTotalCount;
	}

	public void setAddTotalCount(int addTotalCount) {
		this.addTotalCount = addTotalCount;
	}

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	/**
	 * For the consult row this is the saved unread count, or 0 when no news is saved.
	 */
	public int getNewMsgCounts() {
		return newMsgCounts;
	}

	public void setNewMsgCounts(int newMsgCounts) {
		this.newMsgCounts = newMsgCounts;
	}

	/**
	 * When non-empty, this takes precedence over relName as the display name in the search filter.
	 */
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * For the consult row this is the saved news id, or 0 when no news is saved.
	 */
	public int getMy_id() {
		return my_id;
	}

	public void setMy_id(int my_id) {
		this.my_id = my_id;
	}

	public int getFriendId() {
		return friendId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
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

	/**
	 * ChatListFragment passes 3 here for the consult row it builds itself.
	 */
	public void setReceive_type(int receive_type) {
		this.receive_type = receive_type;
	}

	public int getSend_type() {
		return send_type;
	}

	public void setSend_type(int send_type) {
		this.send_type = send_type;
	}

	public int getMessage_type() {
		return message_type;
	}

	public void setMessage_type(int message_type) {
		this.message_type = message_type;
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

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	/**
	 * The search filter matches on this name when groupName is empty.
	 */
	public String getRelName() {
		return relName;
	}

	public void setRelName(String relName) {
		this.relName = relName;
	}

	/**
	 * Parses groupheads as a JSON array of strings into a new list on every call. It returns null,
	 * not an empty list, when groupheads is null or empty. Example: groupheads ["a.png","b.png"]
	 * gives a two-element list; malformed JSON makes Gson throw JsonSyntaxException.
	 */
	public List<String> getHeadList() {
		Gson gson=new Gson();
		// The anonymous TypeToken subclass keeps the generic ArrayList<String> type, which a plain
		// class literal would lose to erasure.
		Type gsonType = new TypeToken<ArrayList<String>>(){}.getType();

		if(!TextUtils.isEmpty(groupheads)){
			List<String> mNewFans = gson.fromJson(groupheads, gsonType);
			return mNewFans;
		}else{
			return null;
		}

	}


}
