/*
 * Keeps the app's local chat data and its side tables: single and group messages, the
 * one-row-per-conversation list, group remark names, notification settings, the synced server
 * time, boutique links and product reminders. Every message save also rewrites that conversation's
 * list row and carries its draft across, so the two tables stay in step. Readers of message
 * history skip draft placeholder rows; the isHave... checks include them. Methods that take an
 * SQLiteDatabase need an open database from the caller. Methods that return a Cursor leave closing
 * it to the caller.
 */
package com.o2o.manager.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.o2o.manager.bean.BoutiqueEntity;
import com.o2o.manager.bean.BoutiqueInfo;
import com.o2o.manager.bean.ChatInfo;
import com.o2o.manager.bean.GroupInformationInfo;
import com.o2o.manager.entity.MessageSettingBean;
import com.o2o.manager.entity.MessageTimeProcess;
import com.o2o.manager.fragment.chat.ChatListInfo;
import com.o2o.manager.newremind.TimeRemind;
import com.o2o.manager.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天、会话列表、提醒、设置等本地数据的读写，表结构见 ChatProvider。
 * CHAT_INFO / CHAT_GROUP_MANAGER_INFO 存每条单聊 / 群聊消息，CHAT_LIST_INFO 每个会话存一行（最新消息的拷贝、草稿）；
 * 会话以 friend_id（好友id或群id）+ my_id 区分，CHAT_LIST_INFO 中群会话的 receive_type 为 1。
 * 带 Context 的方法经 ContentResolver 写库，使会话列表收到变更通知；带 SQLiteDatabase 的方法直接写库。
 */
public class ChatDBModel {

	/** 草稿占位行的 receive_type（见 ChatMessageActivity.exitBack） */
	private static final String DRAFT_TYPE = "1000";
	/**
	 * Every conversation filter binds friend_id first and my_id second, which is the order
	 * args(...) must follow. Because my_id is part of the key, data of two accounts logged in on
	 * one device stays apart.
	 */
	private static final String CONV = "friend_id=? and my_id=?";
	/**
	 * ifnull turns a NULL receive_type into 0. Without it, "NULL != 1000" gives NULL in SQL and
	 * would drop rows that have no type at all.
	 */
	private static final String REAL = " and ifnull(receive_type,0)!=" + DRAFT_TYPE;
	/**
	 * A list row counts as a friend conversation whenever its type is not 1, NULL included, for
	 * the same ifnull reason as REAL.
	 */
	private static final String LIST_FRIEND = CONV + " and ifnull(receive_type,0)!=1";
	/**
	 * Group list rows carry receive_type 1, which insertChatGroupManagerInfoToDb forces when it
	 * writes them.
	 */
	private static final String LIST_GROUP = CONV + " and receive_type=1";
	/**
	 * Shared by queryCursorAll and querySearchlike, so search results sort the same way as the
	 * full reminder list.
	 */
	private static final String REMIND_ORDER = "starcount desc,isdaoqi asc,issettingremind desc,remind_timestamp asc";

