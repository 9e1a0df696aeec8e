/*
 * Details of a bean red packet opened from a chat message: who sent it, the greeting, when, and
 * how many packets it held (extras who_send, message, send_time, ordercount).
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

public class RedPackJinDouDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_whose_hongbao_sed)
	private TextView tv_whose_hongbao_sed;
	@ViewInject(R.id.tv_jing_detail_message_last)
	private TextView tv_jing_detail_message_last;
	@ViewInject(R.id.tv_jindou_detail_time)
	private TextView tv_jindou_detail_time;
	@ViewInject(R.id.tv_hongbaogeshu_detail)
	private TextView tv_hongbaogeshu_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.red_pack_jiddou_detail);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		// The sender's name is followed by the red-packet suffix. A missing who_send shows as
		// "null" in front of the suffix.
		tv_whose_hongbao_sed.setText(intent.getStringExtra("who_send") + "的红包");
		tv_jing_detail_message_last.setText(intent.getStringExtra("message"));
		tv_jindou_detail_time.setText(intent.getStringExtra("send_time"));
		// ordercount defaults to 0 when absent. It is shown with the packet-count suffix, so 5
		// gives "5个红包" and a missing extra gives "0个红包".
		tv_hongbaogeshu_detail.setText(intent.getIntExtra("ordercount", 0) + "个红包");
	}

	/**
	 * The back arrow closes the screen without returning anything.
	 */
	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		finish();
	}
}
