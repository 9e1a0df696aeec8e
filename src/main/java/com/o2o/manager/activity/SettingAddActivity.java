/*
 * Settings menu screen: the activity itself handles taps on each row, opening the notification,
 * blacklist, feedback or about screens, and closes on the back arrow. It also shows the cached
 * data size and lets the user clear it after a confirmation dialog. findView wires the rows and
 * looks up tv_size, and getData fills tv_size from SharePreferencesUtils, so tv_size has to be
 * found before getData runs.
 */
package com.o2o.manager.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.o2o.manager.R;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.utils.SharePreferencesUtils;

public class SettingAddActivity extends DCMyBaseActivity{

	/**
	 * Shows the cache size string returned by SharePreferencesUtils; it is refreshed after each
	 * clear.
	 */
	private TextView tv_size;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		
		init();
	}
	
	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.news_notifi).setOnClickListener(this);
		findViewById(R.id.news_clear).setOnClickListener(this);
		findViewById(R.id.advice_give).setOnClickListener(this);
		findViewById(R.id.about_weiyinhang).setOnClickListener(this);
		
		tv_size = (TextView) findViewById(R.id.tv_size);
		findViewById(R.id.rl_black_set).setOnClickListener(this);
		
	}

	@Override
	public void getData() {
		
		String le = SharePreferencesUtils.getSpCacheLength(this);
		tv_size.setText(le);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.news_notifi://消息通知
			Intent intentn = new Intent();
			intentn.setClass(SettingAddActivity.this, NewNotifySettingActivity.class);
			startActivity(intentn);
			break;
		case R.id.rl_black_set://黑名单
			startActivity(BlackListActivity.class);
			break;
		case R.id.news_clear:
			new AlertDialog.Builder(SettingAddActivity.this)
			.setTitle(null)
			.setMessage("确认清除缓存吗?")
			.setPositiveButton("清除", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Toast.makeText(SettingAddActivity.this, "缓存清理成功", Toast.LENGTH_SHORT).show();
					// The toast is shown before the clear runs. The size is read again right
					// after, so the label shows the value left after clearing.
					SharePreferencesUtils.clearCacheData(SettingAddActivity.this);
					String le = SharePreferencesUtils.getSpCacheLength(SettingAddActivity.this);
					tv_size.setText(le);
				}
			})
			.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();
			break;
		case R.id.advice_give:
			System.out.println("advice_give");
			Intent intent = new Intent();
			intent.setClass(SettingAddActivity.this, AdviceActivity.class);
			startActivity(intent);
			break;
		case R.id.about_weiyinhang:
			startActivity(AboutActivity.class);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void setListener() {
		
	}

}
