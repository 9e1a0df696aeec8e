/*
 * Shows and edits the user's notification switches, keeping two stores in step with the on/off
 * images. The receive, sound and vibrate switches live in the chat database row fetched with id 1;
 * each tap re-reads that row and writes back the inverse. The add-friend confirmation flag lives
 * in shared preferences as a JSON settings object, and changing it also sends the new value to the
 * server. The response comes back through onGetData under the ISCONFIRMFRIEND tag. The
 * do-not-disturb row opens DoNotDisturbActivity, and onResume re-reads the stored time range so
 * the label is current when the user returns.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.UserSettingInfo;
import com.o2o.manager.bean.UserSettingInfoResult;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.entity.MessageSettingBean;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.SharePreferencesUtils;

public class NewNotifySettingActivity extends DCMyBaseActivity implements
		onResultListener {
	ImageView iv_receive_notify;
	ImageView iv_sound_setting;
	ImageView iv_vibrate_setting;
	RelativeLayout rl_wurao;
	ImageView iv_addfriend_notify;
	TextView tv_w_time;
	/**
	 * Request tag passed to GetServiceTask and matched in onGetData so the save-settings response
	 * is told apart from other requests.
	 */
	private static final int ISCONFIRMFRIEND = 100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_notify);
		getIntent();
		
		init();
	}
	
	
	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.rl_wurao).setOnClickListener(this);
		iv_receive_notify = (ImageView ) findViewById(R.id.iv_receive_notify);
		iv_sound_setting = (ImageView) findViewById(R.id.iv_sound_setting);
		iv_vibrate_setting =  (ImageView)findViewById(R.id.iv_vibrate_setting);
		iv_receive_notify.setOnClickListener(this);
		iv_sound_setting.setOnClickListener(this);
		iv_vibrate_setting.setOnClickListener(this);
		iv_addfriend_notify=(ImageView) findViewById(R.id.iv_addfriend_notify);
		iv_addfriend_notify.setOnClickListener(this);
		// The stored settings may be absent; in that case the add-friend switch keeps the layout's
		// default background.
		UserSettingInfo querySettingInfo = SharePreferencesUtils.getUserSettingInfo(this);
		if(querySettingInfo!=null){
			// The flag is stored as a string: "1" shows the switch on and "0" shows it off, and
			// any other value leaves the background untouched.
			if(Integer.valueOf(querySettingInfo.getIsConfirmFriend())==1){
				// Clearing the old background before setting the new resource is the pattern used
				// for every switch in this activity.
				iv_addfriend_notify.setBackgroundDrawable(null);
				iv_addfriend_notify.setBackgroundResource(R.drawable.switch_on);
			}else if(Integer.valueOf(querySettingInfo.getIsConfirmFriend())==0){
				iv_addfriend_notify.setBackgroundDrawable(null);
				iv_addfriend_notify.setBackgroundResource(R.drawable.switch_off);
			}
		}
		
		tv_w_time = (TextView) findViewById(R.id.tv_w_time);
		// All three message switches are read from the same row, whose id 1 is also the last
		// argument of every update call in onClick.
		MessageSettingBean messageSetting = ChatDBModel.queryMessageSetting(ChatProvider.getDB(),1);
		if(messageSetting.getReceiveMessage() == 1){
			iv_receive_notify.setBackgroundDrawable(null);
			iv_receive_notify.setBackgroundResource(R.drawable.switch_on);
		}else{
			iv_receive_notify.setBackgroundDrawable(null);
			iv_receive_notify.setBackgroundResource(R.drawable.switch_off);
		}
		
		if(messageSetting.getSound() == 1){
			iv_sound_setting.setBackgroundDrawable(null);
			iv_sound_setting.setBackgroundResource(R.drawable.switch_on);
		}else{
			iv_sound_setting.setBackgroundDrawable(null);
			iv_sound_setting.setBackgroundResource(R.drawable.switch_off);
		}
		
		if(messageSetting.getVibrate() == 1){
			iv_vibrate_setting.setBackgroundDrawable(null);
			iv_vibrate_setting.setBackgroundResource(R.drawable.switch_on);
		}else{
			iv_vibrate_setting.setBackgroundDrawable(null);
			iv_vibrate_setting.setBackgroundResource(R.drawable.switch_off);
		}
	}
	@Override
	protected void onResume() {
		// Runs on every resume, not just the first, so a range saved in DoNotDisturbActivity
		// appears as soon as that screen closes.
		MessageSettingBean messageSetting = ChatDBModel.queryMessageSetting(ChatProvider.getDB(),1);
		
		// A disturb value of 0 shows the fixed placeholder; any other value shows the start and
		// end times joined by 到, using the strings exactly as stored.
		if(messageSetting.getDisturb() == 0){
			tv_w_time.setText("未设置");
		}else{
			String time1 = messageSetting.getTime1();
			String time2 = messageSetting.getTime2();
			
			tv_w_time.setText(time1+"到"+time2);
		}
		super.onResume();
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
		case R.id.iv_left: // 返回
			this.finish();
			break;
		case R.id.iv_receive_notify: //接收新消息通知
			// The current value is read fresh from the database rather than from the image, so the
			// write is always the inverse of what is stored: stored 1 writes 0 and shows the off
			// image.
			MessageSettingBean messageSetting = ChatDBModel.queryMessageSetting(ChatProvider.getDB(),1);
			if(messageSetting.getReceiveMessage() == 1){
				ChatDBModel.updateMsgSettingReceiveMessage(ChatProvider.getDB(),0,1);
				iv_receive_notify.setBackgroundDrawable(null);
				iv_receive_notify.setBackgroundResource(R.drawable.switch_off);
			}else{
				ChatDBModel.updateMsgSettingReceiveMessage(ChatProvider.getDB(),1,1);
				iv_receive_notify.setBackgroundDrawable(null);
				iv_receive_notify.setBackgroundResource(R.drawable.switch_on);
			}
			break;
			
		case R.id.iv_addfriend_notify: //加好友 提示开关
			
			// Local state is changed first: the image, the flag and the user id are set, and the
			// JSON is saved to preferences before the request is sent. The server reply only
			// produces a toast.
			UserSettingInfo settingInfo = SharePreferencesUtils.getUserSettingInfo(this);
			if(settingInfo!=null){
				
				if(Integer.valueOf(settingInfo.getIsConfirmFriend())==1){
					iv_addfriend_notify.setBackgroundDrawable(null);
					iv_addfriend_notify.setBackgroundResource(R.drawable.switch_off);
					settingInfo.setIsConfirmFriend(String.valueOf(0));
					// The user id comes from the logged-in user's stored info and is what the
					// request sends as the userid parameter.
					settingInfo.setUserid(SharePreferencesUtils.getUserInfo(this).getUserid());
				}else if(Integer.valueOf(settingInfo.getIsConfirmFriend())==0){
					iv_addfriend_notify.setBackgroundDrawable(null);
					iv_addfriend_notify.setBackgroundResource(R.drawable.switch_on);
					settingInfo.setIsConfirmFriend(String.valueOf(1));
					settingInfo.setUserid(SharePreferencesUtils.getUserInfo(this).getUserid());
				}
				Gson gson=new Gson();
				String json=gson.toJson(settingInfo);
				SharePreferencesUtils.saveUserSettingInfo(this, json);
				
				RequestParams phparams=new RequestParams();
				phparams.addQueryStringParameter("userid", String.valueOf(settingInfo.getUserid()));
				phparams.addQueryStringParameter("isConfirmFriend", settingInfo.getIsConfirmFriend());
				GetServiceTask<UserSettingInfoResult> task=new GetServiceTask<UserSettingInfoResult>();
				// The true argument is passed through to GetServiceTask unchanged, and the result
				// is parsed as UserSettingInfoResult before it reaches onGetData.
				task.getServiceData(phparams, "https://api.sample-host.example/otos/settingsController/saveSettings", this, true, UserSettingInfoResult.class, ISCONFIRMFRIEND);
				}
			break;
		
		case R.id.rl_wurao:
			Intent intent = new Intent();
			intent.setClass(this,DoNotDisturbActivity.class);
			startActivity(intent);
			break;
			
		case R.id.iv_sound_setting: //声音设置
			// Same read-then-invert pattern as the receive switch, applied to the sound column.
			MessageSettingBean sound = ChatDBModel.queryMessageSetting(ChatProvider.getDB(),1);
			if(sound.getSound() == 1){
				ChatDBModel.updateMsgSettingSound(ChatProvider.getDB(),0,1);
				iv_sound_setting.setBackgroundDrawable(null);
				iv_sound_setting.setBackgroundResource(R.drawable.switch_off);
			}else{
				ChatDBModel.updateMsgSettingSound(ChatProvider.getDB(),1,1);
				iv_sound_setting.setBackgroundDrawable(null);
				iv_sound_setting.setBackgroundResource(R.drawable.switch_on);
			}
			break;
			
		case  R.id.iv_vibrate_setting: //振动设置
			// Same read-then-invert pattern again, for the vibrate column.
			MessageSettingBean vibrate = ChatDBModel.queryMessageSetting(ChatProvider.getDB(),1);
			if(vibrate.getVibrate() == 1){
				ChatDBModel.updateMsgSettingVibrate(ChatProvider.getDB(),0,1);
				iv_vibrate_setting.setBackgroundDrawable(null);
				iv_vibrate_setting.setBackgroundResource(R.drawable.switch_off);
			}else{
				ChatDBModel.updateMsgSettingVibrate(ChatProvider.getDB(),1,1);
				iv_vibrate_setting.setBackgroundDrawable(null);
				iv_vibrate_setting.setBackgroundResource(R.drawable.switch_on);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetData(Object result, int requesttype) {
		switch (requesttype) {
		case ISCONFIRMFRIEND:
			UserSettingInfoResult settingResult=(UserSettingInfoResult) result;
			// resCode "0" gives a fixed success toast, "1" shows the server's own message, and any
			// other code shows nothing.
			if(Integer.valueOf(settingResult.getResCode())==0){
				Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
			}else if(Integer.valueOf(settingResult.getResCode())==1){
				Toast.makeText(getApplicationContext(), settingResult.getResMsg(), Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
			
	}

	@Override
	public void onFailure(int requesttype) {
		
	}
	
	
}
