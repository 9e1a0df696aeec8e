/*
 * Binds a list of group-chat ChatInfo records to list rows: messages sent by the stored user get a
 * right-hand layout, and all others get a left-hand layout that also shows the sender's name.
 * getView reuses or builds a ViewHolder and then fills the row in stages: time header, long-press
 * popup, voice bubble size and tap-to-play, a card chosen by send_type, avatar, then image and
 * text visibility, with later stages overriding what earlier ones set. Voice playback shares the
 * activity-supplied playMap and animationMap, keyed by record _id, plus currentPlayerId.
 * Long-press delete runs through ChatDBModel on ChatProvider's database and then refreshes or
 * finishes ChatGroupManagerMessageActivity.instance, so setGroupId and setMyid must be called
 * first.
 */
package com.o2o.manager.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.activity.BaseActivity;
import com.o2o.manager.activity.ChatGroupManagerMessageActivity;
import com.o2o.manager.activity.DownLoadFileActivity;
import com.o2o.manager.activity.FriendInformationActivity;
import com.o2o.manager.activity.ImageBrowseActivity;
import com.o2o.manager.activity.OpenProductDetailActivity;
import com.o2o.manager.activity.ProductDetailActivity;
import com.o2o.manager.activity.RedPackJumpActivity;
import com.o2o.manager.activity.WebActivity;
import com.o2o.manager.bean.ChatInfo;
import com.o2o.manager.bean.MoneyProductFix;
import com.o2o.manager.bean.MoneyProductOpen;
import com.o2o.manager.bean.Person;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.entity.NobleMetalShare;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.PhotoUtils;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.custom.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天适配器
 */
public class ChatGroupManagerMessageAdapter extends BaseAdapter {
	
	/**
	 * Backing list read directly by getCount, getItem and getView; the adapter keeps the caller's
	 * list reference rather than a copy made here.
	 */
	private List<ChatInfo> coll;
	private Activity mActivity;
	private LayoutInflater mInflater;
	/**
	 * xUtils image loader, set up in the constructor to show default_photo both while loading and
	 * when a load fails.
	 */
	BitmapUtils bitmapUtils;
	/**
	 * Used only as an argument to queryGroupManagerCount when a message is deleted from the popup.
	 */
	private int groupId;
	private int myid;
	/**
	 * At most one popup is kept: each long press dismisses the current one before building
	 * another, and each popup action nulls it after dismissing; getPopWindow lets the owner reach
	 * it.
	 */
	private PopupWindow popW;
	private ClipboardManager cmb;
	/**
	 * MediaPlayer per voice record _id; a tap stops every player in it, so this map must be set
	 * through setPlayMap before any voice row is tapped.
	 */
	private HashMap<Integer, MediaPlayer> playMap;
	/**
	 * Animation per voice record _id; each voice tap stops all stored animations and then stores
	 * the tapped row's animation under its _id.
	 */
	private HashMap<Integer, AnimationDrawable> animationMap;

	/**
	 * View types returned by getItemViewType: TYPE_ITEM for the stored user's own messages (right
	 * layout), TYPE_SEPARATOR for other senders (left layout); TYPE_MAX_COUNT must stay equal to
	 * the number of distinct types returned.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	private static final int TYPE_MAX_COUNT = 2;
	/**
	 * Set for the current row in each getView call from send_type (1 product, 2 file, 5 red
	 * packet, anything else message) and read again later in that same call to fix final
	 * visibility.
	 */
	private MessageType messageType;

	/**
	 * Keeps its empty default when the constructor receives null or an empty string.
	 */
	private String localName = "";
	/**
	 * _id of the voice record now playing, or 0 when none; a tap on the record whose id matches
	 * acts as a stop instead of a restart.
	 */
	int currentPlayerId = 0;

	/**
	 * 消息类型
	 * 
	 */
	public enum MessageType {
		/**
		 * getView maps send_type to these values: 1 gives PRODUCT, 2 gives FILE, 5 gives
		 * REDPACKET, and every other value gives MESSAGE.
		 */
		PRODUCT,
		MESSAGE,
		/** 文件 */
		FILE,
		/** 红包 */
		REDPACKET,
		/** 银豆 */
		SILVER_BEAN
		
	}

