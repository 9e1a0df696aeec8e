/*
 * Lets the user edit the remark name shown for one friend. onCreate reads friendId and the current
 * show_name from the intent, then asks the remark service for the friend's profile so that relname
 * holds the name to fall back on. Saving sends the trimmed text to the server. On success the
 * remark is written into the local chat tables, and a placeholder CHAT_INFO row is inserted first
 * if none exists. The name is then returned to the caller with result code 20015. An empty entry
 * clears the remark, in which case relname is written and returned instead.
 */
package com.o2o.manager.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.o2o.manager.R;
import com.o2o.manager.bean.FriendQueryBean;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.framework.CMProgressMonitor;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.framework.ServiceLocater;
import com.o2o.manager.iremark.IRemarkService;
import com.o2o.manager.iremark.bean.UpdateRemarkBean;
import com.o2o.manager.utils.CommonUtil;

/**
 * 备注名称
 * 
 * 
 */
public class SettingRemarkActivity extends DCMyBaseActivity {
	
	TextView tv_lefttext;
	EditText et_content;
	/**
	 * friendId is -1 when the intent has no friendId extra.
	 */
	int friendId, myId;
	String show_name;
	/**
	 * Stays "" until the profile reply arrives, and also when that reply is null; clearing the
	 * remark before then writes and returns "".
	 */
	String relname="";
	boolean isClearRemarkName=false;//是否清除备注名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		setContentView(R.layout.activity_setting_remark);
		Intent intent = getIntent();
		friendId = intent.getIntExtra("friendId", -1);
		System.out.println("friendId--:"+friendId);
		show_name = intent.getStringExtra("show_name");
		myId = getUserInfo().getUserid();
		System.out.println("myId--:"+myId);
		init();
		//备注服务层（获取好友具体信息）
		ServiceLocater.getService(IRemarkService.class).getUserQueryAll(friendId, "01", "https://www.manager.example/otos/oto/inter/getUserQueryAll", this,
				 new CMProgressMonitor(this, false) {
					@Override
					protected void handleDone(Object returnVal) {
						FriendQueryBean obj =(FriendQueryBean) returnVal;
						if (obj != null) {
							relname=obj.getRelname();
							System.out.println("SettingRemark-relname--:"+relname);
						} 
					}

					@Override
					protected void handleFailed(Throwable cause) {
						cause.printStackTrace();
					}
				});
	}
	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.bt_save).setOnClickListener(this);
		tv_lefttext=(TextView)findViewById(R.id.tv_lefttext);
		et_content = (EditText) findViewById(R.id.et_content);
		// The watcher is added after this setText, so the counter does not reflect the prefilled
		// name until the first edit.
		et_content.setText(show_name);
		et_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String str=s.toString();
				// The counter counts the raw, untrimmed text, e.g. 12 characters show "12/20" and
				// 21 show the over-limit message.
				int num=str.length();
				try {
					if(20-num<0){
						tv_lefttext.setText("输入字数已大于20");
					}else{
						tv_lefttext.setText(String.valueOf(str.length())+"/20");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}

	@Override
	public void getData() {
	}

	@Override
	public void setListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			// 软键盘隐藏
			InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			// The keyboard is hidden before finishing so it does not stay open over the previous
			// screen.
			imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0); // 强制隐藏键盘
			finish();
			break;
		case R.id.bt_save:
			System.out.println("bt_save");
			// The limit is checked on the trimmed text, e.g. "  ab  " counts as 2 characters.
			final String content = et_content.getText().toString().trim();
			System.out.println("rema--content--:"+content);
			//当字数超过20个
			if (content.length()>20) {
				CommonUtil.showToast(this, "输入字数已大于20…");
				return;
			}
			// Text that is empty after trimming means the remark is being cleared, which switches
			// the success handler to relname.
			isClearRemarkName=false;
			if (content.length()<1) {
				isClearRemarkName=true;
			}
			//修改备注名之服务层
			ServiceLocater.getService(IRemarkService.class).updateRemarkName(myId, friendId, et_content.getText().toString().trim(), "https://www.manager.example/otos/chat/updateMyRemarkName", this,
					 new CMProgressMonitor(this, true) {
						@Override
						protected void handleDone(Object returnVal) {
							UpdateRemarkBean result = (UpdateRemarkBean) returnVal;
							// Only flag 1 counts as success; a null reply or any other flag shows
							// the failure toast. The database and UI work is posted with
							// runOnUiThread.
							if (result != null&& result.getFlag()==1) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										CommonUtil.showToast(SettingRemarkActivity.this, "设置成功");
										//当清除备注时
										if (isClearRemarkName) {
											//判断数据库该好友聊天信息是否存在
											boolean haveDataInChatInfo=ChatDBModel.isHaveDataInChatInfo(ChatProvider.getDB(), friendId, myId);
											if (haveDataInChatInfo) {
												ChatDBModel.updateChatInfoRemarkName(SettingRemarkActivity.this,friendId,myId,relname);
												ChatDBModel.updateChatListInfoRemarkName(SettingRemarkActivity.this,friendId,myId,relname);
											}else {
												// With no chat row for this pair, a placeholder with
												// an empty message is inserted so the two update
												// calls have a row to change; errors are only
												// logged, and the name is still returned.
												try{
													ContentValues values = new ContentValues();
													values.put("message", "");
													values.put("friend_id", String.valueOf(friendId));
													values.put("my_id", String.valueOf(myId));
													values.put("receive_type", "1000");
													ChatProvider.getDB().insert("CHAT_INFO", null, values);
													ChatDBModel.updateChatInfoRemarkName(SettingRemarkActivity.this,friendId,myId,relname);
													ChatDBModel.updateChatListInfoRemarkName(SettingRemarkActivity.this,friendId,myId,relname);
												}catch (Exception e){
													e.printStackTrace();
												}
											}
											//将新备注名返回上一界面
											Intent intent = new Intent();
											intent.putExtra("changename", relname);
											// The caller receives the name under "changename" with
											// result code 20015.
											setResult(20015, intent);
											SettingRemarkActivity.this.finish();
											InputMethodManager imm = (InputMethodManager) SettingRemarkActivity.this.getSystemService(INPUT_METHOD_SERVICE);
											imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0); // 强制隐藏键盘
										}else {
											//判断数据库该好友聊天信息是否存在
											boolean haveDataInChatInfo=ChatDBModel.isHaveDataInChatInfo(ChatProvider.getDB(), friendId, myId);
											if (haveDataInChatInfo) {
												ChatDBModel.updateChatInfoRemarkName(SettingRemarkActivity.this,friendId,myId,et_content.getText().toString().trim());
												ChatDBModel.updateChatListInfoRemarkName(SettingRemarkActivity.this,friendId,myId,et_content.getText().toString().trim());
											}else{
												try{
													ContentValues values = new ContentValues();
													values.put("message", "");
													values.put("friend_id", String.valueOf(friendId));
													values.put("my_id", String.valueOf(myId));
													values.put("receive_type", "1000");
													ChatProvider.getDB().insert("CHAT_INFO", null, values);
													ChatDBModel.updateChatInfoRemarkName(SettingRemarkActivity.this,friendId,myId,et_content.getText().toString().trim());
													ChatDBModel.updateChatListInfoRemarkName(SettingRemarkActivity.this,friendId,myId,et_content.getText().toString().trim());
												}catch (Exception e){
													e.printStackTrace();
												}
											}
											//将新修改的备注名返回上一界面
											Intent intent = new Intent();
											intent.putExtra("changename", et_content.getText().toString().trim());
											setResult(20015, intent);
											SettingRemarkActivity.this.finish();
											InputMethodManager imm = (InputMethodManager) SettingRemarkActivity.this.getSystemService(INPUT_METHOD_SERVICE);
											imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0); // 强制隐藏键盘
										}
									}
								});
							}else {
								CommonUtil.showToast(SettingRemarkActivity.this, "设置备注失败");
							}
						}
						@Override
						protected void handleFailed(Throwable cause) {
							cause.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									CommonUtil.showToast(SettingRemarkActivity.this, "设置备注失败");
								}
							});
						}
					});
			break;
		}
	}


}
