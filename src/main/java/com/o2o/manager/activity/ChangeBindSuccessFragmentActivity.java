/*
 * Last screen of the phone rebinding flow: it shows the new number and closes on either the back
 * or the complete button. The number comes from the "telephone" key of the private "config"
 * preferences, which ChangeBindFragmentActivity stores after a successful SMS request. If nothing
 * was stored, the empty-string default leaves the label blank.
 */
package com.o2o.manager.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.onResultListener;

/**
 * 更新手机号成功
 * 
 */
public class ChangeBindSuccessFragmentActivity extends DCMyBaseActivity implements onResultListener {
	
	@ViewInject(R.id.iv_left)
	private RelativeLayout iv_left;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_change_bind_success);
		ViewUtils.inject(this); //注入view和事件
		init();
	}
	@Override
	@OnClick({R.id.iv_left,R.id.btn_complete})
	public void onClick(View v) {
		// Both buttons only finish this activity; any earlier screens still on the back stack stay
		// open.
		switch (v.getId()) {
		case R.id.iv_left:
			ChangeBindSuccessFragmentActivity.this.finish();
			break;
		case R.id.btn_complete:
			ChangeBindSuccessFragmentActivity.this.finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void findView() {
	}

	@Override
	public void getData() {
		SharedPreferences sp=getSharedPreferences("config",Context.MODE_PRIVATE);
		String telephone=sp.getString("telephone", "");
		tv_phone.setText(telephone);
	}

	@Override
	public void setListener() {
	}
	/**
	 * The onResultListener callbacks are required by the interface, but this screen makes no
	 * request, so both are empty.
	 */
	@Override
	public void onGetData(Object obj, int what) {
	}
	@Override
	public void onFailure(int what) {
	}
}
