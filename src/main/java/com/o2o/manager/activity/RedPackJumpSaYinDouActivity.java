/*
 * A silver-bean event sent in a chat: its description ("descr") and period (activitieStartStr to
 * activitieEndStr); the join button opens the event's page ("address") in the web page screen.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;

public class RedPackJumpSaYinDouActivity extends BaseActivity {

	@ViewInject(R.id.tv_des)
	private TextView tv_des;
	@ViewInject(R.id.tv_time_horizon)
	private TextView tv_time_horizon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.red_pack_jump_sayindou);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		tv_des.setText(intent.getStringExtra("descr"));
		tv_time_horizon.setText(intent.getStringExtra("activitieStartStr") + " 至 " + intent.getStringExtra("activitieEndStr"));
	}

	@OnClick({ R.id.iv_left, R.id.tv_look_over })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_look_over:
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", getIntent().getStringExtra("address"));
			startActivity(intent);
			break;
		}
	}
}