	/**
	 * Caches the inflater, the clipboard service and a configured image loader from the activity;
	 * a null or empty localName leaves the field at "".
	 */
	public ChatGroupManagerMessageAdapter(Activity activity, List<ChatInfo> coll, String localName) {
		this.coll = coll;
		this.mActivity = activity;
		this.mInflater = LayoutInflater.from(this.mActivity);
		if(!TextUtils.isEmpty(localName)){
			this.localName = localName;
		}
		cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		bitmapUtils = new BitmapUtils(this.mActivity);
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_photo);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_photo);
	}
	public void setGroupId(int groupId){
		this.groupId = groupId;
	}
	public void setMyid(int myid){
		this.myid = myid;
	}
	/**
	 * The map is stored by reference, so players the activity adds later are seen by the tap
	 * handlers.
	 */
	public void setPlayMap(HashMap<Integer,MediaPlayer> playMap){
		this.playMap = playMap;
	}
	public void setAnimationMap(HashMap<Integer,AnimationDrawable> animationMap){
		this.animationMap = animationMap;
	}
	/**
	 * Returns the map passed to setPlayMap, or null if it was never set.
	 */
	public HashMap<Integer,MediaPlayer> getPlayerMap(){
		return playMap;
	}
	/**
	 * Returns the open popup, or null once a copy or delete action has dismissed it.
	 */
	public PopupWindow getPopWindow(){
		return popW;
	}
	

	/**
	 * One row per list element; getItemId simply returns the position.
	 */
	@Override
	public int getCount() {
		return this.coll.size();
	}

	@Override
	public Object getItem(int position) {
		return this.coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	/**
	 * Compares the record's sender_id with the user id stored in shared preferences on every call;
	 * for example sender 42 with stored user 42 gives TYPE_ITEM (0), and any other sender gives
	 * TYPE_SEPARATOR (1).
	 */
	@Override
	public int getItemViewType(int position) {
		ChatInfo entity = this.coll.get(position);
		return (entity.getSender_id() != SharePreferencesUtils.getUserInfo(mActivity).getUserid()) ? TYPE_SEPARATOR
				: TYPE_ITEM;
	}

	/**
	 * Builds or reuses the row for one record, then rebinds every listener and visibility on each
	 * call, because a recycled view may still carry state from a different record.
	 */
	@Override
	public View getView( int position,  View convertView,  ViewGroup parent) {
		
		final ChatInfo entity = this.coll.get(position);
		int type = getItemViewType(position);
		final int productType = entity.getSend_type();
		ViewHolder viewHolder = null;

		// A new holder is only built when there is no recycled view; the view type count lets the
		// list hand back views of the same type, so the cached layout matches.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			switch (type) {
			case TYPE_ITEM: {

				convertView = mInflater
						.inflate(R.layout.o2o_chat_item_msg_text_right, null);
				viewHolder.tvSendTime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				viewHolder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_chatcontent);
				viewHolder.ivPic = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				viewHolder.iv_userhead = (ImageView) convertView
						.findViewById(R.id.iv_userhead);
				viewHolder.iv_icon1 = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				viewHolder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.tv_earnings = (TextView) convertView
						.findViewById(R.id.tv_earnings);
				viewHolder.tv_start = (TextView) convertView
						.findViewById(R.id.tv_start);
				viewHolder.tv_period = (TextView) convertView
						.findViewById(R.id.tv_period);
				
				viewHolder.tv_filename = (TextView) convertView
						.findViewById(R.id.tv_filename);
				viewHolder.tv_filesize = (TextView) convertView
						.findViewById(R.id.tv_filesize);
				viewHolder.tv_staus = (TextView) convertView
						.findViewById(R.id.tv_staus);
				viewHolder.iv_icon = (ImageView) convertView
						.findViewById(R.id.iv_file_icon);
				
				viewHolder.tv_blessings = (TextView) convertView
						.findViewById(R.id.tv_blessings);
				
				viewHolder.file_item = convertView.findViewById(R.id.file_item);
				viewHolder.money_item = convertView
						.findViewById(R.id.money_item);
				viewHolder.redpacket_item = convertView
						.findViewById(R.id.redpacket_item);
				
				viewHolder.tv_redpacket_item_right_up =(TextView) convertView.findViewById(R.id.tv_redpacket_item_right_up);
				// Own-message bubbles force white text on the content, the blessing and the
				// red-packet label; the left layout keeps its own colours.
				viewHolder.tv_redpacket_item_right_up.setTextColor(Color.parseColor("#FFFFFFFF"));
				viewHolder.tv_blessings.setTextColor(Color.parseColor("#FFFFFFFF"));
				
				viewHolder.tvContent.setTextColor(Color.parseColor("#FFFFFFFF"));
				
				viewHolder.iv_voice = (ImageView) convertView.findViewById(R.id.iv_voice);
				viewHolder.ll_left_item_main = (LinearLayout) convertView.findViewById(R.id.ll_left_item_main);
				viewHolder.tv_voice_time = (TextView) convertView.findViewById(R.id.tv_voice_time);
				
				viewHolder.iv_weixindiandian = (ImageView) convertView.findViewById(R.id.iv_weixindiandian);

				break;
			}
			case TYPE_SEPARATOR: {
				convertView = mInflater.inflate(
						R.layout.o2o_chat_group_item_msg_text_left, null);
				viewHolder.tvSendTime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				viewHolder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_chatcontent);
				viewHolder.ivPic = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				viewHolder.iv_userhead = (ImageView) convertView
						.findViewById(R.id.iv_userhead);
				viewHolder.iv_icon1 = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				// Only the left layout has a name view, so tvUserName stays null in holders built
				// for the stored user's own rows.
				viewHolder.tvUserName = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.tv_earnings = (TextView) convertView
						.findViewById(R.id.tv_earnings);
				viewHolder.tv_start = (TextView) convertView
						.findViewById(R.id.tv_start);
				viewHolder.tv_period = (TextView) convertView
						.findViewById(R.id.tv_period);
				
				viewHolder.tv_filename = (TextView) convertView
						.findViewById(R.id.tv_filename);
				viewHolder.tv_filesize = (TextView) convertView
						.findViewById(R.id.tv_filesize);
				viewHolder.tv_staus = (TextView) convertView
						.findViewById(R.id.tv_staus);
				viewHolder.iv_icon = (ImageView) convertView
						.findViewById(R.id.iv_file_icon);
				
				viewHolder.tv_blessings = (TextView) convertView
						.findViewById(R.id.tv_blessings);
				
				viewHolder.file_item = convertView.findViewById(R.id.file_item);
				viewHolder.money_item = convertView.findViewById(R.id.money_item);
				viewHolder.redpacket_item = convertView.findViewById(R.id.redpacket_item);

				viewHolder.iv_voice = (ImageView) convertView.findViewById(R.id.iv_voice);
				viewHolder.ll_left_item_main = (LinearLayout) convertView.findViewById(R.id.ll_left_item_main);
				viewHolder.tv_voice_time = (TextView) convertView.findViewById(R.id.tv_voice_time);
				
				viewHolder.iv_weixindiandian = (ImageView) convertView.findViewById(R.id.iv_weixindiandian);
				break;
			}
			}
			// The holder is stored on the view so that later binds skip the findViewById lookups.
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// When isTimeFiveMinute is true the time header is hidden; otherwise send_time is
		// formatted by CommonUtil.convertLookTime and shown.
		if (entity.isTimeFiveMinute()) {
			viewHolder.tvSendTime.setVisibility(View.GONE);
		} else {
			viewHolder.tvSendTime.setVisibility(View.VISIBLE);
			String convertLookTime = CommonUtil.convertLookTime(entity
					.getSend_time());
			viewHolder.tvSendTime.setText(convertLookTime);
		}
		viewHolder.tvContent.setText(entity.getMessage());
		// Final copy so the anonymous listeners below can reach this row's views.
		final ViewHolder holder = viewHolder;
		// The long-press listener is replaced on every bind, so it captures the record now shown
		// in the row and not an earlier one.
		holder.ll_left_item_main.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				System.out.println("getMessage_type -- "+entity.getMessage_type());
				// Message type 0 gets a copy-and-delete popup, types 5 and 1 get a delete popup
				// anchored on the voice icon, and any other type shows nothing but still consumes
				// the press.
				final int mstype = entity.getMessage_type();
				// Closes a popup left open by an earlier long press before another is made.
				if (popW != null) {
					popW.dismiss();
					popW = null;
				}
				if(mstype == 0){
					View contentView  = LayoutInflater.from(mActivity).inflate(R.layout.chat_pop_view, null);
					TextView tv_copy = (TextView) contentView.findViewById(R.id.tv_copy);
					View view_line = contentView.findViewById(R.id.view_line);
					TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
					// Copy and its divider are made visible only for type 0 text messages.
					tv_copy.setVisibility(View.VISIBLE);
					view_line.setVisibility(View.VISIBLE);
					tv_copy.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							System.out.println("tv_copy");
							// Puts the raw message text on the clipboard through the legacy text
							// ClipboardManager.
							cmb.setText(entity.getMessage());
							CommonUtil.showToast(mActivity, "复制成功");
							popW.dismiss();
							popW = null;
						}
					});
					tv_delete.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							System.out.println("tv_delete voice");
							// Deletion looks up the conversation's rows with groupId and myid and
							// branches on how many there are; with a count of 0 nothing is deleted
							// and the popup stays open.
							int userDataId = entity.get_id();
							System.out.println("userDataId--:"+userDataId);
							
							Cursor cursor  = ChatDBModel.queryGroupManagerCount(ChatProvider.getDB(), groupId, myid);
							if(cursor != null){
								
								int count = cursor.getCount();
								System.out.println("count--:"+count);
								// With only one row left, deleting it empties the conversation:
								// the record and its chat-list entry are both removed and the
								// message screen is finished.
								if(count ==1){
									//chat_list_info 只有一条数据
									if(cursor.moveToNext()){
										
										ChatDBModel.deleteGroupManagerBy_id(ChatProvider.getDB(), userDataId);
										
										int my_id = cursor.getInt(cursor.getColumnIndex("my_id"));
										int friend_id = cursor.getInt(cursor.getColumnIndex("friend_id"));
										
										// The chat-list row is matched on the friend_id and my_id
										// read from the cursor's current row, joined into the
										// selection string.
										mActivity.getContentResolver().delete(ChatProvider.CONTENT_CHAT_LIST_URI, " friend_id="+friend_id+" and my_id="+my_id, null);
										                                       
										if (popW != null) {
											popW.dismiss();
											popW = null;
										}
										
										if(ChatGroupManagerMessageActivity.instance != null){
											
											ChatGroupManagerMessageActivity.instance.finish();
										}
										
										
									}
								}else if(count>=2){
									//chat_list_info 至少有2条数据
									if(cursor.moveToNext()){
										int iddMax = cursor.getInt(cursor.getColumnIndex("_id"));
										System.out.println("iddMax--:"+iddMax);
										// The first cursor row is treated as the newest record;
										// when it is the one being deleted, the chat-list entry is
										// rebuilt from the next row so the list shows the new
										// latest message.
										if(iddMax==userDataId){
											//1:chat_list_info 删除最后一条数据
											ChatDBModel.deleteGroupManagerBy_id(ChatProvider.getDB(), userDataId);
											
											int my_id = cursor.getInt(cursor.getColumnIndex("my_id"));
											int friend_id = cursor.getInt(cursor.getColumnIndex("friend_id"));
											
											mActivity.getContentResolver().delete(ChatProvider.CONTENT_CHAT_LIST_URI, " friend_id="+friend_id+" and my_id="+my_id, null);
											
											//取出下一条数据，赋给最近联系人
											if(cursor.moveToNext()){
												// Copies each column of the next row into a fresh
												// CHAT_LIST_INFO row, with addFriend fixed to "0".
												ContentValues values = new ContentValues();
												values.put("time", cursor.getString(cursor.getColumnIndex("time")));
												values.put("message", cursor.getString(cursor.getColumnIndex("message")));
												values.put("sender_id", cursor.getInt(cursor.getColumnIndex("sender_id")));
												values.put("receive_id", cursor.getInt(cursor.getColumnIndex("receive_id")));
												values.put("receive_type", cursor.getInt(cursor.getColumnIndex("receive_type")));
												values.put("send_type", cursor.getInt(cursor.getColumnIndex("send_type")));
												values.put("sender_type", cursor.getInt(cursor.getColumnIndex("sender_type")));
												values.put("relname", cursor.getString(cursor.getColumnIndex("relname")));
												values.put("voice", cursor.getString(cursor.getColumnIndex("voice")));
												values.put("product_info", cursor.getString(cursor.getColumnIndex("product_info")));
												values.put("head_img", cursor.getString(cursor.getColumnIndex("head_img")));
												values.put("message_type", cursor.getInt(cursor.getColumnIndex("message_type")));
												values.put("remarkname", cursor.getString(cursor.getColumnIndex("remarkname")));
												values.put("image", cursor.getString(cursor.getColumnIndex("image")));
												values.put("message", cursor.getString(cursor.getColumnIndex("message")));
												values.put("friend_id", cursor.getInt(cursor.getColumnIndex("friend_id")));
												values.put("my_id", cursor.getInt(cursor.getColumnIndex("my_id")));
												values.put("addFriend", "0");
												
												values.put("group_name", cursor.getString(cursor.getColumnIndex("group_name")));
												values.put("groupuserid", cursor.getInt(cursor.getColumnIndex("groupuserid")));
												values.put("groupheads", cursor.getString(cursor.getColumnIndex("groupheads")));
												ChatProvider.getDB().insert("CHAT_LIST_INFO", null, values);
												
												
											}
											if (popW != null) {
												popW.dismiss();
												popW = null;
											}
											
											// Reloads the message screen so the deleted row
											// disappears.
											ChatGroupManagerMessageActivity.instance.refreshData2();
											
										}else{
											// The deleted record is not the newest, so the
											// chat-list entry is left as it is and only the record
											// is removed.
											System.out.println("deleteChatInfoBy_id");
											ChatDBModel.deleteGroupManagerBy_id(ChatProvider.getDB(), userDataId);
											
											if (popW != null) {
												popW.dismiss();
												popW = null;
											}
											
											ChatGroupManagerMessageActivity.instance.refreshData2();
										}
									}
								}
								// The cursor is closed after all branches, and only when the query
								// returned one.
								cursor.close();
							}
						}
					});
					// Transparent background (ColorDrawable(0)) together with outside-touchable
					// and focusable lets a touch outside the popup dismiss it.
					popW = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
					final int[] location = new int[2];
					ColorDrawable dw = new ColorDrawable(0);
					popW.setBackgroundDrawable(dw);
					popW.setFocusable(true);
					popW.setTouchable(true);
					popW.setOutsideTouchable(true);
					
					holder.tvContent.getLocationOnScreen(location);
					// Placed at the text view's screen position moved 20dp left and 75dp up; with
					// the view at (300, 800) px on a density-2 screen the popup goes to (260,
					// 650).
					popW.showAtLocation(holder.tvContent, Gravity.NO_GRAVITY, location[0]-Util.DensityUtil.dip2px(mActivity, 20f), location[1]-Util.DensityUtil.dip2px(mActivity, 75f));
					}else if(mstype == 5 || mstype == 1){
						
						// Voice (5) and type-1 rows share this path: delete only, with the copy
						// item left at the layout's own visibility.
						String mmm = entity.getMessage();
						System.out.println("sdfadfadf22222--:"+mmm);
						View contentView  = LayoutInflater.from(mActivity).inflate(R.layout.chat_pop_view, null);
						popW = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
	                    
						TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
						tv_delete.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								System.out.println("tv_delete voice");
								int userDataId = entity.get_id();
								System.out.println("userDataId--:"+userDataId);
								
								Cursor cursor  = ChatDBModel.queryGroupManagerCount(ChatProvider.getDB(), groupId, myid);
								if(cursor != null){
									
									int count = cursor.getCount();
									System.out.println("count--:"+count);
									if(count ==1){
										//chat_list_info 只有一条数据
										if(cursor.moveToNext()){
											
											ChatDBModel.deleteGroupManagerBy_id(ChatProvider.getDB(), userDataId);
											
											int my_id = cursor.getInt(cursor.getColumnIndex("my_id"));
											int friend_id = cursor.getInt(cursor.getColumnIndex("friend_id"));
											
											mActivity.getContentResolver().delete(ChatProvider.CONTENT_CHAT_LIST_URI, " friend_id="+friend_id+" and my_id="+my_id, null);
											                                       
											if (popW != null) {
												popW.dismiss();
												popW = null;
											}
											
											// For voice records the local audio file is removed as
											// well, once the database rows are handled.
											if(mstype==5){
												deleteVoice(entity);
											}
											
											if(ChatGroupManagerMessageActivity.instance != null){
												
												ChatGroupManagerMessageActivity.instance.finish();
											}
											
											
										}
									}else if(count>=2){
										//chat_list_info 至少有2条数据
										if(cursor.moveToNext()){
											// Same newest-row test as in the text branch: the
											// chat-list entry is rebuilt only when the deleted _id
											// equals the first cursor row's _id.
											int iddMax = cursor.getInt(cursor.getColumnIndex("_id"));
											System.out.println("iddMax--:"+iddMax);
											if(iddMax==userDataId){
												//1:chat_list_info 删除最后一条数据
												ChatDBModel.deleteGroupManagerBy_id(ChatProvider.getDB(), userDataId);
												
												int my_id = cursor.getInt(cursor.getColumnIndex("my_id"));
												int friend_id = cursor.getInt(cursor.getColumnIndex("friend_id"));
												
												mActivity.getContentResolver().delete(ChatProvider.CONTENT_CHAT_LIST_URI, " friend_id="+friend_id+" and my_id="+my_id, null);
												
												//取出下一条数据，赋给最近联系人
												if(cursor.moveToNext()){
													ContentValues values = new ContentValues();
													values.put("time", cursor.getString(cursor.getColumnIndex("time")));
													values.put("message", cursor.getString(cursor.getColumnIndex("message")));
													values.put("sender_id", cursor.getInt(cursor.getColumnIndex("sender_id")));
													values.put("receive_id", cursor.getInt(cursor.getColumnIndex("receive_id")));
													values.put("receive_type", cursor.getInt(cursor.getColumnIndex("receive_type")));
													values.put("send_type", cursor.getInt(cursor.getColumnIndex("send_type")));
													values.put("sender_type", cursor.getInt(cursor.getColumnIndex("sender_type")));
													values.put("relname", cursor.getString(cursor.getColumnIndex("relname")));
													values.put("voice", cursor.getString(cursor.getColumnIndex("voice")));
													values.put("product_info", cursor.getString(cursor.getColumnIndex("product_info")));
													values.put("head_img", cursor.getString(cursor.getColumnIndex("head_img")));
													values.put("message_type", cursor.getInt(cursor.getColumnIndex("message_type")));
													values.put("remarkname", cursor.getString(cursor.getColumnIndex("remarkname")));
													values.put("image", cursor.getString(cursor.getColumnIndex("image")));
													values.put("message", cursor.getString(cursor.getColumnIndex("message")));
													values.put("friend_id", cursor.getInt(cursor.getColumnIndex("friend_id")));
													values.put("my_id", cursor.getInt(cursor.getColumnIndex("my_id")));
													values.put("addFriend", "0");
													
													values.put("group_name", cursor.getString(cursor.getColumnIndex("group_name")));
													values.put("groupuserid", cursor.getInt(cursor.getColumnIndex("groupuserid")));
													values.put("groupheads", cursor.getString(cursor.getColumnIndex("groupheads")));
													ChatProvider.getDB().insert("CHAT_LIST_INFO", null, values);
													
													
												}
												if (popW != null) {
													popW.dismiss();
													popW = null;
												}
												if(mstype==5){
													deleteVoice(entity);
												}
												
												ChatGroupManagerMessageActivity.instance.refreshData2();
												
											}else{
												System.out.println("deleteChatInfoBy_id");
												ChatDBModel.deleteGroupManagerBy_id(ChatProvider.getDB(), userDataId);
												
												if (popW != null) {
													popW.dismiss();
													popW = null;
												}
												
												if(mstype==5){
													deleteVoice(entity);
												}
												
												ChatGroupManagerMessageActivity.instance.refreshData2();
											}
										}
									}
									cursor.close();
								}
							}
						});
						// Same dismiss-on-outside-touch setup as the text popup.
						final int[] location = new int[2];
						ColorDrawable dw = new ColorDrawable(0);
						popW.setBackgroundDrawable(dw);
						popW.setFocusable(true);
						popW.setTouchable(true);
						popW.setOutsideTouchable(true);
						
						holder.iv_voice.getLocationOnScreen(location);
						// Anchored to the voice icon, moved 40dp left and 70dp up from its screen
						// position.
						popW.showAtLocation(holder.iv_voice, Gravity.NO_GRAVITY, location[0]-Util.DensityUtil.dip2px(mActivity, 40f), location[1]-Util.DensityUtil.dip2px(mActivity, 70f));
					}
				
				
				// Returning true consumes the long press, so the bubble's click listener does not
				// also fire.
				return true;
			}
		});
		
		switch (type) {
		case TYPE_ITEM:{
			// Own-message rows: voice records (type 5) get a bubble sized by clip length, and the
			// unread dot is always hidden on the sender's own side.
			int message_type = entity.getMessage_type();
			
			if(message_type == 5){
				holder.iv_weixindiandian.setVisibility(View.GONE);
				
				RelativeLayout.LayoutParams hint_page_params;
				String mmm = entity.getMessage();
				// The duration in seconds is the part of the message before the first '-'; a
				// non-numeric prefix makes parseInt throw NumberFormatException and the row fails
				// to bind.
				String voicesecond = mmm.split("-")[0];
				int miao = Integer.parseInt(voicesecond);
				// Clips of up to 13 seconds get a fixed 50dp by 55dp bubble placed left of the
				// avatar with an 8dp right margin.
				if(miao<=13){
					int dip2px = Util.DensityUtil.dip2px(mActivity, 50);
					int dip2px2 = Util.DensityUtil.dip2px(mActivity, 55);
					hint_page_params = new RelativeLayout.LayoutParams(dip2px, dip2px2);
					hint_page_params.addRule(RelativeLayout.ALIGN_LEFT);
					hint_page_params.addRule(RelativeLayout.LEFT_OF, holder.iv_userhead.getId());
					hint_page_params.setMargins(0, 0, Util.DensityUtil.dip2px(mActivity, 8f), 0);
					
				}else{
					
					// Longer clips grow in width with duration, using a smaller factor on screens
					// below density 2.0.
					if(GlobalParams.Density<2.0f){
						
						// For example 30 seconds gives 30*200/60 = 100dp here, while the branch
						// below gives 30*240/60 = 120dp.
						int voicewidth = (int) (miao*200/60.0);
						int dip2px = Util.DensityUtil.dip2px(mActivity, voicewidth);
						
						int dip2px2 = Util.DensityUtil.dip2px(mActivity, 55);
						hint_page_params = new RelativeLayout.LayoutParams(dip2px, dip2px2);
						hint_page_params.addRule(RelativeLayout.ALIGN_LEFT);
						hint_page_params.addRule(RelativeLayout.LEFT_OF, holder.iv_userhead.getId());
						hint_page_params.setMargins(0, 0, Util.DensityUtil.dip2px(mActivity, 8f), 0);
						
					}else{
						
						int voicewidth = (int) (miao*240/60.0);
						int dip2px = Util.DensityUtil.dip2px(mActivity, voicewidth);
						
						int dip2px2 = Util.DensityUtil.dip2px(mActivity, 55);
						hint_page_params = new RelativeLayout.LayoutParams(dip2px, dip2px2);
						hint_page_params.addRule(RelativeLayout.ALIGN_LEFT);
						hint_page_params.addRule(RelativeLayout.LEFT_OF, holder.iv_userhead.getId());
						hint_page_params.setMargins(0, 0, Util.DensityUtil.dip2px(mActivity, 8f), 0);
					}
				}
				// Replacing the params also clears any size left on a recycled view by an earlier
				// record.
				holder.ll_left_item_main.setLayoutParams(hint_page_params);
				holder.tv_voice_time.setVisibility(View.VISIBLE);
				holder.tv_voice_time.setText(voicesecond+"\"");
				// Static icon shown while the clip is idle; a tap swaps it for the animation.
				holder.iv_voice.setBackgroundResource(R.drawable.send_self_voice);
			
			}else{
				// Non-voice own rows go back to wrap_content so a view recycled from a voice row
				// does not keep its fixed width.
				holder.iv_weixindiandian.setVisibility(View.GONE);
				holder.tv_voice_time.setVisibility(View.GONE);
				RelativeLayout.LayoutParams hint_page_params;
				hint_page_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				hint_page_params.addRule(RelativeLayout.ALIGN_LEFT);
				hint_page_params.addRule(RelativeLayout.LEFT_OF, holder.iv_userhead.getId());
				hint_page_params.setMargins(0, 0, Util.DensityUtil.dip2px(mActivity, 8f), 0);
				holder.ll_left_item_main.setLayoutParams(hint_page_params);
			}
			// A tap on the bubble only does something for voice records; taps on other types are
			// ignored.
			holder.ll_left_item_main.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					int msgtype = entity.getMessage_type();
					if(msgtype == 5){
						final String bbbb = entity.getVoice();
						final int playid = entity.get_id();
						
						
						// Marks the record as listened ("1") in the database before playing.
						ChatDBModel.updateChatGroupVoiceReadStatus(ChatProvider.getDB(), "1", playid);
						
						// Stops every known player so that only one clip plays at a time.
						Set<Map.Entry<Integer,MediaPlayer>> ppl = playMap.entrySet();
						Iterator<Map.Entry<Integer,MediaPlayer>> it = ppl.iterator();
						while(it.hasNext()){
							Map.Entry<Integer,MediaPlayer> mm = it.next();
							MediaPlayer value = mm.getValue();
							value.stop();
						}
						// A player missing from the map is null, which makes reset() throw inside
						// the try below; the catch then restores the idle icon.
						final MediaPlayer mPlayer = playMap.get(playid);
						
						holder.iv_voice.setBackgroundDrawable(null);
						// The background is cleared and set to the animation resource, and then
						// read back so it can be driven as an AnimationDrawable.
						holder.iv_voice.setBackgroundResource(R.drawable.voice_animaition_right);
						
						final AnimationDrawable animationDrawable = (AnimationDrawable) holder.iv_voice.getBackground();
						
						// Stops every stored animation so no other bubble keeps animating after
						// its clip was stopped above.
						Set<Map.Entry<Integer,AnimationDrawable>> me = animationMap.entrySet();
						Iterator<Map.Entry<Integer,AnimationDrawable>> it1 = me.iterator();
						while(it1.hasNext()){
							Map.Entry<Integer,AnimationDrawable> mm = it1.next();
							AnimationDrawable value = mm.getValue();
							value.stop();
							
						}
						
						animationMap.put(playid, animationDrawable);
						try {
							// A second tap on the playing record ends the toggle: every player is
							// already stopped above, so clearing the id and restoring the icon is
							// enough.
							if(playid == currentPlayerId){
								currentPlayerId = 0;
								holder.iv_voice.setBackgroundDrawable(null);
								holder.iv_voice.setBackgroundResource(R.drawable.send_self_voice);
								return;
							}
							// reset() is needed before setDataSource on a player that was used
							// before; prepare() is synchronous, so start() only runs on a loaded
							// clip.
							mPlayer.reset();
							mPlayer.setDataSource(bbbb);
							mPlayer.prepare();
							mPlayer.start();
							// Recorded only after start() succeeds, so a failed load cannot leave
							// a record marked as playing.
							currentPlayerId = playid;
						} catch (Exception e) {
							e.printStackTrace();
							holder.iv_voice.setBackgroundDrawable(null);
							holder.iv_voice.setBackgroundResource(R.drawable.send_self_voice);
							return;
						}
						
						// The animation starts only after playback has started without an
						// exception.
						animationDrawable.start();
						mPlayer.setOnCompletionListener(new  MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer arg0) {
								animationDrawable.stop();
								// The id is cleared only if it still belongs to this clip, so a
								// clip started later keeps its id.
								if(currentPlayerId == playid) currentPlayerId = 0;
								holder.iv_voice.setBackgroundDrawable(null);
								holder.iv_voice.setBackgroundResource(R.drawable.send_self_voice);
							}
						});
					}
					
				}
			});
			break;
		}

		case TYPE_SEPARATOR:{
			// Other senders' rows: voice records show the unread dot while isVoiceRead is 0 and
			// get the same duration-based width, but sit right of the avatar and below the name.
			int message_type = entity.getMessage_type();
			if(message_type == 5){
				int isReader = entity.getIsVoiceRead();
				if(isReader==0){
					holder.iv_weixindiandian.setVisibility(View.VISIBLE);
				}else{
					holder.iv_weixindiandian.setVisibility(View.GONE);
				}
				holder.tv_voice_time.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams hint_page_params;
				String mmm = entity.getMessage();
				
				// Same duration parsing as the own-row branch: the text before the first '-' must
				// be a whole number of seconds.
				String voicesecond = mmm.split("-")[0];
				int miao = Integer.parseInt(voicesecond);
				// Clips of up to 13 seconds get the fixed 50dp by 55dp bubble; longer ones use the
				// density-dependent factor below.
				if(miao<=13){
					int dip2px = Util.DensityUtil.dip2px(mActivity, 50);
					int dip2px2 = Util.DensityUtil.dip2px(mActivity, 55);
					hint_page_params = new RelativeLayout.LayoutParams(dip2px, dip2px2);
					hint_page_params.addRule(RelativeLayout.ALIGN_RIGHT);
					hint_page_params.addRule(RelativeLayout.RIGHT_OF, holder.iv_userhead.getId());
					hint_page_params.addRule(RelativeLayout.BELOW, holder.tvUserName.getId());
					hint_page_params.setMargins(0, 0, Util.DensityUtil.dip2px(mActivity, 8f), 0);
					
				}else{
					if(GlobalParams.Density<2.0f){
						int voicewidth = (int) (miao*200/60.0);
						int dip2px = Util.DensityUtil.dip2px(mActivity, voicewidth);
						
						int dip2px2 = Util.DensityUtil.dip2px(mActivity, 55);
						hint_page_params = new RelativeLayout.LayoutParams(dip2px, dip2px2);
						hint_page_params.addRule(RelativeLayout.ALIGN_RIGHT);
						hint_page_params.addRule(RelativeLayout.RIGHT_OF, holder.iv_userhead.getId());
						hint_page_params.addRule(RelativeLayout.BELOW, holder.tvUserName.getId());
						hint_page_params.setMargins(0, 0, Util.DensityUtil.dip2px(mActivity, 8f), 0);
					}else{
						int voicewidth = (int) (miao*240/60.0);
						int dip2px = Util.DensityUtil.dip2px(mActivity, voicewidth);
						
						int dip2px2 = Util.DensityUtil.dip2px(mActivity, 55);
						hint_page_params = new RelativeLayout.LayoutParams(dip2px, dip2px2);
						hint_page_params.addRule(RelativeLayout.ALIGN_RIGHT);
						hint_page_params.addRule(RelativeLayout.RIGHT_OF, holder.iv_userhead.getId());
						hint_page_params.addRule(RelativeLayout.BELOW, holder.tvUserName.getId());
						hint_page_params.setMargins(0, 0, Util.DensityUtil.dip2px(mActivity, 8f), 0);
					}
				}
				// Replacing the params resets any size a recycled view kept from a different
				// record.
				holder.ll_left_item_main.setLayoutParams(hint_page_params);
				holder.tv_voice_time.setVisibility(View.VISIBLE);
				holder.tv_voice_time.setText(voicesecond+"\"");
				holder.iv_voice.setBackgroundResource(R.drawable.receive_other_voice);
			}else{
				// Non-voice rows from others hide the dot and duration and go back to wrap_content
				// with an 8dp left margin next to the avatar.
				holder.iv_weixindiandian.setVisibility(View.GONE);
				holder.tv_voice_time.setVisibility(View.GONE);
				RelativeLayout.LayoutParams hint_page_params;
				hint_page_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				hint_page_params.addRule(RelativeLayout.ALIGN_RIGHT);
				hint_page_params.addRule(RelativeLayout.RIGHT_OF, holder.iv_userhead.getId());
				hint_page_params.addRule(RelativeLayout.BELOW, holder.tvUserName.getId());
				hint_page_params.setMargins(Util.DensityUtil.dip2px(mActivity, 8f), 0, 0, 0);
				holder.ll_left_item_main.setLayoutParams(hint_page_params);
			}
			
			// Same toggle-and-play sequence as the own-row handler, but using the left-facing
			// animation and idle icon.
			holder.ll_left_item_main.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					int message_type = entity.getMessage_type();
					if(message_type == 5){
						
						final String vvv = entity.getVoice();
						final int playid = entity.get_id();
						
						
						// Marks the clip as listened in the database; the entity in memory keeps
						// its old flag until the list is reloaded.
						ChatDBModel.updateChatGroupVoiceReadStatus(ChatProvider.getDB(), "1", playid);
						
						// Stops all players first so only this clip can play.
						Set<Map.Entry<Integer,MediaPlayer>> ppl = playMap.entrySet();
						Iterator<Map.Entry<Integer,MediaPlayer>> it = ppl.iterator();
						while(it.hasNext()){
							Map.Entry<Integer,MediaPlayer> mm = it.next();
							MediaPlayer value = mm.getValue();
							value.stop();
						}
						// A null player causes an exception in the try below, which the catch
						// turns back into the idle icon.
						final MediaPlayer mPlayer = playMap.get(playid);
						holder.iv_voice.setBackgroundDrawable(null);
						holder.iv_voice.setBackgroundResource(R.drawable.voice_animaition_left);
						
						final AnimationDrawable animationDrawable = (AnimationDrawable) holder.iv_voice.getBackground();
						
						Set<Map.Entry<Integer,AnimationDrawable>> me = animationMap.entrySet();
						Iterator<Map.Entry<Integer,AnimationDrawable>> it1 = me.iterator();
						while(it1.hasNext()){
							Map.Entry<Integer,AnimationDrawable> mm = it1.next();
							AnimationDrawable value = mm.getValue();
							value.stop();
							
						}
						
						animationMap.put(playid, animationDrawable);
						try {
							// Tapping the clip that is playing stops it, because every player was
							// already stopped above.
							if(currentPlayerId == playid){
								currentPlayerId = 0;
								holder.iv_voice.setBackgroundDrawable(null);
								holder.iv_voice.setBackgroundResource(R.drawable.receive_other_voice);
								return;
							}
							mPlayer.reset();
							mPlayer.setDataSource(vvv);
							mPlayer.prepare();
							mPlayer.start();
							currentPlayerId = playid;
						} catch (Exception e) {
							e.printStackTrace();
							holder.iv_voice.setBackgroundDrawable(null);
							holder.iv_voice.setBackgroundResource(R.drawable.receive_other_voice);
							return;
						}
						
						// Animation begins only after the player has started.
						animationDrawable.start();
						mPlayer.setOnCompletionListener(new  MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer arg0) {
								animationDrawable.stop();
								if(currentPlayerId == playid) currentPlayerId = 0;
								holder.iv_voice.setBackgroundDrawable(null);
								holder.iv_voice.setBackgroundResource(R.drawable.receive_other_voice);
							}
						});
						
						// Uses the read flag from bind time: if the clip was unread, the screen is
						// reloaded so the unread dot goes away.
						int read = entity.getIsVoiceRead();
						if(read == 0){
							
							ChatGroupManagerMessageActivity.instance.refreshData2();
							
						}
						return;
					}
					
				}
			});
			
			break;
			}
		}
		
		// Product card (send_type 1): Gson parses product_info into one of three classes picked by
		// substring tests in order, and the first match wins.
		if(1==productType){
			messageType = MessageType.PRODUCT;
			final String product_info = entity.getProduct_info();
			holder.money_item.setVisibility(View.VISIBLE);
			Gson gson = new Gson();
			// A null product_info shows the card without rebinding its fields or its click
			// handler.
			if (product_info != null) {
				// The first marker parses as NobleMetalShare; its card shows only the title and
				// the remote image.
				if (product_info.contains("nobleHhhhmetalhh")) {
					final NobleMetalShare pro = gson.fromJson(product_info,
							NobleMetalShare.class);
					bitmapUtils.display(holder.iv_icon1, pro.getImageUrl());
					holder.tv_period.setText("");
					holder.tv_start.setText("");
					holder.tv_earnings.setText(pro.getTitle());
					holder.tv_title.setText("");
					holder.money_item.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mActivity,
									WebActivity.class);
							// The share URL gets u and p parameters from the activity's user info,
							// with p percent-encoded by Uri.encode; mActivity must be a
							// BaseActivity or the cast throws ClassCastException.
							intent.putExtra(
									"url",
									pro.getUrlNowBuyShare()
											+ "&u="
											+ ((BaseActivity) mActivity)
													.getUserInfo()
													.getTelepone()
											+ "&p="
											+ Uri.encode(((BaseActivity) mActivity)
													.getUserInfo().getPassword()));
							mActivity.startActivity(intent);
						}
					});
				} else if (product_info.contains("nobleHhhhadverthh")) {
					// The second marker also parses as NobleMetalShare, but its click opens the
					// share URL with nothing added.
					final NobleMetalShare pro = gson.fromJson(product_info,
							NobleMetalShare.class);
					bitmapUtils.display(holder.iv_icon1, pro.getImageUrl());
					holder.tv_period.setText("");
					holder.tv_start.setText("");
					holder.tv_earnings.setText(pro.getTitle());
					holder.tv_title.setText("");
					holder.money_item.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mActivity,
									WebActivity.class);
							intent.putExtra("url", pro.getUrlNowBuyShare());
							mActivity.startActivity(intent);
						}
					});
				} else if (product_info.contains("firstlowestval")) {
					// JSON that has the first-lowest-value field parses as MoneyProductOpen and
					// opens OpenProductDetailActivity with the parsed object as the "data" extra.
					final MoneyProductOpen openpro = gson.fromJson(product_info,
							MoneyProductOpen.class);
					holder.iv_icon1.setImageDrawable(null);
					holder.iv_icon1.setImageResource(R.drawable.ccb_logo);
					holder.tv_period.setText( openpro.getSubredemtime());
					holder.tv_start.setText("起点: "
							+ openpro.getFirstlowestval());
					holder.tv_earnings.setText("预期收益率: "
							+ openpro.getExpannualyield());
					holder.tv_title.setText(openpro.getPctname());
					holder.money_item.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Bundle bundle = new Bundle();
							bundle.putSerializable("data", openpro);
							Intent intent = new Intent(mActivity,
									OpenProductDetailActivity.class);
									intent.putExtras(bundle);
							mActivity.startActivity(intent);
						}
					});
				} else {
					// Any other product JSON is treated as MoneyProductFix and opens
					// ProductDetailActivity.
					final MoneyProductFix pro = gson.fromJson(product_info,
							MoneyProductFix.class);
					holder.iv_icon1.setImageDrawable(null);
					holder.iv_icon1.setImageResource(R.drawable.ccb_logo);
					holder.tv_period.setText("期限: " + pro.getInvestdays());
					holder.tv_start.setText("起点: " + pro.getInvestlowestval());
					holder.tv_earnings.setText("预期收益率: "
							+ pro.getExpannualyield());
					holder.tv_title.setText(pro.getPctname());
					holder.money_item.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Bundle bundle = new Bundle();
							bundle.putSerializable("data", pro);
							Intent intent = new Intent(mActivity,
									ProductDetailActivity.class);
							intent.putExtras(bundle);
							mActivity.startActivity(intent);
						}
					});
				}
			}
			
		}else if(2==productType){
			// File card (send_type 2): the message field holds the file name and the voice field
			// holds the size text.
			messageType = MessageType.FILE;
			final String fileName = entity.getMessage();
			String fileSize = entity.getVoice();
			
			holder.file_item.setVisibility(View.VISIBLE);
			holder.tv_filename.setText(fileName);
			holder.tv_filesize.setText(fileSize);
			
			// The expected local copy lives at FILE_DIR/<send time>/<base name>, so a name of
			// "docs/plan.pdf" sent at time T is looked up as FILE_DIR/T/plan.pdf.
			String targetFile = DownLoadFileActivity.FILE_DIR+File.separator+entity.getSend_time()+File.separator+new File(fileName).getName();
			File file = new File(targetFile);
			// The status label depends only on whether that local file exists.
			if(file.exists()){
				holder.tv_staus.setText("已下载");
			}else{
				holder.tv_staus.setText("未下载");
			}
			
			
			// The icon is chosen by the name's ending (Excel, Word or PDF); other endings leave
			// the icon unchanged.
			if(fileName.endsWith("xlsx") || fileName.endsWith("xls")){
				holder.iv_icon.setImageResource(R.drawable.excel);
			}else if(fileName.endsWith("doc") || fileName.endsWith("docx")){
				holder.iv_icon.setImageResource(R.drawable.word);
			}else if(fileName.endsWith("pdf")){
				holder.iv_icon.setImageResource(R.drawable.pdf);
			}
			
			
			// The whole record is passed as the "data" extra to the download screen.
			holder.file_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", entity);
					Intent intent = new Intent(mActivity,
							DownLoadFileActivity.class);
							intent.putExtras(bundle);
					mActivity.startActivity(intent);
				}
			});
		}else if(productType ==5){
			
			// Red-packet card (send_type 5): product_info must be JSON with an int "type", string
			// "message" and "id", and a "data" object, or a JSONException stops binding the card.
			try {
				messageType = MessageType.REDPACKET;
				String product_info = entity.getProduct_info();
				holder.redpacket_item.setVisibility(View.VISIBLE);
				JSONObject jsonObject = new JSONObject(product_info);
				int redpacketType = jsonObject.getInt("type");
				final String message = jsonObject.getString("message");
				final String orderId = jsonObject.getString("id");
				// The result is discarded; the call only requires that a "data" object is present.
				jsonObject.getJSONObject("data");
				// Types 1 and 2 show the blessing with a click that does nothing, and types 3 and
				// 5 open RedPackJumpActivity; any other type sets no blessing.
				switch (redpacketType) {
				case 1:
					String bleesings = mActivity.getString(R.string.redpact_send_blessings);
					
					holder.tv_blessings.setText(bleesings+message);
					holder.redpacket_item.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
					break;
				case 2:
					String messsageBless = mActivity.getString(R.string.redpact_send_blessings);
					
					holder.tv_blessings.setText(messsageBless+message);
					holder.redpacket_item.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
					break;
				case 3:
					String blessings3 = mActivity.getString(R.string.redpact_send_blessings);
					
					holder.tv_blessings.setText(blessings3+message);
					// Only packets from other senders can be opened; for the stored user's own
					// packet no click handler is set here.
					if(entity.getSender_id() != SharePreferencesUtils.getUserInfo(mActivity).getUserid()){
					
						holder.redpacket_item.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								// The extras pass the sender, the style (equal to the packet
								// type), the time, the group (receive_id as a string) and the
								// order id taken from the JSON.
								intent.putExtra("who_send", entity.getRelName());
								intent.putExtra("hongbao_style", 3);
								intent.putExtra("send_id", entity.getSender_id());
								intent.putExtra("message", message);
								intent.putExtra("send_time", entity.getSend_time());
								intent.putExtra("groupid", String.valueOf(entity.getReceive_id()));
								intent.putExtra("orderId", orderId);
								intent.setClass(mActivity, RedPackJumpActivity.class);
								mActivity.startActivity(intent);
							}
						});
					
					}
					break;
				case 5:
					String blessings5 = mActivity.getString(R.string.redpact_send_blessings);
					
					holder.tv_blessings.setText(blessings5+message);
					
					if(entity.getSender_id() != SharePreferencesUtils.getUserInfo(mActivity).getUserid()){
						
						holder.redpacket_item.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								Intent intent = new Intent();
								intent.putExtra("who_send", entity.getRelName());
								intent.putExtra("hongbao_style", 5);
								intent.putExtra("send_id", entity.getSender_id());
								intent.putExtra("message", message);
								intent.putExtra("send_time", entity.getSend_time());
								intent.putExtra("groupid", String.valueOf(entity.getReceive_id()));
								intent.putExtra("orderId", orderId);
								intent.setClass(mActivity, RedPackJumpActivity.class);
								mActivity.startActivity(intent);
							}
						});
						
					}
					break;
				}
				
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}else {
			
			// Plain messages hide all three cards.
			messageType = MessageType.MESSAGE;
			holder.money_item.setVisibility(View.GONE);
			holder.file_item.setVisibility(View.GONE);
			holder.redpacket_item.setVisibility(View.GONE);
			
		}
		
		//头像
		if(entity.getSender_id() == SharePreferencesUtils.getUserInfo(mActivity).getUserid() && SharePreferencesUtils.getUserInfo(mActivity).getHeadimage()!= null){
			// Own messages use the head image stored in preferences, appended to the server base;
			// other rows use the record's head image when it is non-null.
			bitmapUtils.display(holder.iv_userhead, "https://www.chat-server.example"+SharePreferencesUtils.getUserInfo(mActivity).getHeadimage());
			
		}else if(entity.getHeadImg() != null){
			bitmapUtils.display(holder.iv_userhead, "https://www.chat-server.example"+entity.getHeadImg());
		}
		
		// Other senders also show their name and reload the avatar, this time without a null check
		// on the head image.
		if (entity.getSender_id() != SharePreferencesUtils.getUserInfo(mActivity).getUserid()) {
			holder.tvUserName.setText(entity.getRelName());
			bitmapUtils.display(holder.iv_userhead, "https://www.chat-server.example"+entity.getHeadImg());
			holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mActivity, FriendInformationActivity.class);
					intent.putExtra("friendName", entity.getRelName());
					intent.putExtra("friendId", entity.getSender_id());
					intent.putExtra("headImg", entity.getHeadImg());
					// myId comes from getUserInfo, which parses the stored user JSON again when
					// the avatar is tapped.
					intent.putExtra("myId", getUserInfo().getUserid());
					intent.putExtra("fromfriend", true);
					mActivity.startActivity(intent);
					
				}
			});
		}else{
			int senderid = entity.getSender_id();
			int myid = SharePreferencesUtils.getUserInfo(mActivity).getUserid();
		}
		// An empty message or the "[图片]" placeholder means the record is an image, so the text is
		// hidden; otherwise CommonUtil.hasFace sets the text.
		if(TextUtils.isEmpty(entity.getMessage())||entity.getMessage().equals("[图片]")){
			holder.tvContent.setVisibility(View.GONE);
			holder.ivPic.setVisibility(View.VISIBLE);
		}else {
			holder.tvContent.setVisibility(View.VISIBLE);
			CommonUtil.hasFace(mActivity,holder.tvContent,  entity.getMessage());
		}
		
		// Image sources in order of precedence: in-memory bytes, then an image URL; an empty image
		// or the literal "NULL" counts as none and brings the text back.
		if (entity.getImgBytes() != null) {
			holder.tvContent.setVisibility(View.GONE);
			holder.ivPic.setVisibility(View.VISIBLE);
			holder.ivPic.setImageBitmap(PhotoUtils.getBitmapFromByte(entity
					.getImgBytes()));
		} else if ("NULL".equals(entity.getImage())|| TextUtils.isEmpty(entity.getImage())) {
			holder.tvContent.setVisibility(View.VISIBLE);
			holder.ivPic.setVisibility(View.GONE);
		} else {
			holder.tvContent.setVisibility(View.GONE);
			holder.ivPic.setVisibility(View.VISIBLE);
			bitmapUtils.display(holder.ivPic, entity.getImage());
		}

		
		
		
		// Final per-kind visibility that overrides the image/text choice above; MESSAGE rows keep
		// what the earlier steps decided.
		switch (messageType) {
		case PRODUCT:
			holder.tvContent.setVisibility(View.VISIBLE);
			holder.ivPic.setVisibility(View.GONE);
			holder.file_item.setVisibility(View.GONE);
			holder.redpacket_item.setVisibility(View.GONE);

			
			holder.iv_voice.setVisibility(View.GONE);
			holder.tv_voice_time.setVisibility(View.GONE);
			break;
		// File rows hide the text, image and other cards, so only the file card stays visible.
		case FILE:
			holder.tvContent.setVisibility(View.GONE);
			holder.ivPic.setVisibility(View.GONE);
			holder.money_item.setVisibility(View.GONE);
			holder.redpacket_item.setVisibility(View.GONE);

			
			holder.iv_voice.setVisibility(View.GONE);
			holder.tv_voice_time.setVisibility(View.GONE);
			break;
		// Red-packet rows hide the image, product and file views but keep the text view visible.
		case REDPACKET:
			holder.tvContent.setVisibility(View.VISIBLE);
			holder.ivPic.setVisibility(View.GONE);
			holder.money_item.setVisibility(View.GONE);
			holder.file_item.setVisibility(View.GONE);
			
			
			holder.iv_voice.setVisibility(View.GONE);
			holder.tv_voice_time.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
		int msgtype = entity.getMessage_type();
		// Applied last, so a voice record (type 5) shows only the icon and duration whatever its
		// send_type; other types hide both.
		if(msgtype == 5){
			holder.tvContent.setVisibility(View.GONE);
			holder.ivPic.setVisibility(View.GONE);
			holder.money_item.setVisibility(View.GONE);
			holder.redpacket_item.setVisibility(View.GONE);
			holder.file_item.setVisibility(View.GONE);
			
			holder.iv_voice.setVisibility(View.VISIBLE);
			holder.tv_voice_time.setVisibility(View.VISIBLE);
		}else{
			holder.iv_voice.setVisibility(View.GONE);
			holder.tv_voice_time.setVisibility(View.GONE);
		}
		
		// Opens the image viewer with the bytes (type "byte") when present; otherwise it uses the
		// URL (type "url") only for image-placeholder messages with a usable image, and does
		// nothing in every other case.
		holder.ivPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, ImageBrowseActivity.class);
				if (entity.getImgBytes() != null) {
					intent.putExtra("img", entity.getImgBytes());
					intent.putExtra("type", "byte");
					mActivity.startActivity(intent);
				} else if( TextUtils.isEmpty(entity.getMessage())||entity.getMessage().equals("[图片]")){
					if(!TextUtils.isEmpty(entity.getImage())&&!"NULL".equals(entity.getImage())){
						intent.putExtra("img", entity.getImage());
						intent.putExtra("type", "url");
						mActivity.startActivity(intent);
					}
				}
			}
		});

		return convertView;
	}
	/**
	 * Parses the "userInfo" JSON string from the user preferences on every call and returns null
	 * when it is missing or empty.
	 */
	public Person getUserInfo() {

		SharedPreferences sp = SharePreferencesUtils.getUserInfoSp(mActivity);
		String UserInfoString = sp.getString("userInfo", "");
		Person userInfo = null;
		if (!TextUtils.isEmpty(UserInfoString)) {
			Gson gson = new Gson();
			userInfo = gson.fromJson(UserInfoString, Person.class);
		}
		return userInfo;
	}
	/**
	 * Cache of a row's views, filled once per inflated view; tvUserName is set only for the left
	 * layout and tv_redpacket_item_right_up only for the right one.
	 */
	static class ViewHolder {
		/**
		 * The card containers that the send_type branches and the final messageType switch show or
		 * hide.
		 */
		public View file_item;
		public View money_item;
		public View redpacket_item;
		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView tvContent;
		public ImageView ivPic;
		public ImageView iv_userhead;
		public ImageView iv_icon;
		public ImageView iv_icon1;
		
		/**
		 * Voice views: the icon doubles as the animation host, and iv_weixindiandian is the unread
		 * marker shown only on unread clips from others.
		 */
		public ImageView iv_voice;
		public ImageView iv_weixindiandian;
		public LinearLayout ll_left_item_main;
		public TextView tv_voice_time;
		public TextView tv_title;
		public TextView tv_period;
		public TextView tv_start;
		public TextView tv_earnings;
		public TextView tv_blessings;
		public TextView tv_redpacket_item_right_up;
		public TextView tv_filename;
		public TextView tv_filesize;
		public TextView tv_staus;
		
	}

	/**
	 * Treats the record's voice field as a local file path and deletes the file if it exists; the
	 * result of delete() is not checked.
	 */
	private void deleteVoice(ChatInfo entity){
		
		String filepa = entity.getVoice();
		File file = new File(filepa);
		if(file.exists()){
			file.delete();
		}
	}
	
}