	/**
	 * Turns each value into a selection argument with String.valueOf. For example, args(12, 7)
	 * gives {"12", "7"}, and a null value becomes the text "null".
	 */
	private static String[] args(Object... values) {
		String[] a = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			a[i] = String.valueOf(values[i]);
		}
		return a;
	}

	/**
	 * Returns null when the cursor has no such column. This lets one mapper read cursors from
	 * tables whose columns differ.
	 */
	private static String str(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		return i < 0 ? null : c.getString(i);
	}

	/**
	 * A missing column or an SQL NULL both read as 0. For example, a message whose isVoiceRead was
	 * never set comes back as 0.
	 */
	private static int num(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
	}

	private static boolean exists(SQLiteDatabase db, String table, String where, String[] whereArgs) {
		// Only _id is selected because just the row count matters. The finally block closes the
		// cursor even if getCount throws.
		Cursor c = db.query(table, new String[] { "_id" }, where, whereArgs, null, null, null);
		try {
			return c.getCount() > 0;
		} finally {
			c.close();
		}
	}

	// ---------------- 单聊 / 群聊消息 ----------------

	private static ContentValues messageValues(ChatInfo info, int friendId, int myId, String relName, String headImg, int isRead) {
		// Builds the values that go into a message table and, copied, into the list row. The
		// caller works out friendId and myId from the message direction. A null isVoiceRead is
		// stored as 0.
		ContentValues v = new ContentValues();
		v.put("time", info.getSend_time());
		v.put("message", info.getMessage());
		v.put("sender_id", info.getSender_id());
		v.put("receive_id", info.getReceive_id());
		v.put("receive_type", info.getReceive_type());
		v.put("friend_id", friendId);
		v.put("image", info.getImage());
		v.put("message_type", info.getMessage_type());
		v.put("relname", relName);
		v.put("my_id", myId);
		v.put("send_type", info.getSend_type());
		v.put("sender_type", info.getSender_type());
		v.put("voice", info.getVoice());
		v.put("product_info", info.getProduct_info());
		v.put("addFriend", info.getAddFriend());
		v.put("remarkname", info.getRemarkname());
		v.put("groupheads", info.getGroupheads());
		v.put("head_img", headImg);
		v.put("is_read", isRead);
		v.put("isVoiceRead", info.getIsVoiceRead() == null ? 0 : info.getIsVoiceRead());
		return v;
	}

	/** 用新消息替换会话列表中该会话的行，保留草稿 */
	private static void replaceListRow(ContentResolver resolver, String where, String[] whereArgs, ContentValues v) {
		// is_read is left out of the list row; getChatListInfo counts unread messages from the
		// message tables instead.
		v.remove("is_read");
		// The draft is read before the old row is deleted; otherwise replacing the row would lose
		// text the user had typed but not sent.
		Cursor c = resolver.query(ChatProvider.CONTENT_CHAT_LIST_URI, new String[] { "ishave_draft", "draft_content" }, where, whereArgs, null);
		if (c != null) {
			if (c.moveToFirst()) {
				v.put("ishave_draft", str(c, "ishave_draft"));
				v.put("draft_content", str(c, "draft_content"));
			}
			c.close();
		}
		// The row is deleted and inserted rather than updated, so it gets a new, higher _id.
		// getChatListInfo sorts by _id desc, which puts the conversation with the newest message
		// first.
		resolver.delete(ChatProvider.CONTENT_CHAT_LIST_URI, where, whereArgs);
		resolver.insert(ChatProvider.CONTENT_CHAT_LIST_URI, v);
	}

	/**
	 * 保存一条单聊消息。flag 0：我发出的（好友为接收者）；flag 1：收到的（好友为发送者，记为未读）。
	 */
	public static void insertChatInfoToDb(Context context, ChatInfo info, String relName, String headImg, int flag) {
		int friendId = flag == 0 ? info.getReceive_id() : info.getSender_id();
		int myId = flag == 0 ? info.getSender_id() : info.getReceive_id();
		ContentValues v = messageValues(info, friendId, myId, relName, headImg, flag == 0 ? 0 : 1);
		ContentResolver resolver = context.getContentResolver();
		resolver.insert(ChatProvider.CONTENT_CHAT_URI, v);
		// A copy is passed because replaceListRow removes is_read and adds the draft fields to the
		// values it gets.
		replaceListRow(resolver, LIST_FRIEND, args(friendId, myId), new ContentValues(v));
	}

	/**
	 * 保存一条群聊消息（receive_id 为群id），my_id 为当前登录用户；flag 1 表示收到的消息，他人发的记为未读。
	 */
	public static void insertChatGroupManagerInfoToDb(Context context, ChatInfo info, int flag) {
		int groupId = info.getReceive_id();
		// My id comes from the stored user info, because receive_id here holds the group id, not
		// me.
		int myId = SharePreferencesUtils.getUserInfo(context).getUserid();
		// Only a received message from someone else is unread. For example, if sender 7 equals
		// myId 7, my own message echoed back is stored as 0.
		int isRead = flag == 1 && info.getSender_id() != myId ? 1 : 0;
		ContentValues v = messageValues(info, groupId, myId, info.getRelName(), info.getHeadImg(), isRead);
		v.put("group_name", info.getGroupName());
		v.put("groupuserid", info.getGroupuserid());
		ContentResolver resolver = context.getContentResolver();
		resolver.insert(ChatProvider.CONTENT_CHAT_GROUP_MANAGER_URI, v);
		ContentValues row = new ContentValues(v);
		// Only the list row is forced to type 1, so LIST_GROUP can find it. The message table
		// keeps the server's receive_type.
		row.put("receive_type", 1);
		replaceListRow(resolver, LIST_GROUP, args(groupId, myId), row);
	}

	private static ChatInfo toChatInfo(Cursor c) {
		ChatInfo info = new ChatInfo();
		info.set_id(num(c, "_id"));
		info.setSend_time(str(c, "time"));
		info.setMessage(str(c, "message"));
		info.setSender_id(num(c, "sender_id"));
		info.setReceive_id(num(c, "receive_id"));
		info.setReceive_type(num(c, "receive_type"));
		info.setSend_type(num(c, "send_type"));
		info.setSender_type(num(c, "sender_type"));
		info.setImage(str(c, "image"));
		info.setVoice(str(c, "voice"));
		info.setProduct_info(str(c, "product_info"));
		info.setMessage_type(num(c, "message_type"));
		info.setRelName(str(c, "relname"));
		// relname and head_img each fill two fields, so screens reading either the relName or the
		// sender_name getter see the same value.
		info.setSender_name(str(c, "relname"));
		info.setHeadImg(str(c, "head_img"));
		info.setSender_headimage(str(c, "head_img"));
		info.setRemarkname(str(c, "remarkname"));
		info.setAddFriend(str(c, "addFriend"));
		info.setGroupheads(str(c, "groupheads"));
		info.setIsVoiceRead(num(c, "isVoiceRead"));
		// Group fields are read only when the cursor has group_name, so the same mapper also
		// serves friend-message cursors.
		if (c.getColumnIndex("group_name") >= 0) {
			info.setGroupName(str(c, "group_name"));
			info.setGroupuserid(num(c, "groupuserid"));
		}
		return info;
	}

	private static List<ChatInfo> messages(Context context, Uri uri, int id, int myId) {
		List<ChatInfo> list = new ArrayList<ChatInfo>();
		// Passing null as the projection selects all columns. Sorting by _id asc gives oldest
		// first, draft rows are excluded, and a null cursor yields an empty list.
		Cursor c = context.getContentResolver().query(uri, null, CONV + REAL, args(id, myId), "_id asc");
		if (c != null) {
			while (c.moveToNext()) {
				list.add(toChatInfo(c));
			}
			c.close();
		}
		return list;
	}

	private static ChatInfo lastMessage(Context context, Uri uri, int id, int myId) {
		ChatInfo info = null;
		// Sorts newest first and maps only the first row; if there are no real messages, info
		// stays null.
		Cursor c = context.getContentResolver().query(uri, null, CONV + REAL, args(id, myId), "_id desc");
		if (c != null) {
			if (c.moveToFirst()) {
				info = toChatInfo(c);
			}
			c.close();
		}
		return info;
	}

	/** 与好友的聊天记录，按时间先后 */
	public static List<ChatInfo> getChatInfoList(Context context, int friendId, int myId) {
		return messages(context, ChatProvider.CONTENT_CHAT_URI, friendId, myId);
	}

	/** 与好友的最新一条消息，没有时为 null */
	public static ChatInfo getChatInfo(Context context, int friendId, int myId) {
		return lastMessage(context, ChatProvider.CONTENT_CHAT_URI, friendId, myId);
	}

	/** 群聊记录，按时间先后 */
	public static List<ChatInfo> getChatManagerInfoList(Context context, int groupId, int myId) {
		return messages(context, ChatProvider.CONTENT_CHAT_GROUP_MANAGER_URI, groupId, myId);
	}

	/** 群里最新一条消息，没有时为 null */
	public static ChatInfo getChatGroupaManager(Context context, int groupId, int myId) {
		return lastMessage(context, ChatProvider.CONTENT_CHAT_GROUP_MANAGER_URI, groupId, myId);
	}

	/** 与好友的消息，最新的在前 */
	public static Cursor queryChatInfoCount(SQLiteDatabase db, int friendId, int myId) {
		// Opens the table directly, not through the resolver. The caller owns the returned cursor
		// and must close it.
		return db.query(ChatProvider.CHAT_INFO_TABLE_NAME, null, CONV + REAL, args(friendId, myId), null, null, "_id desc");
	}

	/** 群消息，最新的在前 */
	public static Cursor queryGroupManagerCount(SQLiteDatabase db, int groupId, int myId) {
		return db.query(ChatProvider.CHAT_GROUP_MANAGER_INFO_TABLE_NAME, null, CONV + REAL, args(groupId, myId), null, null, "_id desc");
	}

	public static void deleteChatInfoBy_id(SQLiteDatabase db, int _id) {
		db.delete(ChatProvider.CHAT_INFO_TABLE_NAME, "_id=?", args(_id));
	}

	public static void deleteGroupManagerBy_id(SQLiteDatabase db, int _id) {
		db.delete(ChatProvider.CHAT_GROUP_MANAGER_INFO_TABLE_NAME, "_id=?", args(_id));
	}

	/** 会话中的未读消息数。type 0：单聊，1：群聊 */
	public static int CheckCountsFromCursor(Context context, int id, int myId, int type) {
		// Any type other than 0 selects the group table.
		Uri uri = type == 0 ? ChatProvider.CONTENT_CHAT_URI : ChatProvider.CONTENT_CHAT_GROUP_MANAGER_URI;
		// The unread count is the number of rows in the conversation with is_read 1; a null cursor
		// counts as 0.
		Cursor c = context.getContentResolver().query(uri, new String[] { "_id" }, CONV + " and is_read=1", args(id, myId), null);
		if (c == null) {
			return 0;
		}
		int count = c.getCount();
		c.close();
		return count;
	}

	/** 把会话的消息标为已读。type 0：单聊，1：群聊 */
	public static void updateReadState(Context context, int id, int myId, int type) {
		Uri uri = type == 0 ? ChatProvider.CONTENT_CHAT_URI : ChatProvider.CONTENT_CHAT_GROUP_MANAGER_URI;
		ContentValues v = new ContentValues();
		v.put("is_read", 0);
		// Only rows still unread are rewritten, setting is_read to 0.
		context.getContentResolver().update(uri, v, CONV + " and is_read=1", args(id, myId));
	}

	public static void updateVoiceReadStatus(SQLiteDatabase db, String isVoiceRead, int _id) {
		ContentValues v = new ContentValues();
		v.put("isVoiceRead", isVoiceRead);
		db.update(ChatProvider.CHAT_INFO_TABLE_NAME, v, "_id=?", args(_id));
	}

	public static void updateChatGroupVoiceReadStatus(SQLiteDatabase db, String isVoiceRead, int _id) {
		ContentValues v = new ContentValues();
		v.put("isVoiceRead", isVoiceRead);
		db.update(ChatProvider.CHAT_GROUP_MANAGER_INFO_TABLE_NAME, v, "_id=?", args(_id));
	}

	/** 重发成功后改写该消息的 voice 标记（"10000" 表示被拒收） */
	public static void updateVoiceDirect(SQLiteDatabase db, int _id, int friendId, int myId, String voice) {
		ContentValues v = new ContentValues();
		v.put("voice", voice);
		// The conversation filter is added to _id, so the update changes nothing unless that
		// message belongs to this friend and me.
		db.update(ChatProvider.CHAT_INFO_TABLE_NAME, v, "_id=? and " + CONV, args(_id, friendId, myId));
	}

	/** 是否有与好友的任何记录（含草稿占位行） */
	public static boolean isHaveDataInChatInfo(SQLiteDatabase db, int friendId, int myId) {
		return exists(db, ChatProvider.CHAT_INFO_TABLE_NAME, CONV, args(friendId, myId));
	}

	/** 是否有与好友的真实消息 */
	public static boolean isExistDataInChatInfo(Context context, int friendId, int myId) {
		// Uses the provider's shared database from ChatProvider.getDB(); the context argument is
		// not used.
		return exists(ChatProvider.getDB(), ChatProvider.CHAT_INFO_TABLE_NAME, CONV + REAL, args(friendId, myId));
	}

	public static boolean isHaveDataInChatGroupManager(SQLiteDatabase db, int groupId, int myId) {
		return exists(db, ChatProvider.CHAT_GROUP_MANAGER_INFO_TABLE_NAME, CONV, args(groupId, myId));
	}

	public static boolean isExistDataInGroupManager(Context context, int groupId, int myId) {
		return exists(ChatProvider.getDB(), ChatProvider.CHAT_GROUP_MANAGER_INFO_TABLE_NAME, CONV + REAL, args(groupId, myId));
	}

	/** 删除与好友的聊天记录及其会话 */
	public static void deleteFriendInfoFromDb(Context context, int friendId, int myId) {
		ContentResolver resolver = context.getContentResolver();
		// Removes every message row of the conversation, drafts included, then its list row.
		resolver.delete(ChatProvider.CONTENT_CHAT_URI, CONV, args(friendId, myId));
		resolver.delete(ChatProvider.CONTENT_CHAT_LIST_URI, LIST_FRIEND, args(friendId, myId));
	}

	/** 删除群聊记录及其会话 */
	public static void deleteGroupInfoFromDb(Context context, int groupId, int myId) {
		ContentResolver resolver = context.getContentResolver();
		resolver.delete(ChatProvider.CONTENT_CHAT_GROUP_MANAGER_URI, CONV, args(groupId, myId));
		resolver.delete(ChatProvider.CONTENT_CHAT_LIST_URI, LIST_GROUP, args(groupId, myId));
	}

	// ---------------- 会话列表 ----------------

	/** 我的会话列表，最近的在前；群会话的 receive_type 为 2（DCMyViewGroupChat 据此打开群聊） */
	public static List<ChatListInfo> getChatListInfo(Context context, int myId) {
		List<ChatListInfo> list = new ArrayList<ChatListInfo>();
		Cursor c = context.getContentResolver().query(ChatProvider.CONTENT_CHAT_LIST_URI, null, "my_id=?", args(myId), "_id desc");
		if (c == null) {
			return list;
		}
		while (c.moveToNext()) {
			ChatListInfo info = new ChatListInfo();
			// A stored 1 marks a group conversation; it is handed out as 2, and anything else as
			// 0.
			boolean group = num(c, "receive_type") == 1;
			int friendId = num(c, "friend_id");
			info.setFriendId(friendId);
			info.setReceive_type(group ? 2 : 0);
			info.setMessage(str(c, "message"));
			String remark = str(c, "remarkname");
			// The remark name wins when it is non-empty; otherwise the real name is shown.
			info.setRelName(remark != null && remark.length() > 0 ? remark : str(c, "relname"));
			info.setHeadImg(str(c, "head_img"));
			info.setGroupName(str(c, "group_name"));
			info.setGroupuserid(num(c, "groupuserid"));
			// Runs one extra unread-count query per conversation, so n conversations cost n + 1
			// queries.
			info.setNewMsgCounts(CheckCountsFromCursor(context, friendId, myId, group ? 1 : 0));
			list.add(info);
		}
		c.close();
		return list;
	}

	private static String listWhere(int type) {
		return type == 0 ? LIST_FRIEND : LIST_GROUP;
	}

	/** 会话的草稿。type 0：单聊，1：群聊 */
	public static String getDraftContentFromTable(Context context, int id, int myId, int type) {
		String draft = null;
		Cursor c = context.getContentResolver().query(ChatProvider.CONTENT_CHAT_LIST_URI, new String[] { "draft_content" },
				listWhere(type) + " and ishave_draft='1'", args(id, myId), null);
		if (c != null) {
			if (c.moveToFirst()) {
				draft = str(c, "draft_content");
			}
			c.close();
		}
		return draft;
	}

	public static void updateDraftContent(SQLiteDatabase db, int id, int myId, int type, String draft) {
		ContentValues v = new ContentValues();
		v.put("ishave_draft", "1");
		v.put("draft_content", draft);
		// This is an update only: if the conversation has no list row yet, no draft is stored.
		db.update(ChatProvider.CHAT_LIST_INFO_TABLE_NAME, v, listWhere(type), args(id, myId));
	}

	public static void clearDraft(SQLiteDatabase db, int id, int myId, int type) {
		ContentValues v = new ContentValues();
		v.put("ishave_draft", "0");
		// Clearing sets the flag to "0", so getDraftContentFromTable stops returning the text, and
		// also blanks the text itself.
		v.put("draft_content", "");
		db.update(ChatProvider.CHAT_LIST_INFO_TABLE_NAME, v, listWhere(type), args(id, myId));
	}

	/** 本地保存的好友备注名，没有时为 null */
	public static String queryChatInfoRemarkName(Context context, int friendId, int myId) {
		String remark = null;
		Cursor c = context.getContentResolver().query(ChatProvider.CONTENT_CHAT_URI, new String[] { "remarkname" },
				CONV + " and remarkname is not null and remarkname!=''", args(friendId, myId), "_id desc");
		if (c != null) {
			if (c.moveToFirst()) {
				remark = str(c, "remarkname");
			}
			c.close();
		}
		return remark;
	}

	public static void updateChatInfoRemarkName(Context context, int friendId, int myId, String remarkName) {
		ContentValues v = new ContentValues();
		v.put("remarkname", remarkName);
		// Rewrites the remark on every message row of the conversation, so queryChatInfoRemarkName
		// finds it on whichever row is newest.
		context.getContentResolver().update(ChatProvider.CONTENT_CHAT_URI, v, CONV, args(friendId, myId));
	}

	public static void updateChatListInfoRemarkName(Context context, int friendId, int myId, String remarkName) {
		ContentValues v = new ContentValues();
		v.put("remarkname", remarkName);
		context.getContentResolver().update(ChatProvider.CONTENT_CHAT_LIST_URI, v, LIST_FRIEND, args(friendId, myId));
	}

	/** 群会话是否已在会话列表中 */
	public static boolean isHaveGroupHeadsInChatListInfo(SQLiteDatabase db, int groupId, int myId) {
		return exists(db, ChatProvider.CHAT_LIST_INFO_TABLE_NAME, LIST_GROUP, args(groupId, myId));
	}

	/** 保存群成员头像（JSON 数组） */
	public static void updateGroupHeads(SQLiteDatabase db, int groupId, int myId, String heads) {
		ContentValues v = new ContentValues();
		v.put("groupheads", heads);
		db.update(ChatProvider.CHAT_LIST_INFO_TABLE_NAME, v, LIST_GROUP, args(groupId, myId));
	}

	public static String queryGroupHeads(Context context, int groupId, int myId) {
		String heads = null;
		Cursor c = context.getContentResolver().query(ChatProvider.CONTENT_CHAT_LIST_URI, new String[] { "groupheads" },
				LIST_GROUP, args(groupId, myId), null);
		if (c != null) {
			if (c.moveToFirst()) {
				heads = str(c, "groupheads");
			}
			c.close();
		}
		return heads;
	}

	public static void updateGroupNameToDb(Context context, GroupInformationInfo gInfo, int groupId, int myId) {
		ContentValues v = new ContentValues();
		v.put("group_name", gInfo.getGroupName());
		ContentResolver resolver = context.getContentResolver();
		// The new group name goes to both the message rows and the list row, so the chat screen
		// and the conversation list show the same name.
		resolver.update(ChatProvider.CONTENT_CHAT_GROUP_MANAGER_URI, v, CONV, args(groupId, myId));
		resolver.update(ChatProvider.CONTENT_CHAT_LIST_URI, v, LIST_GROUP, args(groupId, myId));
	}

	// ---------------- 我在群里的备注名（see_group_remark） ----------------

	public static String queryGroupRemarkName(SQLiteDatabase db, int myId, int groupId) {
		String name = null;
		// Remark rows are keyed by my id (localid) and the group id; no row gives null.
		Cursor c = db.query("see_group_remark", new String[] { "groupremarkname" }, "localid=? and groupid=?", args(myId, groupId), null, null, null);
		if (c.moveToFirst()) {
			name = c.getString(0);
		}
		c.close();
		return name;
	}

	public static void updateGroupRemarkName(SQLiteDatabase db, int myId, int groupId, String remarkName, int _id) {
		ContentValues v = new ContentValues();
		v.put("groupremarkname", remarkName);
		// If the update changes no row, a new one is inserted with the caller's _id and both ids
		// stored as text.
		if (db.update("see_group_remark", v, "localid=? and groupid=?", args(myId, groupId)) == 0) {
			v.put("_id", _id);
			v.put("localid", String.valueOf(myId));
			v.put("groupid", String.valueOf(groupId));
			db.insert("see_group_remark", null, v);
		}
	}

	// ---------------- 新消息提醒设置（settingmsg）、服务器时间（timetable） ----------------

	public static MessageSettingBean queryMessageSetting(SQLiteDatabase db, int _id) {
		MessageSettingBean bean = null;
		// Settings are a single row looked up by _id; a missing row gives null.
		Cursor c = db.query("settingmsg", null, "_id=?", args(_id), null, null, null);
		if (c.moveToFirst()) {
			bean = new MessageSettingBean();
			bean.setReceiveMessage(num(c, "receiveMessage"));
			bean.setDisturb(num(c, "disturb"));
			bean.setSound(num(c, "sound"));
			bean.setVibrate(num(c, "vibrate"));
			bean.setTime1(str(c, "time1"));
			bean.setTime2(str(c, "time2"));
		}
		c.close();
		return bean;
	}

	private static void updateSetting(SQLiteDatabase db, String column, int value, int _id) {
		ContentValues v = new ContentValues();
		v.put(column, value);
		db.update("settingmsg", v, "_id=?", args(_id));
	}

	public static void updateMsgSettingReceiveMessage(SQLiteDatabase db, int value, int _id) {
		updateSetting(db, "receiveMessage", value, _id);
	}

	public static void updateMsgSettingSound(SQLiteDatabase db, int value, int _id) {
		updateSetting(db, "sound", value, _id);
	}

	public static void updateMsgSettingVibrate(SQLiteDatabase db, int value, int _id) {
		updateSetting(db, "vibrate", value, _id);
	}

	/** 保存服务器时间及取得它时的本地时间 */
	public static void updateServerTime(SQLiteDatabase db, Long serverTime, long localTime, int _id) {
		ContentValues v = new ContentValues();
		// Both times are stored as text. A null serverTime becomes "null", which
		// queryServerTimeContent later fails to parse and so reports as null.
		v.put("servertime", String.valueOf(serverTime));
		v.put("local_begin_time", String.valueOf(localTime));
		db.update("timetable", v, "_id=?", args(_id));
	}

	/** 上次同步的服务器时间；尚未同步（初始值 "--"）时为 null */
	public static MessageTimeProcess queryServerTimeContent(SQLiteDatabase db, int _id) {
		MessageTimeProcess time = null;
		Cursor c = db.query("timetable", null, "_id=?", args(_id), null, null, null);
		if (c.moveToFirst()) {
			try {
				time = new MessageTimeProcess();
				// Long.valueOf throws NumberFormatException for "--", "null" or a null string; the
				// catch turns any of these into a null result.
				time.setServertime(Long.valueOf(str(c, "servertime")));
				time.setLocal_begin_time(Long.valueOf(str(c, "local_begin_time")));
			} catch (NumberFormatException e) {
				time = null;
			}
		}
		c.close();
		return time;
	}

	// ---------------- 精品推荐（BOUTIQUE） ----------------

	public static List<BoutiqueEntity> getBoutiqueList(Context context) {
		List<BoutiqueEntity> list = new ArrayList<BoutiqueEntity>();
		// Boutique entries are returned in insertion order by _id.
		Cursor c = context.getContentResolver().query(ChatProvider.CONTENT_BOUTIQUE_URI, null, null, null, "_id asc");
		if (c != null) {
			while (c.moveToNext()) {
				BoutiqueEntity entity = new BoutiqueEntity();
				entity.setId(num(c, "_id"));
				entity.setUrl(str(c, "url"));
				entity.setName(str(c, "name"));
				entity.setImage(str(c, "image"));
				list.add(entity);
			}
			c.close();
		}
		return list;
	}

	public static void insertBoutiqueInfoToDb(Context context, BoutiqueInfo info) {
		ContentValues v = new ContentValues();
		v.put("url", info.getDetailUrl());
		v.put("name", info.getName());
		v.put("image", info.getImagePath());
		context.getContentResolver().insert(ChatProvider.CONTENT_BOUTIQUE_URI, v);
	}

	public static void deleteBoutiqueInfoToDb(Context context, int id) {
		context.getContentResolver().delete(ChatProvider.CONTENT_BOUTIQUE_URI, "_id=?", args(id));
	}

	// ---------------- 产品到期提醒（remindtable） ----------------

	/** 保存一条提醒，createtime 为批次的创建时间（毫秒字符串）；新提醒未到期、未加星 */
	public static void insertRemind(SQLiteDatabase db, TimeRemind r, String createtime) {
		ContentValues v = new ContentValues();
		v.put("customerName", r.getCustomerName());
		v.put("iszhuanshu", r.getIszhuanshu());
		v.put("productName", r.getProductName());
		v.put("productStyle", r.getProductStyle());
		v.put("lastfournumber", r.getLastfournumber());
		v.put("buymoney", r.getBuymoney());
		v.put("buydate", r.getBuydate());
		v.put("daoqidate", r.getDaoqidate());
		v.put("daoqi_remind_time", r.getDaoqi_remind_time());
		v.put("repeat_remind_style", r.getRepeat_remind_style());
		v.put("remarkcontent", r.getRemarkcontent());
		v.put("issettingremind", r.getIssettingremind());
		v.put("netid", r.getNetid());
		// Missing starcount and isdaoqi get defaults, so the sort columns in REMIND_ORDER never
		// hold NULL for rows saved here.
		v.put("starcount", r.getStarcount() == null ? 0 : r.getStarcount());
		v.put("createtime", createtime);
		v.put("remind_time_format", r.getRemind_time_format());
		v.put("managerid", r.getManagerid());
		v.put("remind_timestamp", r.getRemind_timestamp());
		v.put("productCode", r.getProductCode());
		v.put("buychengjiaodate", r.getBuychengjiaodate());
		v.put("buychengjiaodate_ymd", r.getBuychengjiaodate_ymd());
		v.put("chengjiao_danwei_jingzhi", r.getChengjiao_danwei_jingzhi());
		v.put("chengjiao_leiji_jingzhi", r.getChengjiao_leiji_jingzhi());
		v.put("dangqian_danwei_jingzhi", r.getDangqian_danwei_jingzhi());
		v.put("dangqian_leiji_jingzhi", r.getDangqian_leiji_jingzhi());
		v.put("profit", r.getProfit());
		v.put("shouyi_remindtime", r.getShouyi_remindtime());
		v.put("remind_customerName", r.getRemind_customerName());
		v.put("remindCustomerUserId", r.getRemindCustomerUserId());
		v.put("jingzhi_updatetime", r.getJingzhi_updatetime());
		v.put("jiedian_times", r.getJiedian_times());
		v.put("isdaoqi", r.getIsdaoqi() == null ? "0" : r.getIsdaoqi());
		db.insert("remindtable", null, v);
	}

	private static TimeRemind toRemind(Cursor c) {
		TimeRemind r = new TimeRemind();
		r.set_id(num(c, "_id"));
		r.setCustomerName(str(c, "customerName"));
		r.setIszhuanshu(str(c, "iszhuanshu"));
		r.setProductName(str(c, "productName"));
		r.setProductStyle(str(c, "productStyle"));
		r.setLastfournumber(str(c, "lastfournumber"));
		r.setBuymoney(str(c, "buymoney"));
		r.setBuydate(str(c, "buydate"));
		r.setDaoqidate(str(c, "daoqidate"));
		r.setDaoqi_remind_time(str(c, "daoqi_remind_time"));
		r.setRepeat_remind_style(str(c, "repeat_remind_style"));
		r.setRemarkcontent(str(c, "remarkcontent"));
		r.setIssettingremind(str(c, "issettingremind"));
		r.setNetid(num(c, "netid"));
		r.setStarcount(num(c, "starcount"));
		// createtime and remind_timestamp are read with getLong directly, not through num, so the
		// cursor must contain these columns.
		r.setCreatetime(c.getLong(c.getColumnIndex("createtime")));
		r.setRemind_time_format(str(c, "remind_time_format"));
		r.setManagerid(num(c, "managerid"));
		r.setRemind_timestamp(c.getLong(c.getColumnIndex("remind_timestamp")));
		r.setProductCode(str(c, "productCode"));
		r.setBuychengjiaodate(str(c, "buychengjiaodate"));
		r.setBuychengjiaodate_ymd(str(c, "buychengjiaodate_ymd"));
		r.setChengjiao_danwei_jingzhi(str(c, "chengjiao_danwei_jingzhi"));
		r.setChengjiao_leiji_jingzhi(str(c, "chengjiao_leiji_jingzhi"));
		r.setDangqian_danwei_jingzhi(str(c, "dangqian_danwei_jingzhi"));
		r.setDangqian_leiji_jingzhi(str(c, "dangqian_leiji_jingzhi"));
		r.setProfit(str(c, "profit"));
		r.setShouyi_remindtime(str(c, "shouyi_remindtime"));
		r.setRemind_customerName(str(c, "remind_customerName"));
		r.setRemindCustomerUserId(num(c, "remindCustomerUserId"));
		r.setJingzhi_updatetime(str(c, "jingzhi_updatetime"));
		r.setJiedian_times(str(c, "jiedian_times"));
		r.setIsdaoqi(str(c, "isdaoqi"));
		return r;
	}

	/** 该管家的全部提醒（列表排序：加星在前，未到期在前，设了提醒在前，提醒时间早的在前） */
	public static Cursor queryCursorAll(SQLiteDatabase db, String managerid) {
		return db.query("remindtable", null, "managerid=?", new String[] { managerid }, null, null, REMIND_ORDER);
	}

	/** 按客户名或产品名搜索该管家的提醒 */
	public static Cursor querySearchlike(SQLiteDatabase db, String keyword, String managerid) {
		// For example, keyword "abc" becomes "%abc%". Any % or _ typed into the keyword also acts
		// as a LIKE wildcard.
		String like = "%" + keyword + "%";
		return db.query("remindtable", null, "managerid=? and (customerName like ? or productName like ?)",
				new String[] { managerid, like, like }, null, null, REMIND_ORDER);
	}

	public static TimeRemind querySingleRemind(SQLiteDatabase db, int _id) {
		TimeRemind r = null;
		Cursor c = db.query("remindtable", null, "_id=?", args(_id), null, null, null);
		if (c.moveToFirst()) {
			r = toRemind(c);
		}
		c.close();
		return r;
	}

	/** 该管家未到期（isdaoqi 为 0）的提醒 */
	public static ArrayList<TimeRemind> queryAllRemind_NOT_DAOQI(SQLiteDatabase db, String managerid) {
		ArrayList<TimeRemind> list = new ArrayList<TimeRemind>();
		// Returns not-yet-due reminders oldest first by _id.
		Cursor c = db.query("remindtable", null, "managerid=? and isdaoqi=0", new String[] { managerid }, null, null, "_id asc");
		while (c.moveToNext()) {
			list.add(toRemind(c));
		}
		c.close();
		return list;
	}

	/** 按创建时间找提醒的 _id，没有时为 -1 */
	public static int querySingleRemind_idByCreatetime(SQLiteDatabase db, String createtime) {
		int id = -1;
		// When several reminders share a createtime, the newest _id wins; none gives -1.
		Cursor c = db.query("remindtable", new String[] { "_id" }, "createtime=?", new String[] { createtime }, null, null, "_id desc");
		if (c.moveToFirst()) {
			id = c.getInt(0);
		}
		c.close();
		return id;
	}

	public static void deleteRemind(int _id, SQLiteDatabase db) {
		db.delete("remindtable", "_id=?", args(_id));
	}

	private static void updateRemind(SQLiteDatabase db, String column, Object value, int _id, int managerid) {
		ContentValues v = new ContentValues();
		// The value is stored as text. Adding managerid to the filter means a reminder of another
		// manager with the same _id is left unchanged.
		v.put(column, String.valueOf(value));
		db.update("remindtable", v, "_id=? and managerid=?", args(_id, managerid));
	}

	public static void updateRemind_starcount(SQLiteDatabase db, int starcount, int _id, int managerid) {
		updateRemind(db, "starcount", starcount, _id, managerid);
	}

	public static void updateRemind_isdaoqi(SQLiteDatabase db, String isdaoqi, int _id, int managerid) {
		updateRemind(db, "isdaoqi", isdaoqi, _id, managerid);
	}

	public static void updateRemind_timestamp(SQLiteDatabase db, String timestamp, int _id, int managerid) {
		updateRemind(db, "remind_timestamp", timestamp, _id, managerid);
	}

	public static void updateRemind_dangqian_danwei_jingzhi(SQLiteDatabase db, String net, int _id, int managerid) {
		updateRemind(db, "dangqian_danwei_jingzhi", net, _id, managerid);
	}

	public static void updateRemind_dangqian_leiji_jingzhi(SQLiteDatabase db, String totalnet, int _id, int managerid) {
		updateRemind(db, "dangqian_leiji_jingzhi", totalnet, _id, managerid);
	}

	public static void updateRemind_profit(SQLiteDatabase db, String profit, int _id, int managerid) {
		updateRemind(db, "profit", profit, _id, managerid);
	}

	public static void updateRemind_jingzhi_updatetime(SQLiteDatabase db, String time, int _id, int managerid) {
		updateRemind(db, "jingzhi_updatetime", time, _id, managerid);
	}

	public static void updateRemind_jiedian_times(SQLiteDatabase db, String times, int _id, int managerid) {
		updateRemind(db, "jiedian_times", times, _id, managerid);
	}

	public static void updateRemind_shouyi_remindtime(SQLiteDatabase db, String time, int _id, int managerid) {
		updateRemind(db, "shouyi_remindtime", time, _id, managerid);
	}

	public static void updateRemind_netid(SQLiteDatabase db, int netid, int _id, int managerid) {
		updateRemind(db, "netid", netid, _id, managerid);
	}

	/** 按创建时间设置提醒的到期标记 */
	public static void updateIsDaoQiByCreateTime(SQLiteDatabase db, String createtime, int isdaoqi, int managerid) {
		ContentValues v = new ContentValues();
		v.put("isdaoqi", isdaoqi);
		// Every reminder of the manager that shares this createtime, meaning one saved batch, is
		// updated at once.
		db.update("remindtable", v, "createtime=? and managerid=?", args(createtime, managerid));
	}
}
