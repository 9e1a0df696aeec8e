/*
 * The red packets the user has sent. After a send the red-packet screen forwards here with the
 * "type" extra (2 after gold beans, 3 after silver beans, -1 from the menu), which names the
 * title. Each row shows a packet's beans, its number of packets and its order number
 * (RedPackBeanSend).
 */
package com.o2o.manager.activity;

import android.widget.TextView;

import com.o2o.manager.R;
import com.o2o.manager.entity.RedPackBeanSend;

public class RedPacketSendActivity extends EncryptedListActivity<RedPackBeanSend> {

	public RedPacketSendActivity() {
		super(R.layout.viewpage_bean_send, "https://www.app.example/otos/goldRed/querySendRedEnvelope",
				RedPackBeanSend.class);
	}

	@Override
	public void findView() {
		super.findView();
		int type = getIntent().getIntExtra("type", -1);
		((TextView) findViewById(R.id.tv_title)).setText(type == 2 ? "我发出的金豆红包" : type == 3 ? "我发出的银豆红包" : "我发出的红包");
	}

	@Override
	protected String row(RedPackBeanSend send) {
		return send.getBeanCount() + "豆 / " + send.getHongBaoCount() + "个红包\n订单号：" + send.getOrderNo();
	}
}
