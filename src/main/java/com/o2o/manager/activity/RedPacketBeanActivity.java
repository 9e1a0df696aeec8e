/*
 * Makes a bean red packet: hongbao_style 1 for gold beans, 2 for silver beans. The user enters the
 * total beans, the number of packets and a greeting, then picks whether it goes to a friend or to
 * a group; RedPacketChooseActivity takes the packet (a RedPackSendAndLanguage as "data") with the
 * send type it expects: 2 / 3 for gold beans to a friend / group, 4 / 5 for silver beans.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.entity.RedPackSendAndLanguage;

public class RedPacketBeanActivity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.et_bean_count)
	private EditText et_bean_count;
	@ViewInject(R.id.et_packet_count)
	private EditText et_packet_count;
	@ViewInject(R.id.et_bean_message)
	private EditText et_bean_message;
	private int hongbao_style;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewpage_bean);
		ViewUtils.inject(this);
		hongbao_style = getIntent().getIntExtra("hongbao_style", 1);
		tv_title.setText(hongbao_style == 2 ? "银豆红包" : "金豆红包");
	}

	@OnClick({ R.id.iv_left, R.id.tv_send_friend, R.id.tv_send_group })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_send_friend:
		case R.id.tv_send_group:
			String beans = et_bean_count.getText().toString().trim();
			String packets = et_packet_count.getText().toString().trim();
			boolean valid;
			try {
				valid = !(TextUtils.isEmpty(beans) || TextUtils.isEmpty(packets) || Integer.parseInt(packets) <= 0
						|| Integer.parseInt(beans) < Integer.parseInt(packets));
			} catch (NumberFormatException e) {
				valid = false;
			}
			if (!valid) {
				showCustomToast("请输入正确的数量");
				return;
			}
			String message = et_bean_message.getText().toString().trim();
			RedPackSendAndLanguage send = new RedPackSendAndLanguage();
			send.setTotalvenosa(beans);
			send.setRedtotalnumber(packets);
			send.setRedname(message);
			send.setGoodsType(String.valueOf(hongbao_style));
			send.setGoldBeansRedEnvelopType(String.valueOf(hongbao_style));
			boolean toGroup = v.getId() == R.id.tv_send_group;
			Intent intent = new Intent(this, RedPacketChooseActivity.class);
			intent.putExtra("type", (hongbao_style == 2 ? 4 : 2) + (toGroup ? 1 : 0));
			intent.putExtra("data", send);
			intent.putExtra("message", message);
			startActivity(intent);
			break;
		}
	}
}
